/*
 * Test helper, not a test and not a device stand-in: gives BluetoothTool a Robolectric gatt with
 * service FFE0 / characteristic FFE1 (write, notify), records every frame the app writes on it,
 * passes the write's callback on to the app's gattCallback and hands crafted notifications straight
 * to it.
 */
package app.ble;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothStatusCodes;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GattRecorder extends BluetoothGattCallback {
    /**
     * The standard Bluetooth base UUID carrying the 16-bit short forms FFE0 and FFE1.
     */
    static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    static final UUID CHARA = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    /** Every frame written, as lower-case hex, in order. */
    public final List<String> frames = new ArrayList<>();
    public final BluetoothGatt gatt;
    /**
     * The single characteristic that both writes and notifications go through.
     */
    private final BluetoothGattCharacteristic chara;
    private final BluetoothTool tool;

    public GattRecorder(BluetoothTool tool) {
        this.tool = tool;
        // The tool's own adapter is switched on first, so the tool sees Bluetooth as enabled.
        shadowOf(tool.adapter).setEnabled(true);
        BluetoothDevice device = tool.adapter.getRemoteDevice("AB:1C:00:00:00:01");
        // The gatt is opened with the tool's callback, then the shadow's callback is swapped for
        // this recorder, so writes reach the recorder first and it forwards them.
        gatt = device.connectGatt(tool.context, false, tool.gattCallback, BluetoothDevice.TRANSPORT_LE);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        chara = new BluetoothGattCharacteristic(CHARA, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(chara);
        // The service is added before discoverServices so that discovery reports it.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).setGattCallback(this);
        gatt.discoverServices();
        // The tool's gatt and UUIDs are set directly, in place of a real connect and discovery.
        tool.gatt = gatt;
        tool.writeServiceUuid = SERVICE;
        tool.writeCharaUuid = CHARA;
    }

    /** When set, the gatt refuses writes from a write until ack() hands its callback over, as the stack does. */
    public boolean oneAtATime;

    @Override
    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
        // The bytes of each write are recorded as hex before anything is forwarded.
        frames.add(hex(c.getValue()));
        if (oneAtATime) {
            // Busy until ack: any further write the tool tries now fails, like a stack with one
            // write outstanding.
            shadowOf(gatt).setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_GATT_WRITE_REQUEST_BUSY);
        } else {
            tool.gattCallback.onCharacteristicWrite(g, c, status);
        }
    }

    /** Ends the pending write: the gatt takes writes again and the app gets the write's callback. */
    public void ack() {
        // Reset to success before the callback, so a next piece sent from inside the callback goes
        // through.
        shadowOf(gatt).setWriteCharacteristicResult(BluetoothStatusCodes.SUCCESS);
        // Always reports GATT_SUCCESS for the characteristic, whatever was written.
        tool.gattCallback.onCharacteristicWrite(gatt, chara, BluetoothGatt.GATT_SUCCESS);
    }

    /** Delivers one notification holding bytes to the app. */
    public void notify(int... bytes) {
        byte[] value = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            value[i] = (byte) bytes[i];
        }
        // Notifications reuse the characteristic by overwriting its value, so the tool must read
        // it during this call.
        chara.setValue(value);
        // Calls the tool's callback directly, bypassing the shadow gatt.
        tool.gattCallback.onCharacteristicChanged(gatt, chara);
    }

    static String hex(byte[] bytes) {
        // Uses the app's lower-case hex, so the expected strings match the recorded frames.
        return app.ui.listeners.HexUtils.bytesToHex(bytes);
    }
}
