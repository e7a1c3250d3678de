/*
 * Consumes the search and back keys for the dialog it is attached to, so they cannot dismiss it.
 * Every other key returns false and gets default handling.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.bluetooth.bms1.activity.ScanBleActivity;

public class ScanKeyListener implements DialogInterface.OnKeyListener {
    public ScanKeyListener(ScanBleActivity scanBleActivity){

    }
    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Both key-down and key-up events for these codes are consumed.
        if (i == KeyEvent.KEYCODE_SEARCH || i == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
