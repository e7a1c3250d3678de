/*
 * A stand-in for the BMS hardware, for running the app under Robolectric; not the real device.
 * It shows in the app's LE scan, offers service FFE0 with characteristic FFE1 (write, notify, with
 * its client configuration descriptor 0x2902) on each gatt the app opened to it, reads every frame
 * the app writes and answers it from its own register table, as notifications of at most 20 bytes
 * posted to the main looper in order.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BmsDevice {
    static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    static final UUID CHARA = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final int PROPS = BluetoothGattCharacteristic.PROPERTY_WRITE
            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY;
    static final Charset GBK = Charset.forName("GBK");
    static final byte[] VERIFY = "密码验证：".getBytes(GBK), CHANGE = "密码修改：".getBytes(GBK);
    static final String[] TYPES = {"磷酸铁电池", "钛酸锂电池", "三元锂电池"};
    static final int[] TYPE_VOLTAGES = {3650, 2800, 4200};

    /** Milliseconds from a write to its answer, about one connection interval of the link. */
    static final long LATENCY = 20;
    public final String mac;
    public final int rssi;
    /** Every frame the app wrote, in order, as written. */
    public final List<byte[]> frames = Collections.synchronizedList(new ArrayList<>());
    private String password;
    private final int[] registers = new int[256];
    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BluetoothGatt> served = new ArrayList<>();
    private final ByteArrayOutputStream firmware = new ByteArrayOutputStream();
    private ByteArrayOutputStream block; // not null while the YMODEM receiver runs
    private int fileSize = -1;
    private boolean menuKey;
    /** The number of a data block whose first copy reaches the receiver spoilt by the link, so it NAKs it; 0: none. */
    public int spoil;

    public BmsDevice(String mac, int rssi, String password) {
        this.mac = mac;
        this.rssi = rssi;
        this.password = password;
        adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
        device = adapter.getRemoteDevice(mac);
        int[] cells = {3301, 3305, 3298, 3310, 3302, 3296, 3307, 3303};
        int total = 0;
        for (int i = 0; i < cells.length; i++) {
            registers[i] = cells[i];
            total += cells[i];
        }
        // temperatures are raw - 40 degrees: power board, balance board, then the 4 cell sensors
        int[] temperatures = {65, 63, 64, 65, 66, 64};
        System.arraycopy(temperatures, 0, registers, 0x80, temperatures.length);
        int[] table = {0xA0, total / 10, 0xA1, 10052, 0xA2, 80, 0xA3, cells.length, 0xA4, 4, 0xA5, 12,
                0xA6, 10000, 0xA7, 0x02, 0xA9, 0, 0xAD, 1234, 0xAE, 0, 0xAF, 0x5678, 0xB0, 0x1234,
                0xB1, 2024, 0xB2, 5, 0xB3, 17, 0xBD, 1, 0xBE, 30, 0xBF, 102,
                0xC0, 3650, 0xC1, 2500, 0xC2, 3700, 0xC3, 2300, 0xC4, 3400, 0xC5, 2900, 0xC6, 3400,
                0xC7, 100, 0xC8, 5, 0xC9, 150, 0xCA, 50, 0xCB, 30, 0xCC, 10, 0xCD, 120, 0xCE, 105,
                0xCF, 120, 0xD0, 105, 0xD1, 100, 0xD2, 90, 0xD3, 20, 0xD4, cells.length, 0xD5, 100,
                0xD6, 1, 0xD7, 1, 0xD8, 1, 0xD9, 0, 0xDA, 0, 0xDB, 5, 0xDC, 35, 0xDD, 45,
                0xDE, 300, 0xDF, 10, 0xE0, 1, 0xE3, 50, 0xE8, 0, 0xE9, 40, 0xEA, 45};
        for (int i = 0; i < table.length; i += 2) {
            setRegister(table[i], table[i + 1]);
        }
    }

    /** Reports this device to every LE scan callback the app registered. */
    public void advertise() {
        // Only callbacks registered through the adapter's startLeScan hear this device. A scan
        // started with BluetoothLeScanner, which a real advertiser also reaches, gets nothing from
        // it.
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            callback.onLeScan(device, rssi, new byte[]{2, 1, 6});
        }
    }

    /** Offers FFE0/FFE1 on each gatt the app opened to this device, stands in front of its callback, connects. */
    public void serve() {
        for (BluetoothGatt gatt : new ArrayList<>(shadowOf(device).getBluetoothGatts())) {
            ShadowBluetoothGatt shadow = shadowOf(gatt);
            if (served.contains(gatt) || shadow.isClosed()) {
                continue;
            }
            served.add(gatt);
            BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(CHARA, PROPS, BluetoothGattCharacteristic.PERMISSION_WRITE);
            characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(characteristic);
            shadow.addDiscoverableService(service);
            shadow.setGattCallback(new Front(gatt, shadow.getGattCallback()));
            shadow.notifyConnection(mac);
        }
    }

    public synchronized int register(int address) {
        return address >= 0 && address < registers.length ? registers[address] : 0;
    }

    public synchronized void setRegister(int address, int value) {
        registers[address] = value & 0xFFFF;
        // bit 6 of 0xA8 is the charge MOS (0xD7), bit 7 the discharge MOS (0xD8)
        registers[0xA8] = registers[0xA8] & ~0xC0 | (registers[0xD7] != 0 ? 0x40 : 0) | (registers[0xD8] != 0 ? 0x80 : 0);
    }

    public synchronized String password() {
        return password;
    }

    /** The file received over YMODEM, trimmed to the size given in block 0. */
    public synchronized byte[] firmware() {
        byte[] bytes = firmware.toByteArray();
        return fileSize < 0 ? bytes : Arrays.copyOf(bytes, Math.min(fileSize, bytes.length));
    }

    private synchronized void received(byte[] frame, Front to) {
        frames.add(frame);
        int n = frame.length;
        if (block != null) {
            ymodem(frame, to);
        } else if (n == 8 && (frame[1] == 3 || frame[1] == 6) && crcHolds(frame)) {
            int address = (frame[2] & 0xFF) << 8 | frame[3] & 0xFF;
            int value = (frame[4] & 0xFF) << 8 | frame[5] & 0xFF;
            byte[] reply = frame;
            if (frame[1] == 6) {
                setRegister(address, value);
            } else {
                // No exception reply is ever sent. Registers from 256 up read 0, a count of 128 or
                // more wraps the one-byte count, and a write to address 256 or above throws. A
                // Modbus server answers a bad address or count with an exception frame instead.
                reply = new byte[3 + 2 * value + 2];
                reply[0] = frame[0];
                reply[1] = 3;
                reply[2] = (byte) (2 * value);
                for (int i = 0; i < value; i++) {
                    reply[3 + 2 * i] = (byte) (register(address + i) >> 8);
                    reply[4 + 2 * i] = (byte) register(address + i);
                }
                int crc = crc16(reply, reply.length - 2);
                reply[reply.length - 2] = (byte) crc;
                reply[reply.length - 1] = (byte) (crc >> 8);
            }
            to.send(reply);
        } else if (n == 18 && crcHolds(frame) && startsWith(frame, VERIFY)) {
            to.send((matches(frame) ? "ok" : "err").getBytes(GBK));
        } else if (n == 18 && crcHolds(frame) && startsWith(frame, CHANGE)) {
            char[] chars = new char[6];
            for (int i = 0; i < 6; i++) {
                int b = frame[10 + i] & 0xFF;
                chars[i] = b < 16 ? Character.forDigit(b, 16) : (char) b;
            }
            password = new String(chars);
            to.send("ok".getBytes(GBK));
        } else if (n == 10) {
            for (int i = 0; i < TYPES.length; i++) {
                if (Arrays.equals(frame, TYPES[i].getBytes(GBK))) {
                    setRegister(0xC0, TYPE_VOLTAGES[i]);
                }
            }
        } else if (n == 1 && frame[0] == 0x31 && menuKey) {
            // bootloader menu: 0x20 then 0x31 starts the YMODEM receiver, which asks with 'C'
            block = new ByteArrayOutputStream();
            firmware.reset();
            fileSize = -1;
            // 'C' goes out once. A YMODEM receiver repeats it after a timeout until a block
            // arrives, so a sender that starts late is never asked again here.
            to.send(new byte[]{'C'});
        }
        // the restart frame, an empty write and any other raw frame get no answer
        menuKey = n == 1 && frame[0] == 0x20;
    }

    private void ymodem(byte[] frame, Front to) {
        // A usual YMODEM receiver NAKs the first EOT, ACKs the repeat, then asks with 'C' for the
        // empty block 0 that ends the batch. This one ACKs the first EOT and stops. A single CAN
        // also stops it, where the protocol looks for two.
        if (block.size() == 0 && frame.length == 1 && (frame[0] == 0x04 || frame[0] == 0x18)) {
            if (frame[0] == 0x04) {
                to.send(new byte[]{0x06}); // EOT: end of the file
            }
            block = null;
            return;
        }
        block.write(frame, 0, frame.length);
        byte[] b = block.toByteArray();
        int size = b[0] == 0x01 ? 133 : b[0] == 0x02 ? 1029 : b.length;
        if (b.length < size) {
            return;
        }
        block.reset();
        if (spoil > 0 && b[1] == (byte) spoil) {
            spoil = 0;
            b[3] ^= 0x55;
        }
        int crc = (b[size - 2] & 0xFF) << 8 | b[size - 1] & 0xFF;
        if (b.length != size || size < 133 || (b[1] ^ b[2]) != (byte) 0xFF || crcXmodem(b, 3, size - 5) != crc) {
            to.send(new byte[]{0x15}); // NAK
            return;
        }
        if (fileSize < 0 && b[1] == 0) {
            // block 0: "name\0size ..."
            int i = 3;
            while (b[i] != 0) i++;
            int digits = ++i;
            while (b[i] >= '0' && b[i] <= '9') i++;
            fileSize = i > digits ? Integer.parseInt(new String(b, digits, i - digits, GBK)) : 0;
        } else {
            // Block numbers are not checked against the one expected, so a block sent again after
            // a lost ACK is stored twice. A YMODEM receiver ACKs a repeat and drops it.
            firmware.write(b, 3, size - 5);
        }
        // After block 0 this receiver sends only an ACK, whereas YMODEM has the receiver also send
        // 'C' before the data blocks.
        to.send(new byte[]{0x06}); // ACK
    }

    private boolean matches(byte[] frame) {
        boolean ascii = true, digits = true;
        for (int i = 0; i < 6; i++) {
            char c = password.charAt(i);
            int b = frame[10 + i] & 0xFF;
            ascii &= b == c;
            digits &= b == Character.digit(c, 16);
        }
        return ascii || digits;
    }

    static boolean startsWith(byte[] frame, byte[] prefix) {
        return Arrays.equals(Arrays.copyOf(frame, prefix.length), prefix);
    }

    /** CRC-16/Modbus of the bytes before the last two, which hold it low byte first. */
    static boolean crcHolds(byte[] frame) {
        int crc = crc16(frame, frame.length - 2);
        return frame[frame.length - 2] == (byte) crc && frame[frame.length - 1] == (byte) (crc >> 8);
    }

    static int crc16(byte[] bytes, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= bytes[i] & 0xFF;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 1) != 0 ? crc >>> 1 ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }

    static int crcXmodem(byte[] bytes, int offset, int length) {
        int crc = 0;
        for (int i = offset; i < offset + length; i++) {
            crc ^= (bytes[i] & 0xFF) << 8;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 0x8000) != 0 ? crc << 1 ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    /** Sits in front of the app's gatt callback: passes everything on and hands each written frame to the device. */
    class Front extends BluetoothGattCallback {
        /**
         * Only the callbacks overridden here reach the app. Any other callback the shadow
         * delivers, such as an MTU change, ends in BluetoothGattCallback's empty method, where
         * Android would call the app's own callback.
         */
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        /** Set once the app wrote the enable value to the client configuration descriptor, as a board needs. */
        boolean notifying;

        Front(BluetoothGatt gatt, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (descriptor.getUuid().equals(CCCD)) {
                notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            app.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicRead(gatt, characteristic, status);
        }

        /** The device takes the frame before the app hears that its write ended, as over the link. */
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue();
            byte[] frame = value == null ? new byte[0] : value.clone();
            received(frame, this);
            app.onCharacteristicWrite(gatt, characteristic, status);
        }

        /**
         * Posts the reply to the main looper in pieces of at most 20 bytes, so each arrives after the
         * write returned, one connection interval later, and in order. Each piece comes on its own characteristic object with the
         * FFE1 uuid, so a delivery never changes the value of the one the app is writing from.
         * As BluetoothGatt does, nothing is delivered once the app closed the gatt, and an exception
         * thrown by the app's callback is logged, not passed on; as a board does, nothing is sent
         * before the app enabled notifications through descriptor 0x2902.
         */
        void send(byte[] reply) {
            for (int i = 0; i < reply.length; i += 20) {
                byte[] piece = Arrays.copyOfRange(reply, i, Math.min(reply.length, i + 20));
                main.postDelayed(() -> {
                    if (shadowOf(gatt).isClosed() || !notifying) {
                        return;
                    }
                    BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(CHARA, PROPS, 0);
                    characteristic.setValue(piece);
                    try {
                        app.onCharacteristicChanged(gatt, characteristic);
                    } catch (Exception e) {
                        Log.w("BmsDevice", "Unhandled exception in callback", e);
                    }
                }, LATENCY);
            }
        }
    }
}
