/*
 * Handles a tap on a scanned-device row by opening a BLE GATT connection to that device and
 * showing a loading dialog on the scan screen. It takes the adapter's click listener, which must
 * be a ScanBleActivity, and gives that activity the connect callback, the displayed list and the
 * chosen position so it can act on the connection result. A delayed handler message sent to the
 * activity serves as the connection timeout.
 */
package com.bluetooth.bms1.adapter;

import android.bluetooth.BluetoothDevice;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.ble.BluetoothTool;
import app.device.ScannedDevice;
import app.ui.listeners.ScanKeyListener;

import com.bluetooth.bms1.R;
import com.bluetooth.bms1.activity.ScanBleActivity;

import java.util.List;
import java.util.Objects;

public class DeviceClickListener implements View.OnClickListener{
    /**
     * Position and device are fixed when the row is bound and not re-read from the adapter.
     */
    public final int position;
    public final ScannedDevice device;
    public final BleAdapter adapter;

    public DeviceClickListener( BleAdapter adapter,int position,ScannedDevice device) {
        this.adapter = adapter;
        this.position = position;
        this.device = device;
    }

    @Override
    public void onClick(View v) {
        BleAdapter.OnDeviceItemClickListener listener = adapter.itemClickListener;
        BluetoothDevice bluetoothDevice = device.device;
        List<ScannedDevice> devices = adapter.displayedDevices;
        // A listener that is not a ScanBleActivity throws ClassCastException here; requireNonNull
        // stops a null one before any connection starts.
        ScanBleActivity activity = (ScanBleActivity) listener;
        Objects.requireNonNull(activity);
        Log.d("dev ScanBleActivity", "onItemClick() called with: position = [" + position + "], device = [" + bluetoothDevice + "]");
        // The callback is installed before connectGatt so events from this attempt reach the
        // activity.
        BluetoothTool.getInstance().listener = activity.connectCallback;
        activity.deviceList = devices;
        activity.selectedPosition = position;
        BluetoothTool tool = BluetoothTool.getInstance();
        // autoConnect false asks for a direct connection over LE transport; the returned gatt is
        // kept in the shared tool for later reads and writes.
        tool.gatt = bluetoothDevice.connectGatt(tool.context, false, tool.gattCallback, BluetoothDevice.TRANSPORT_LE);
        activity.loadingDialog = new AlertDialog.Builder(activity).create();
        activity.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        activity.loadingDialog.setCancelable(true);
        // The back key goes to ScanKeyListener, while touches outside the dialog do not cancel it.
        activity.loadingDialog.setOnKeyListener(new ScanKeyListener(activity));
        activity.loadingDialog.show();
        // The content view is set after show(), so the AlertDialog's own layout setup does not
        // replace it.
        activity.loadingDialog.setContentView(R.layout.loading_alert);
        activity.loadingDialog.setCanceledOnTouchOutside(false);
        activity.connecting = true;
        // connection timeout after 5 seconds
        activity.handler.sendEmptyMessageDelayed(1000, 5000L);
    }
}
