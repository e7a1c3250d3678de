/*
 * Keeps two device lists in the adapter: every device seen, and those that pass the filter, with
 * the RSSI updated in place for devices already listed. Scan results and the services-found
 * callback move to the main thread through runOnUiThread. Timeouts and scan restarts go through
 * the main-looper handler. The connecting flag ties the tap, the timeout and the disconnect
 * callback together, so only the first outcome dismisses the loading dialog.
 */
package com.bluetooth.bms1.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bluetooth.bms1.R;
import com.bluetooth.bms1.adapter.BleAdapter;

import app.ble.BluetoothTool;
import app.device.ScannedDevice;
import app.ui.listeners.AddressTextWatcher;
import app.ui.listeners.ScanFilterWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The scan screen: lists the devices found by the
 * LE scan (filter field: ScanFilterWatcher, board-address field: AddressTextWatcher); a tapped row
 * connects through DeviceClickListener, and once the services are found MainActivity opens with
 * the extras "addr" and "rssi".
 */
public class ScanBleActivity extends BaseActivity implements BleAdapter.OnDeviceItemClickListener {
    public BleAdapter adapter;
    public EditText etFilter;
    /**
     * When false, new scan results skip the filter match and are always shown.
     */
    public boolean filterEnabled;
    /**
     * onServicesFound reads the connected device from this list at selectedPosition.
     */
    public List<ScannedDevice> deviceList;
    public int selectedPosition;
    public AlertDialog loadingDialog;
    /**
     * True from a tap until its outcome, and each outcome path checks and clears it, so the dialog
     * is dismissed and the toast shown once.
     */
    public boolean connecting;

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 1000: no connection within 5 s of the tap (posted by DeviceClickListener)
            if (msg.what == 1000 && connecting) {
                // Clearing the flag first keeps a late disconnect callback from showing a second
                // toast.
                connecting = false;
                loadingDialog.dismiss();
                // Ends the connection attempt that timed out.
                BluetoothTool.getInstance().closeGatt();
                Toast.makeText(ScanBleActivity.this, R.string.try_again, Toast.LENGTH_SHORT).show();
            } else if (msg.what == 1001) {
                // 1001 is the delayed restart queued by onScanStopped.
                startScan();
            }
        }
    };

    /**
     * The whole body runs on the UI thread, so the adapter's lists are only changed there.
     */
    public BluetoothAdapter.LeScanCallback leScanCallback = (device, rssi, scanRecord) -> runOnUiThread(() -> {
        // A device that is already listed, matched by MAC address, only has its RSSI updated, so
        // each device appears once.
        for (ScannedDevice scanned : adapter.devices) {
            if (scanned.device.getAddress().equals(device.getAddress())) {
                scanned.rssi = rssi;
                adapter.notifyDataSetChanged();
                return;
            }
        }
        ScannedDevice scanned = new ScannedDevice();
        scanned.device = device;
        scanned.rssi = rssi;
        // Every new device is kept in devices whether it matches or not; only displayedDevices
        // depends on the filter.
        adapter.devices.add(scanned);
        // the same match as ScanFilterWatcher: address without colons contains the upper-cased text
        if (!filterEnabled || device.getAddress().replaceAll(":", "").contains(etFilter.getText().toString().toUpperCase())) {
            adapter.displayedDevices.add(scanned);
        }
        adapter.notifyDataSetChanged();
    });

    public BluetoothTool.ConnectionCallback connectCallback = new BluetoothTool.ConnectionCallback() {
        @Override
        public void onReady() {
        }

        @Override
        public void onServicesFound() {
            runOnUiThread(() -> {
                connecting = false;
                // Removing 1000 stops the pending timeout from firing after a success.
                handler.removeMessages(1000);
                loadingDialog.dismiss();
                // Takes the address and the last RSSI of the tapped device to pass on to
                // MainActivity.
                ScannedDevice scanned = deviceList.get(selectedPosition);
                Intent intent = new Intent(ScanBleActivity.this, MainActivity.class);
                intent.putExtra("addr", scanned.device.getAddress());
                intent.putExtra("rssi", scanned.rssi);
                startActivity(intent);
                // Finishing removes the scan screen, so going back from MainActivity does not
                // return here.
                finish();
            });
        }

        @Override
        public void onDisconnected(int errorCode) {
            // Disconnects that arrive with no tap pending are ignored.
            if (connecting) {
                connecting = false;
                handler.removeMessages(1000);
                loadingDialog.dismiss();
                Toast.makeText(ScanBleActivity.this, R.string.try_again, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onScanStopped() {
            // ScanFilterWatcher stops the scan on every edit; scan again 1 s after the last edit
            handler.removeMessages(1001);
            // Removing before sending makes each stop replace the pending restart instead of
            // queuing another one.
            handler.sendEmptyMessageDelayed(1001, 1000L);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_ble);
        adapter = new BleAdapter(this, new ArrayList<>());
        // Row taps come back to this activity through OnDeviceItemClickListener.
        adapter.itemClickListener = this;
        RecyclerView rvBle = findViewById(R.id.rv_ble);
        rvBle.setLayoutManager(new LinearLayoutManager(this));
        rvBle.setAdapter(adapter);
        etFilter = findViewById(R.id.et_filter);
        etFilter.addTextChangedListener(new ScanFilterWatcher(this));
        ((EditText) findViewById(R.id.et_address)).addTextChangedListener(new AddressTextWatcher(this));
        // Installs this screen's callback on the shared BluetoothTool singleton, replacing any
        // listener it held.
        BluetoothTool.getInstance().listener = connectCallback;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scanning starts again every time the screen comes back to the foreground.
        startScan();
    }

    @Override
    public void onPause() {
        super.onPause();
        // stopScan is only called with Bluetooth on, and it is given the same callback object that
        // startLeScan received.
        if (BluetoothTool.getInstance().isBluetoothEnabled()) {
            BluetoothTool.getInstance().stopScan(leScanCallback);
        }
        // Dropping 1001 keeps a queued restart from starting a scan while the screen is paused.
        handler.removeMessages(1001);
    }

    public void startScan() {
        BluetoothTool tool = BluetoothTool.getInstance();
        if (tool.isBluetoothEnabled()) {
            // With Bluetooth off, nothing starts and no message is shown.
            tool.adapter.startLeScan(leScanCallback);
        }
    }
}
