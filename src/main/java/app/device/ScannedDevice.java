/*
 * Pairs a Bluetooth device found in a scan with its received signal strength.
 */
package app.device;

import android.bluetooth.BluetoothDevice;

public class ScannedDevice {
    public BluetoothDevice device;
    public int rssi;
}
