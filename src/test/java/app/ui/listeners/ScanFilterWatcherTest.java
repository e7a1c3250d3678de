/*
 * Checks that typing into ScanBleActivity's filter field narrows the adapter's displayed devices
 * to those whose MAC, with the colons taken out, contains the typed text in any letter case. It
 * also checks that clearing the field brings every device back. The devices are put straight into
 * the adapter's full and displayed lists, so no scan is involved.
 */
package app.ui.listeners;

import static org.junit.Assert.assertEquals;

import app.ble.BluetoothTool;
import app.device.ScannedDevice;

import com.bluetooth.bms1.activity.ScanBleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanFilterWatcherTest {

    @Test
    public void filterKeepsDevicesWhoseMacWithoutColonsContainsTheTextAnyCase() {
        // Clears the shared BluetoothTool so that this test does not start from an instance left
        // behind by an earlier test.
        BluetoothTool.instance = null;
        ScanBleActivity activity = Robolectric.buildActivity(ScanBleActivity.class).setup().get();
        // With colons removed these are AB1C00000001, 112233445566 and 0000000A0AB1. The filter
        // "ab1" matches the first and the third, so the second is hidden.
        for (String mac : new String[]{"AB:1C:00:00:00:01", "11:22:33:44:55:66", "00:00:00:00:0A:B1"}) {
            ScannedDevice d = new ScannedDevice();
            d.device = BluetoothTool.getInstance().adapter.getRemoteDevice(mac);
            activity.adapter.devices.add(d);
            // Both lists are filled by hand to match what a scan would leave: every device known
            // and every device shown.
            activity.adapter.displayedDevices.add(d);
        }
        activity.etFilter.setText("ab1");
        assertEquals("[AB:1C:00:00:00:01, 00:00:00:00:0A:B1]", macs(activity));
        activity.etFilter.setText("");
        assertEquals("[AB:1C:00:00:00:01, 11:22:33:44:55:66, 00:00:00:00:0A:B1]", macs(activity));
    }

    static String macs(ScanBleActivity activity) {
        List<String> macs = new ArrayList<>();
        for (ScannedDevice d : activity.adapter.displayedDevices) macs.add(d.device.getAddress());
        // The adapter's item count must equal the displayed list, so the list view shows exactly
        // what the filter kept.
        assertEquals(macs.size(), activity.adapter.getItemCount());
        return macs.toString();
    }
}
