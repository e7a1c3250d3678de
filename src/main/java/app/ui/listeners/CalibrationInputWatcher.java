/*
 * Restricts the current-calibration field to a decimal number with at most one dot and one
 * fractional digit. Rules are applied in order to the same text, and the field is rewritten with
 * setText whenever one is broken. Later checks see the corrected text only where s itself is
 * reassigned.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.bluetooth.bms1.activity.SystemActivity;

public class CalibrationInputWatcher implements TextWatcher {
    private final SystemActivity activity;

    public CalibrationInputWatcher(SystemActivity systemActivity) {
        this.activity = systemActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        Log.i("zsw SystemActivity", "beforeTextChanged: charSequence = " + charSequence.toString());
    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {
        Log.i("zsw SystemActivity", "onTextChanged: s = " + s.toString());
        String temp = s.toString();
        int count = 0;
        // Counts dots by cutting the string after each one found: "1.2.3" gives a count of 2.
        while (temp.contains(".")) {
            temp = temp.substring(temp.indexOf(".") + 1);
            count++;
        }
        if (count > 1) {
            // With more than one dot, keeps the text up to and including the first dot, so "1.2.3"
            // becomes "1.", with the cursor at the end.
            String truncated = (String) s.toString().subSequence(0, s.toString().indexOf(".") + 1);
            activity.etCurrentCalibration.setText(truncated);
            activity.etCurrentCalibration.setSelection(truncated.length());
        }
        // The number of digits after the dot is length - 1 - dot index. "3.456" has 3, so it is
        // cut to "3.4".
        if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 1) {
            s = s.toString().subSequence(0, s.toString().indexOf(".") + 1 + 1);
            activity.etCurrentCalibration.setText(s);
            activity.etCurrentCalibration.setSelection(s.length());
        }
        // A lone "." becomes "0.", and the cursor is placed after the dot at index 2.
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            activity.etCurrentCalibration.setText(s);
            activity.etCurrentCalibration.setSelection(2);
        }
        // A leading 0 must be followed by a dot: "05" is cut back to "0", while "0.5" is kept.
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                activity.etCurrentCalibration.setText(s.subSequence(0, 1));
                activity.etCurrentCalibration.setSelection(1);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
