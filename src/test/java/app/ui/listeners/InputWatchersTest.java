/*
 * Checks that the current-calibration and charger-current fields on SystemActivity rewrite
 * whatever is set into them to keep one decimal point, one decimal digit and no leading zero, and
 * that they put the cursor at the end whenever they change the text.
 */
package app.ui.listeners;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.bluetooth.bms1.activity.SystemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputWatchersTest {

    /** CalibrationInputWatcher and ChargerCurrentInputWatcher: one point, one decimal, no leading zero. */
    @Test
    public void decimalFieldsKeepOnePointOneDecimalAndNoLeadingZero() {
        // The activity is only created and never started or resumed, which is enough for its
        // fields and their text watchers to exist.
        SystemActivity activity = Robolectric.buildActivity(SystemActivity.class).create().get();
        for (EditText field : new EditText[]{activity.etCurrentCalibration, activity.etChargerCurrent}) {
            // Each pair is the text set and the text expected afterwards: "1.25" drops its second
            // decimal to "1.2", "." gains a leading "0." and "05" keeps only "0".
            String[][] cases = {{"12.5", "12.5"}, {"1.25", "1.2"}, {"1..", "1."}, {"1.2.", "1.2"},
                    {".", "0."}, {"05", "0"}, {"0.5", "0.5"}};
            for (String[] c : cases) {
                field.setText(c[0]);
                assertEquals("typed " + c[0], c[1], field.getText().toString());
                // The cursor is checked only when the watcher rewrote the text, since unchanged
                // text gives no rewrite to test.
                if (!c[0].equals(c[1])) assertEquals("cursor at the end", c[1].length(), field.getSelectionStart());
            }
        }
    }
}
