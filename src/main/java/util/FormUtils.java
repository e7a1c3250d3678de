package android.support.v4.media;

import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

/**
 * The helper class that R8 outlined shared code into. Each member does what the
 * inline twins elsewhere in the code do: b is the digit value of a password character (as
 * DischargeFragment fills the password frame), n is the empty-field guard, and j, c, d and m build
 * and log the debug lines of ChangePwdOkListener's password frame.
 */
public final class a_2 {
    private a_2() {
    }

    public static int b(char c) {
        return Integer.parseInt(String.valueOf(c));
    }

    public static boolean n(EditText editText) {
        return TextUtils.isEmpty(editText.getText().toString());
    }

    public static StringBuilder j(String prefix) {
        return new StringBuilder(prefix);
    }

    /** Logs prefix + value under tag and returns i + add. */
    public static int c(StringBuilder message, char value, String tag, int i, int add) {
        message.append(value);
        Log.d(tag, message.toString());
        return i + add;
    }

    /** Logs prefix + value under tag and returns i + add. */
    public static int d(StringBuilder message, int value, String tag, int i, int add) {
        message.append(value);
        Log.d(tag, message.toString());
        return i + add;
    }

    public static void m(String prefix, String value, String tag) {
        Log.d(tag, prefix + value);
    }
}
