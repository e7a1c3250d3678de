/*
 * Applies the same input rules to the charger-current field. Only one dot is kept, with at most
 * one digit after it. A bare dot gets a leading 0. A leading 0 may only be followed by a dot. Each
 * violation is fixed by rewriting etChargerCurrent and moving the cursor to the end of the kept
 * text.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.bluetooth.bms1.activity.SystemActivity;

public class ChargerCurrentInputWatcher implements TextWatcher {
    private final SystemActivity activity;

    public ChargerCurrentInputWatcher(SystemActivity systemActivity) {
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
        // Each pass cuts the text after the next dot, so the loop ends with count equal to the
        // number of dots.
        while (temp.contains(".")) {
            temp = temp.substring(temp.indexOf(".") + 1);
            count++;
        }
        if (count > 1) {
            String truncated = (String) s.toString().subSequence(0, s.toString().indexOf(".") + 1);
            activity.etChargerCurrent.setText(truncated);
            activity.etChargerCurrent.setSelection(truncated.length());
        }
        // Fractional digits = length - 1 - dot index. "12.75" has two, so it becomes "12.7".
        if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 1) {
            s = s.toString().subSequence(0, s.toString().indexOf(".") + 1 + 1);
            activity.etChargerCurrent.setText(s);
            activity.etChargerCurrent.setSelection(s.length());
        }
        // The text is trimmed first, so a dot surrounded only by spaces also becomes "0.".
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            activity.etChargerCurrent.setText(s);
            activity.etChargerCurrent.setSelection(2);
        }
        // "07" is cut back to "0", while "0.7" passes because index 1 holds the dot.
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                activity.etChargerCurrent.setText(s.subSequence(0, 1));
                activity.etChargerCurrent.setSelection(1);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
