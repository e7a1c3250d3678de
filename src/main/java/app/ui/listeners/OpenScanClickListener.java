/*
 * On click, moves from the welcome screen to the BLE scan screen by starting ScanBleActivity.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.bluetooth.bms1.activity.ScanBleActivity;
import com.bluetooth.bms1.activity.WelcomeActivity;

public class OpenScanClickListener implements View.OnClickListener {
    private final WelcomeActivity activity;

    public OpenScanClickListener(WelcomeActivity welcomeActivity) {
        activity = welcomeActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, ScanBleActivity.class);
        activity.startActivity(intent);
        // The welcome screen is finished, so back from the scan screen does not return to it.
        activity.finish();
    }
}
