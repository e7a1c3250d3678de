/*
 * Lists scanned Bluetooth LE devices in a RecyclerView, one row per entry of displayedDevices, a
 * copy of the device list taken at construction. Binding sets the id, MAC, name and
 * signal-strength text views of a DeviceViewHolder. When itemClickListener is set, the bound row
 * also gets a DeviceClickListener carrying this adapter, the row position and the device, and that
 * listener starts the connection.
 */
package com.bluetooth.bms1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.device.ScannedDevice;

import com.bluetooth.bms1.R;

import java.util.ArrayList;
import java.util.List;

public class BleAdapter extends RecyclerView.Adapter {
    /**
     * Source list as handed in; count and binding read only displayedDevices, so later changes
     * here show only if displayedDevices is updated too.
     */
    public List<ScannedDevice> devices;
    /**
     * Filled once in the constructor; row count, binding and DeviceClickListener all index this
     * list.
     */
    public List<ScannedDevice> displayedDevices = new ArrayList<>();
    /**
     * Must be set before rows are bound for taps to work; DeviceClickListener casts it to
     * ScanBleActivity.
     */
    public OnDeviceItemClickListener itemClickListener;
    public Context context;

    public BleAdapter(Context context,List<ScannedDevice> devices) {
        this.devices = devices;
        displayedDevices.addAll(devices);
        this.context =context;
    }


    @Override
    public int getItemCount() {
        // A null display list counts as zero rows instead of throwing.
        return displayedDevices!=null?displayedDevices.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
        ScannedDevice device = displayedDevices.get(position);
        viewHolder.idView.setText(String.format("",context.getString(R.string.ble_id),device.device.getAddress()));
        viewHolder.macView.setText(String.format("",context.getString(R.string.ble_mac),device.device.getAddress()));
        // Devices that report no name fall back to the no_name string resource.
        if (device.device.getName() != null) {
            viewHolder.nameView.setText(String.format("",context.getString(R.string.device_name),device.device.getName()));
        } else {
            viewHolder.nameView.setText(R.string.no_name);
        }
        // Label text followed directly by the raw RSSI number, e.g. the label then -67.
        viewHolder.signalView.setText(context.getString(R.string.signal_strength)+device.rssi);
        // A fresh DeviceClickListener on each bind captures the current position and device, so a
        // recycled view clicks through to the row it now shows.
        if (itemClickListener != null) {
            // 为ItemView注册一个监听器
            viewHolder.itemView.setOnClickListener(new DeviceClickListener(this,position,device));
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ble, parent, false);
        // The holder gets no listener here; clicks are attached in onBindViewHolder once position
        // and device are known.
        return new DeviceViewHolder(view, null);
    }

    /**
     * Has no methods; it only marks the object stored in itemClickListener, which the click
     * handler casts to the scan activity.
     */
    public interface OnDeviceItemClickListener {

    }

    /**
     * Caches the id, MAC, name and signal text views of an item_ble row so binding skips repeated
     * lookups.
     */
    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        public TextView idView,macView,nameView,signalView;

        public DeviceViewHolder(View itemView, DeviceClickListener listener) {
            super(itemView);
            idView = itemView.findViewById(R.id.tv_id);
            nameView = itemView.findViewById(R.id.tv_name);
            macView = itemView.findViewById(R.id.tv_mac);
            signalView = itemView.findViewById(R.id.tv_sign);
        }
    }


}
