/*
 * Stateless static helpers. The logging ones append to and log a builder owned by the caller, so
 * repeated calls grow one line.
 */
package util;

import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

/**
 * Small helpers of the settings forms: digit is the digit value of a password character (as
 * DischargeFragment fills the password frame), isEmpty is the empty-field guard, and message,
 * logAndAdd and log build and log the debug lines of ChangePwdOkListener's password frame.
 */
public final class FormUtils {
    private FormUtils() {
    }

    public static int digit(char c) {
        // A character that is not a digit makes parseInt throw NumberFormatException, so callers
        // must pass digits.
        return Integer.parseInt(String.valueOf(c));
    }

    public static boolean isEmpty(EditText editText) {
        // Whitespace counts as content, so a field holding a single space is not empty.
        return TextUtils.isEmpty(editText.getText().toString());
    }

    public static StringBuilder message(String prefix) {
        return new StringBuilder(prefix);
    }

    /** Logs prefix + value under tag and returns i + add. */
    public static int logAndAdd(StringBuilder message, char value, String tag, int i, int add) {
        // The builder is changed in place, so a second call logs the prefix followed by both
        // values.
        message.append(value);
        Log.d(tag, message.toString());
        // The sum is the caller's next index: i 3 with add 2 gives 5.
        return i + add;
    }

    /** Logs prefix + value under tag and returns i + add. */
    public static int logAndAdd(StringBuilder message, int value, String tag, int i, int add) {
        message.append(value);
        Log.d(tag, message.toString());
        return i + add;
    }

    /**
     * Unlike logAndAdd, this builds a fresh string and returns nothing.
     */
    public static void log(String prefix, String value, String tag) {
        Log.d(tag, prefix + value);
    }
}
