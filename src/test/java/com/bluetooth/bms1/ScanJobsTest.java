/*
 * Tests the scan screen against one or two BmsDevices: listing without duplicates, filtering by
 * MAC text, the board address field, and connecting or timing out. Each test builds
 * ScanBleActivity itself, advertises, and moves time on with idle() before it asserts.
 */
package com.bluetooth.bms1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bluetooth.bms1.activity.MainActivity;
import com.bluetooth.bms1.activity.ScanBleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import device.BmsDevice;

/** Jobs 4 and 5: scan, filter, board address; connect or time out. */
public class ScanJobsTest extends JobBase {

    @Test
    public void scanListsDevicesTheFilterKeepsMatchingMacs() {
        ScanBleActivity scan = Robolectric.buildActivity(ScanBleActivity.class).setup().get();
        BmsDevice other = new BmsDevice("11:22:33:44:55:66", -80, "000000");
        device.advertise();
        other.advertise();
        // The first device advertises twice, yet the list holds two rows, one per device, not one
        // per advertisement.
        device.advertise();
        idle(0);
        RecyclerView list = scan.findViewById(R.id.rv_ble);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 is the first device and shows its -57 signal after the signal-strength label.
        assertEquals(scan.getString(R.string.signal_strength) + "-57", text(row(list, 0), R.id.tv_sign));

        EditText filter = scan.findViewById(R.id.et_filter);
        // "0a1b" matches only C4:7F:51:0A:1B:2C once the colons are gone, because the other MAC
        // has no such run.
        filter.setText("0a1b");
        idle(0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(MAC, scan.adapter.displayedDevices.get(0).device.getAddress());
        filter.setText("");
        idle(0);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void addressFieldSetsTheBoardAddress() {
        ScanBleActivity scan = Robolectric.buildActivity(ScanBleActivity.class).setup().get();
        EditText address = scan.findViewById(R.id.et_address);
        // Clearing the field after "7" is refused with a toast. The 7 stays in force, as the first
        // frame sent after connecting starts with address byte 7.
        address.setText("7");
        address.setText("");
        idle(0);
        assertEquals(scan.getString(R.string.address_cannot_be_empty), toast());
        device.advertise();
        idle(0);
        row(scan.findViewById(R.id.rv_ble), 0).performClick();
        device.serve();
        idle(0);
        next(scan, MainActivity.class);
        idle(600);
        // idle(600) lets the monitor send its first read, which is the first frame the device
        // receives.
        assertEquals(7, device.frames.get(0)[0]);
    }

    @Test
    public void tapConnectsAndOpensMainWithMacAndSignal() {
        ScanBleActivity scan = Robolectric.buildActivity(ScanBleActivity.class).setup().get();
        device.advertise();
        idle(0);
        row(scan.findViewById(R.id.rv_ble), 0).performClick();
        // The loading dialog is shown from the tap until the link is up. On connect it closes, the
        // scan screen finishes and the main screen opens with the MAC and signal.
        assertTrue(scan.loadingDialog.isShowing());
        device.serve();
        idle(0);
        assertFalse(scan.loadingDialog.isShowing());
        assertTrue(scan.isFinishing());
        MainActivity main = next(scan, MainActivity.class);
        assertEquals(main.getString(R.string.ble_mac) + MAC, main.tvMac.getText().toString());
        assertEquals("-57", main.tvSign.getText().toString());
    }

    @Test
    public void noConnectionWithinFiveSecondsClosesTheDialog() {
        ScanBleActivity scan = Robolectric.buildActivity(ScanBleActivity.class).setup().get();
        device.advertise();
        idle(0);
        row(scan.findViewById(R.id.rv_ble), 0).performClick();
        // The device never serves. At 4.9 s the dialog is still open and by 5.1 s it has closed
        // with the try-again toast. No activity was started.
        idle(4900);
        assertTrue(scan.loadingDialog.isShowing());
        idle(200);
        assertFalse(scan.loadingDialog.isShowing());
        assertEquals(scan.getString(R.string.try_again), toast());
        assertNull(shadowOf(scan).getNextStartedActivity());
    }
}
