/*
 * Filters the BLE scan list as the user types. After each edit it stops the scan and rebuilds the
 * adapter's displayedDevices from its full devices list. It then sets the activity's filterEnabled
 * flag. The adapter's lists are read and written directly: devices holds everything found, while
 * displayedDevices is what is shown.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;

import com.bluetooth.bms1.activity.ScanBleActivity;
import com.bluetooth.bms1.adapter.BleAdapter;

import app.ble.BluetoothTool;

public class ScanFilterWatcher implements TextWatcher {
    private final ScanBleActivity activity;

    public ScanFilterWatcher(ScanBleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Every edit stops scanning through the activity's leScanCallback; nothing here starts it
        // again.
        BluetoothTool.getInstance().stopScan(activity.leScanCallback);
        Log.i("zsw ScanBleActivity", "afterTextChanged: " + editable.toString());
        BleAdapter adapter = activity.adapter;
        if (adapter != null) {
            // Upper-cased because Android reports BluetoothDevice addresses in upper-case hex and
            // contains() is case-sensitive.
            String filter = editable.toString().toUpperCase();
            Log.i("zsw BleAdapter", "setfilter: id = " + filter + " dddd");
            if (filter.equals("")) {
                adapter.displayedDevices.clear();
                adapter.displayedDevices.addAll(adapter.devices);
            } else {
                adapter.displayedDevices.clear();
                // keep only devices whose address (without colons) contains the filter text
                for (int i = 0; i < adapter.devices.size(); i++) {
                    // For example, "AA:BB:CC:11:22:33" becomes "AABBCC112233", so the filter "C11"
                    // matches across a removed colon.
                    if (adapter.devices.get(i).device.getAddress().replaceAll(":", "").contains(filter)) {
                        adapter.displayedDevices.add(adapter.devices.get(i));
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
        // The flag is set even when no adapter exists yet, and it is false only for empty text.
        if (TextUtils.isEmpty(editable.toString())) {
            activity.filterEnabled = false;
        } else {
            activity.filterEnabled = true;
        }
    }
}
