/*
 * Links the agreement checkbox on the welcome screen to its agree button, so the button can only
 * be pressed while the box is checked.
 */
package app.ui.listeners;

import android.util.Log;
import android.widget.CompoundButton;

import com.bluetooth.bms1.activity.WelcomeActivity;

public class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final WelcomeActivity activity;

    public AgreementCheckListener(WelcomeActivity welcomeActivity) {
        activity = welcomeActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        Log.d("zsw WelcomeActivity", "onCheckedChanged() called with: compoundButton = [" + compoundButton + "], b = [" + b + "]");
        // Selected sets the button's look and clickable gates taps; both follow b, so they always
        // match.
        activity.btnAgree.setSelected(b);
        activity.btnAgree.setClickable(b);

    }
}
