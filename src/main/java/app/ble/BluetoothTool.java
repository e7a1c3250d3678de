/*
 * Runs one Bluetooth LE link to a device that takes 8-byte commands checked by CRC-16. The send
 * methods store addr and function as the request context, size returnData for the expected reply
 * and write to the characteristic picked in onServicesDiscovered. Payloads over 20 bytes are
 * queued in pendingChunks and sent one piece per onCharacteristicWrite. Notifications reach
 * onCharacteristicChanged, where function chooses raw passthrough, a special response, or
 * reassembly into returnData with a CRC check before dataCallback. The synchronized send methods
 * and the write callback lock the same instance, and a failing connection status tears down on the
 * main thread and tells listener.
 */
package app.ble;

import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableJust;
import io.reactivex.internal.operators.observable.ObservableObserveOn;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import app.ui.listeners.HexUtils;

import com.bluetooth.bms1.App;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class BluetoothTool {
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile BluetoothTool instance;
    public BluetoothAdapter adapter;
    public Context context;
    public BluetoothGatt gatt;
    /**
     * The characteristic and service that every send method writes to. onServicesDiscovered sets
     * them, and closeGatt and disconnect leave them in place, so a later connection keeps them
     * unless discovery finds a writable characteristic.
     */
    public UUID writeCharaUuid, writeServiceUuid;
    public BleDataCallback dataCallback;  // 数据回调接口
    public DataCallback rawCallback;
    /**
     * Sized by sendCommand or writeData2 to the exact length of the expected reply. Reassembled
     * notifications are copied into it, and this same array is passed to dataCallback. Null means
     * no reply is awaited.
     */
    public byte[] returnData;
    /**
     * addr, function, setAddr and extra hold the context of the last request and are passed back
     * to the callbacks. function also picks the route in onCharacteristicChanged: 2000 raw, 0
     * write result, 1000 special, anything else reassembly, with only 3 and 6 delivered. Teardown
     * sets addr -2, function 0 and setAddr -1.
     */
    public int addr;
    public int function;
    public int setAddr;
    public int extra;
    // 连接状态回调接口
    public ConnectionCallback listener;
    /**
     * Android delivers these callbacks on a binder thread, not the main thread, so the failure
     * branch posts its teardown and listener call to the main thread.
     */
    public BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            Log.d("dev BluetoothTool", "onConnectionStateChange() called with: gatt = [" + gatt + "], status = [" + status + "], newState = [" + newState + "]");
            //这里需要先判断下gatt初始化状态，才开始扫描服务
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Service discovery starts only once connected, and onServicesDiscovered carries
                // the setup on. A GATT_SUCCESS report of any other state does nothing here.
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    Log.e("dev BluetoothTool", "连接成功");
                    gatt.discoverServices();
                    Log.i("dev BluetoothTool", "onConnectionStateChange: mac =" + gatt.getDevice().getAddress());
                }

            } else {
                // Any status other than success ends the link, whatever newState is.
                Log.e("dev BluetoothTool", "失败==" + status);
                // 在调度器上执行断开处理
                ObservableJust<String> source = new ObservableJust<>("");
                Scheduler scheduler = AndroidSchedulers.mainThread();
                Objects.requireNonNull(scheduler, "scheduler == null");
                int bufferSize = Observable.bufferSize();
                ObjectHelper.verifyPositive(bufferSize, "bufferSize");
                new ObservableObserveOn<>(source, scheduler, false, bufferSize)
                        .subscribe(s -> {
                            //断开连接
                            disconnect();
                            // disconnect has already set gatt to null, so this call only repeats
                            // the clearing of fields.
                            closeGatt();
                            if (listener != null) {
                                // The failing GATT status is passed on unchanged as errorCode.
                                listener.onDisconnected(status);
                            }
                        });
            }

        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            Log.e("dev BluetoothTool", "onServicesDiscovered()---建立连接");
            if (listener != null) {
                listener.onServicesFound();
            }
            // Works on the singleton's gatt field, not on the gatt argument, so that field must
            // hold this same connection.
            BluetoothTool bluetoothTool = BluetoothTool.getInstance();
            //写数据通道
            for (BluetoothGattService service : bluetoothTool.gatt.getServices()) {
                for (BluetoothGattCharacteristic gattCharacteristic : service.getCharacteristics()) {
                    // Each writable characteristic overwrites the previous pick, so the last one
                    // in service order wins. If none is found, the values from an earlier
                    // connection or the fallbacks below remain.
                    if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                        bluetoothTool.writeCharaUuid = gattCharacteristic.getUuid();
                        bluetoothTool.writeServiceUuid = service.getUuid();
                        Log.e("TAG", "write_chara=" + bluetoothTool.writeCharaUuid + "----write_service=" + bluetoothTool.writeServiceUuid);

                    }
                }
            }
            // The fallbacks apply only when nothing was picked in this or an earlier connection,
            // because teardown does not clear these fields.
            if (bluetoothTool.writeCharaUuid == null) {
                bluetoothTool.writeCharaUuid = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
            }
            if (bluetoothTool.writeServiceUuid == null) {
                bluetoothTool.writeServiceUuid = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
            }
            Log.e("TAG", " 最终的 write_chara=" + bluetoothTool.writeCharaUuid + "----write_service=" + bluetoothTool.writeServiceUuid);
            //为了判断服务完成,打开接口，对此传感器特征值进行监听
            // Requires the chosen service to exist on the device, since getService returns null
            // otherwise.
            bluetoothTool.gatt.setCharacteristicNotification(
                    bluetoothTool.gatt.getService(
                            bluetoothTool.writeServiceUuid).getCharacteristic(
                            bluetoothTool.writeCharaUuid),
                    true);
            // The device notifies only once its client configuration descriptor (0x2902) says so.
            BluetoothGattDescriptor descriptor = bluetoothTool.gatt.getService(bluetoothTool.writeServiceUuid)
                    .getCharacteristic(bluetoothTool.writeCharaUuid).getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
            // Notifications are enabled on the write characteristic itself, so replies come back
            // on the same characteristic that commands are written to.
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            bluetoothTool.gatt.writeDescriptor(descriptor);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            String tag = "dev BluetoothTool";
            StringBuilder builder = new StringBuilder("onCharacteristicWrite()  status=").append(status).append(",value=");
            // The bytes just written are logged as hex, two digits per byte, high nibble first.
            // For example, 0x3A indexes hexDigits[3] and then hexDigits[10].
            byte[] value = characteristic.getValue();
            // 转为十六进制字符串
            char[] hexDigits = HexUtils.hexDigits;
            char[] hex;
            if (value == null) {
                hex = null;
            } else {
                hex = new char[value.length * 2];
                int pos = 0;
                for (int i = 0; i < value.length; i++) {
                    hex[pos++] = hexDigits[(value[i] & 0xf0) >>> 4];
                    hex[pos++] = hexDigits[value[i] & 0x0f];
                }
            }
            Log.e(tag, builder.append(new String(hex)).toString());
            // The next piece of a long payload goes out once the previous one is written.
            synchronized (BluetoothTool.this) {
                // Uses the same monitor as the synchronized send methods, so the queue is not
                // refilled while a piece is taken out. A single write of 20 bytes or less finds
                // the queue empty and sends nothing more.
                if (!pendingChunks.isEmpty()) {
                    characteristic.setValue(pendingChunks.remove(0));
                    gatt.writeCharacteristic(characteristic);
                }
            }
        }

        /**
         * 读取特征值
         *
         * @param gatt           The GATT database object
         * @param characteristic Characteristic that has been read from the
         *                       associated remote device.
         * @param status         {@link BluetoothGatt#GATT_SUCCESS} if the read operation
         *                       was completed successfully.
         */
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            Log.e("dev BluetoothTool", "onCharacteristicRead()");
        }

        /**
         * 收到特征值通知时会调用这里
         *
         * @param gatt           The GATT database object
         * @param characteristic Characteristic that has been updated as a result
         *                       of a remote notification event.
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            String tag = "dev BluetoothTool";
            Log.e(tag, "onCharacteristicChanged()" + characteristic.getValue());
            byte[] data = characteristic.getValue();
            Log.i(tag, "onCharacteristicChanged: " + HexUtils.toHex(data));
            Log.i(tag, "onCharacteristicChanged: setAddr =" + setAddr);
            Log.i(tag, "onCharacteristicChanged: function =" + function);
            // In passthrough mode each notification goes to rawCallback as it arrives, with no
            // reassembly and no CRC check.
            if (function == 2000) {
                if (rawCallback != null) {
                    rawCallback.onRawData(function, data);
                }
                return;
            }
            // closeGatt and disconnect leave function at 0, so notifications that arrive after
            // teardown land here; with no screen registered they are dropped.
            if (function == 0) {
                if (dataCallback != null) {
                    dataCallback.onWriteResult(addr, data, function);
                }
                return;
            }
            // Answers to requests sent with function 1000 go out unchecked, one callback per
            // notification, with the setAddr and extra stored by writeSpecialDataWithAddr.
            if (function == 1000) {
                if (dataCallback != null) {
                    dataCallback.onSpecialResponse(setAddr, data, function, extra);
                }
                return;
            }
            // setDataCallback drops the reply buffer, so no reply is awaited until the next
            // request sizes it again.
            if (returnData == null) {
                return;
            }
            // A non-empty receivedChunks means part of a reply has arrived, so the new piece is
            // added and the total is compared with returnData.length. Example: a function 3
            // request for 2 units expects 3+4+2 = 9 bytes. Pieces of 5 and 4 bytes make 9 and are
            // joined, while 5 and then 6 make 11 and are all dropped.
            if (receivedChunks.size() > 0) {
                receivedChunks.add(data);
                int receivedLength = 0;
                for (int i = 0; i < receivedChunks.size(); i++) {
                    Log.i(tag, "onCharacteristicChanged: list.get(i).length" + receivedChunks.get(i).length);
                    receivedLength += receivedChunks.get(i).length;
                }
                Log.e(tag, "onCharacteristicChanged: receivedLength =" + receivedLength);
                Log.e(tag, "onCharacteristicChanged: returnData.length =" + returnData.length);
                // An overshoot drops every piece collected so far, including this one, and the
                // next notification starts a fresh reply.
                if (receivedLength > returnData.length) {
                    receivedChunks.clear();
                    return;
                }
                if (receivedLength == returnData.length) {
                    // Pieces are laid end to end in arrival order. In the j == 0 branch currentPos
                    // is still 0, so both branches copy in the same way.
                    int currentPos = 0;
                    Log.i(tag, "onCharacteristicChanged: returnData 1111 = " + HexUtils.toHex(returnData));
                    Log.i(tag, "onCharacteristicChanged: returnData list = " + HexUtils.toHex(returnData));
                    for (int j = 0; j < receivedChunks.size(); j++) {
                        Log.i(tag, "onCharacteristicChanged: returnData list = " + HexUtils.toHex(receivedChunks.get(j)) + "   i = " + j);
                        if (j == 0) {
                            Log.i(tag, "onCharacteristicChanged: list.get(0) =" + HexUtils.toHex(receivedChunks.get(0)));
                            System.arraycopy(receivedChunks.get(j), currentPos, returnData, 0, receivedChunks.get(j).length);
                            currentPos += receivedChunks.get(j).length;
                        } else {
                            System.arraycopy(receivedChunks.get(j), 0, returnData, currentPos, receivedChunks.get(j).length);
                            currentPos += receivedChunks.get(j).length;
                        }
                    }
                    receivedChunks.clear();
                    Log.i(tag, "onCharacteristicChanged: returnData length = " + returnData.length);
                    Log.i(tag, "onCharacteristicChanged: returnData = " + HexUtils.toHex(returnData));
                    Log.i(tag, "onCharacteristicChanged: bleDataCallback");
                    Log.i(tag, "onCharacteristicChanged: function =" + function);
                    Log.i(tag, "onCharacteristicChanged: bleDataCallback =" + dataCallback);
                    if (dataCallback != null) {
                        // Only a frame whose last two bytes match the CRC of the rest reaches the
                        // callback, and only for function 6 or 3. Any other function, or a failed
                        // check, leaves the assembled reply undelivered.
                        if (verifyCrc(returnData)) {
                            switch (function) {
                                case 6:
                                    dataCallback.onWriteResult(addr, returnData, function);
                                    break;
                                case 3:
                                    dataCallback.onResponse(addr, returnData);
                                    break;

                            }
                        }
                    }
                }
            } else {
                Log.i(tag, "onCharacteristicChanged: data.length =" + data.length);
                Log.i(tag, "onCharacteristicChanged: returnData.length =" + returnData.length);
                // With nothing pending, a notification longer than expected is dropped, one of
                // exactly the expected size is a whole reply, and a shorter one starts collection.
                if (data.length > returnData.length) {
                    receivedChunks.clear();
                    return;
                }
                if (data.length == returnData.length) {
                    Log.i(tag, "onCharacteristicChanged: bleDataCallback");
                    receivedChunks.clear();
                    System.arraycopy(data, 0, returnData, 0, data.length);
                    if (dataCallback != null) {
                        if (verifyCrc(returnData)) {
                            switch (function) {
                                case 6:
                                    dataCallback.onWriteResult(addr, returnData, function);
                                    break;
                                case 3:
                                    dataCallback.onResponse(addr, returnData);
                                    break;

                            }
                        }
                    }
                } else {
                    receivedChunks.add(data);
                }
            }

        }
    };
    /**
     * Pieces of one reply split over several notifications, kept until their total reaches
     * returnData.length.
     */
    public List<byte[]> receivedChunks = new ArrayList<>();
    // Pieces of a long payload still to be written, each after the previous write's callback.
    public List<byte[]> pendingChunks = new ArrayList<>();
    /**
     * Time in milliseconds of the last password check. 0 means no check yet, which needVerifyPwd
     * treats as due.
     */
    public long verifyPwdTime = 0;

    public BluetoothTool(Context context) {
        this.context = context;
        // BluetoothManager.getAdapter returns null on a device without Bluetooth, and
        // isBluetoothEnabled checks for that.
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager.getAdapter();
    }

    /**
     * Builds the shared instance lazily with App.instance as its context. The second null check
     * inside the lock stops two racing threads from each creating one.
     */
    public static BluetoothTool getInstance() {
        if (instance == null) {
            synchronized (BluetoothTool.class) {
                if (instance == null) {
                    instance = new BluetoothTool(App.instance);
                }
            }
        }
        return instance;
    }
    /**
     * 检验数据
     *
     * @param originData
     */
    public boolean verifyCrc(byte[] originData) {
        //1.对最后传送过来的crc进行crc16验证,生成验证成功rawData.   returnData
        int[] unsignedBytes = new int[originData.length];
        // Bytes are widened to 0..255 so they compare with the parsed hex values. The input needs
        // at least two bytes, and its last two are the CRC in the order crc16 returns it, low byte
        // first.
        for (int i = 0; i < originData.length; i++) {
            unsignedBytes[i] = originData[i] & 0xff;
        }
        int[] crcInput = new int[originData.length - 2];
        System.arraycopy(unsignedBytes, 0, crcInput, 0, originData.length - 2);
        String result = crc16(crcInput);
        Log.i("dev BluetoothTool", "checkData: crc = " + result);
        if (result.length() < 4) {
            result = "0" + result;
        }
        // Byte n-2 must equal the first hex pair and byte n-1 the second. For 01 03 00 00 00 01 84
        // 0A, the CRC text of the first six bytes is 840a, and both pairs match.
        boolean checkDataResult = unsignedBytes[unsignedBytes.length - 2] == Integer.parseInt(result.substring(0, 2), 16) && unsignedBytes[unsignedBytes.length - 1] == Integer.parseInt(result.substring(2, 4), 16);
        Log.i("dev BluetoothTool", "checkData: checkDataResult = " + checkDataResult);
        return checkDataResult;
    }

    /**
     * Calls disconnect and then close to release the client, then sets gatt to null so sendCommand
     * returns early until a new connection is set. Both chunk lists are cleared so no partial
     * reply or queued piece carries over.
     */
    public void closeGatt() {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
            Log.i("dev BluetoothTool", "close: ");
        }
        receivedChunks.clear();
        pendingChunks.clear();
        addr = -2;
        function = 0;
        setAddr = -1;
    }

    /**
     * Takes the same teardown steps as closeGatt, so later notifications take the function 0
     * route.
     */
    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
            Log.i("dev BluetoothTool", "disconnect: ");
        }
        receivedChunks.clear();
        pendingChunks.clear();
        addr = -2;
        function = 0;
        setAddr = -1;
    }

    /**
     * crc16校验,返回十六进制的string
     *
     * @param toCrc 需校验的数组
     * @return 校验结果
     */
    public String crc16(int[] toCrc) {

        // The standard CRC-16/MODBUS. It starts at 0xFFFF, XORs each byte into the low end, and
        // shifts right eight times, XORing the reflected polynomial 0xA001 whenever a 1 bit is
        // shifted out. Inputs must lie in 0..255.
        int crc = 0xffff;
        int polynomial = 0xA001;
        int i;
        int length = toCrc.length;
        int index = 0;
        while (length > 0) {
            crc ^= toCrc[index++];
            for (i = 0; i < 8; i++) {
                int bit = (crc & 0x01);// 获取最低位
                crc >>= 1;

                if (bit == 1) {// 如果有进位
                    crc ^= polynomial;
                }
            }
            length--;
        }

        // The two bytes are swapped so the text starts with the low byte, the order it takes in
        // the frame. For example, 0x0A84 becomes 0x840A, text 840a.
        int high = (crc & 0xff00) >> 8;
        int low = (crc & 0xff) << 8;
        int result = low | high;

        String hex = Integer.toHexString(result) + "";
        // Values below 0x1000 are padded to four digits, and none exceeds 0xFFFF, so callers can
        // split the text into two pairs.
        if (hex.length() < 4) {
            hex = String.format("%04x", result);
        } else {
            hex = Integer.toHexString(result) + "";
        }
        return hex;
    }


    /**
     * 重置数据
     */
    public void reset() {
        // Unlike teardown, sets function to -1, so later notifications take the reassembly path
        // rather than the function 0 route. returnData and pendingChunks are kept.
        receivedChunks.clear();
        addr = -2;
        function = -1;
        setAddr = -2;
    }

    /**
     * 判断蓝牙依旧可用
     *
     * @return
     */
    public boolean isBluetoothEnabled() {
        return adapter != null && adapter.isEnabled();
    }


    public boolean needVerifyPwd() {
        Log.i("dev BluetoothTool", "needVerifyPwd: verifyPwdTime =" + verifyPwdTime);
        // Due when there has been no check yet, or when more than eight minutes (480000 ms) have
        // passed. A check 5 minutes ago gives 300000 ms, so none is due.
        if (verifyPwdTime == 0) {
            return true;
        } else {
            long intervals = System.currentTimeMillis() - verifyPwdTime;
            Log.i("dev BluetoothTool", "needVerifyPwd: intervals =" + intervals);
            long time = 8 * 60 * 1000;
            Log.i("dev BluetoothTool", "needVerifyPwd: time =" + time);
            if (intervals > time) {
                return true;
            } else {
                return false;
            }

        }
    }

    public void closeAll() {
        // disconnect already sets gatt to null, so closeGatt and the lines after it only repeat
        // the same field values.
        disconnect();
        closeGatt();
        receivedChunks.clear();
        addr = -2;
        function = 0;
        setAddr = -1;
    }

    /**
     * 数据回调接口
     */
    public interface BleDataCallback {
        /**
         * Receives the CRC-checked reply to a function 3 request.
         */
        void onResponse(int addr, byte[] data); // 接收到响应数据时回调(查指令)

        /**
         * Receives a checked function 6 reply, and also each raw, unchecked notification that
         * arrives while function is 0.
         */
        void onWriteResult(int addr, byte[] data, int function);//写指令返回的内容

        /**
         * Called once per notification while function is 1000, with no CRC check.
         */
        void onSpecialResponse(int setAddr, byte[] data, int function, int extra);//设置from addr 写指令返回的内容
    }

    public interface DataCallback {


        /**
         * Receives every notification unchanged while function is 2000.
         */
        void onRawData(int function, byte[] data);//透传数据
    }


    /**
     * 连接状态回调接口
     */
    public interface ConnectionCallback {
        void onReady();  // 连接准备完成
        /**
         * Called from onServicesDiscovered before the write characteristic is chosen and
         * notifications are enabled.
         */
        void onServicesFound();
        /**
         * errorCode is the failing GATT status from onConnectionStateChange.
         */
        void onDisconnected(int errorCode);  // 连接中断
        /**
         * Called by stopScan only when the adapter is on.
         */
        void onScanStopped(); // 停止扫描
    }


    public synchronized void setDataCallback(BleDataCallback callback) {
        // Drops any partial reply. returnData stays null until the next sendCommand or writeData2
        // sizes it, and notifications in between are dropped.
        returnData = null;
        //清空旧连接中断的数据
        receivedChunks.clear();
        this.dataCallback = callback;
    }


    /**
     * Builds an 8-byte frame: header, function, 0x00, addr, datalengthOrValue as two bytes high
     * first, then the CRC low byte first. For function 3, datalengthOrValue is the count that
     * sizes the reply; for function 6 it is the value sent.
     */
    public synchronized void sendCommand(int addr, int function, int datalengthOrValue) {
        Log.d("dev BluetoothTool",
                "setData() called with: addr = [" + addr + "], function = [" + function + "], datalengthOrValue = [" + datalengthOrValue + "]");
        // Without a connection the request is ignored and the previous context stays.
        if (gatt == null) {
            return;
        }
        // getService returns null when the chosen service is absent, so services must have been
        // discovered on this link.
        BluetoothGattCharacteristic chara = gatt.getService(writeServiceUuid).getCharacteristic(writeCharaUuid);
        this.addr = addr;
        this.function = function;
        returnData = null;
        // Functions other than 3 and 6 keep this 8-byte default.
        returnData = new byte[8];
        switch (function) {
            case 3://查指令
                // Reply size for reads: three leading bytes, two per requested unit and two CRC
                // bytes, so 10 units gives 25.
                returnData = new byte[3 + datalengthOrValue * 2 + 2];
                break;
            case 6://写指令
                returnData = new byte[8];
                break;
        }
        int[] toCrc = new int[6];
        toCrc[0] = HexUtils.header;
        toCrc[1] = function;
        toCrc[2] = 0x00;
        toCrc[3] = addr;
        // Example: 300 is 12c, padded to 012c, giving 0x01 and 0x2C.
        String datalength = Integer.toHexString(datalengthOrValue);
        if (datalength.length() == 4) {
            toCrc[4] = Integer.parseInt(datalength.substring(0, 2), 16);
            toCrc[5] = Integer.parseInt(datalength.substring(2, datalength.length()), 16);
        } else if (datalength.length() == 3) {
            datalength = "0" + datalength;
            toCrc[4] = Integer.parseInt(datalength.substring(0, 2), 16);
            toCrc[5] = Integer.parseInt(datalength.substring(2, datalength.length()), 16);
        } else {
            // One or two hex digits fit the low byte, so the high byte is 0.
            toCrc[4] = 0;
            toCrc[5] = datalengthOrValue;
        }
        //data定义
        byte[] data = new byte[8];
        // 2.crc16校验,生成好的datas.
        String crc = crc16(toCrc);
        for (int i = 0; i < 6; i++) {
            data[i] = (byte) toCrc[i];
        }
        // The first pair of the CRC text is the low byte, so it is sent first.
        data[6] = (byte) Integer.parseInt(crc.substring(0, 2), 16);
        data[7] = (byte) Integer.parseInt(crc.substring(2, 4), 16);
        chara.setValue(data);
        gatt.writeCharacteristic(chara);
    }


    /**
     * Starts a new eight-minute window for needVerifyPwd.
     */
    public void markVerifyPwdTime() {
        this.verifyPwdTime = System.currentTimeMillis();
    }

    public void setVerifyPwdTime(long channelVerifyTime) {
        this.verifyPwdTime = channelVerifyTime;
        Log.i("dev BluetoothTool", "setVerifyPwdTime: verifyPwdTime =" + verifyPwdTime);
    }

    public void stopScan(BluetoothAdapter.LeScanCallback callback) {
        //判断蓝牙是否依旧开着
        if (adapter.isEnabled()) {
            adapter.stopLeScan(callback);
            if (listener != null) {
                listener.onScanStopped();
            }
            Log.i("dev BluetoothTool", "stopScanDevice: ");
        }

    }

    /**
     * Requires gatt to be set. It leaves returnData as it is, so the reply is routed only by the
     * function given, for example 1000 to onSpecialResponse with this setAddr and extra.
     */
    public synchronized void writeSpecialDataWithAddr(int function, byte[] value, int setAddr, int extra) {
        Log.d("dev BluetoothTool",
                "writeSpecialData() called with: function = [" + function + "], data = [" + HexUtils.toHex(value) + "], setAddr = [" + setAddr + "]");

        BluetoothGattCharacteristic chara = gatt.getService(writeServiceUuid).getCharacteristic(writeCharaUuid);
        this.function = function;
        this.setAddr = setAddr;
        this.extra = extra;
        if (value.length > 20) {
            Log.e("dev BluetoothTool", "writeData: length=" + value.length);
            int count;
            //计算要分多少次发送(分包数)
            if (value.length % 20 != 0) {
                count = value.length / 20 + 1;
            } else {
                count = value.length / 20;
            }
            byte[] sub;
            for (int im = 0; im < count; im++) {
                //数据较长，分包发送
                if (im == count - 1) {//最后一包
                    sub = new byte[value.length - im * 20];
                    //把剩余字节复制进去
                    System.arraycopy(value, im * 20, sub, 0, value.length - im * 20);
                } else {
                    sub = new byte[20];//长度就是20字节
                    System.arraycopy(value, im * 20, sub, 0, 20);
                }
                // New pieces are appended after any still queued from an earlier call.
                pendingChunks.add(sub);

            }
            // The gatt takes one write at a time, so only the first piece goes out here and
            // onCharacteristicWrite sends each next one.
            chara.setValue(pendingChunks.remove(0));
            gatt.writeCharacteristic(chara);
        } else {
            chara.setValue(value);
            gatt.writeCharacteristic(chara);

        }


    }

    /**
     * Builds the same frame as sendCommand, but always sizes the reply as 3 + 2n + 2 whatever the
     * function. datalength fills a single byte, so it is expected to lie in 0..255.
     */
    public synchronized void writeData2(int addr, int function, int datalength) {
        Log.d("dev BluetoothTool",
                "writeData() called with: addr = [" + addr + "], function = [" + function + "], datalength = [" + datalength + "]");
        BluetoothGattCharacteristic chara = gatt.getService(writeServiceUuid).getCharacteristic(writeCharaUuid);
        this.addr = addr;
        this.function = function;
        returnData = null;
        returnData = new byte[3 + datalength * 2 + 2];
        int[] toCrc = new int[6];
        toCrc[0] = HexUtils.header;
        toCrc[1] = function;
        toCrc[2] = 0x00;
        toCrc[3] = addr;
        toCrc[4] = 0x00;
        toCrc[5] = datalength;
        //data定义
        byte[] data = new byte[8];
        // 2.crc16校验,生成好的datas.
        String crc = crc16(toCrc);
        for (int i = 0; i < 6; i++) {
            data[i] = (byte) toCrc[i];
        }
        data[6] = (byte) Integer.parseInt(crc.substring(0, 2), 16);
        data[7] = (byte) Integer.parseInt(crc.substring(2, 4), 16);
        chara.setValue(data);
        gatt.writeCharacteristic(chara);
    }

    /**
     * Uses the same split-and-queue send as writeSpecialDataWithAddr, but keeps setAddr and extra
     * from earlier calls, and the log line shows that stored setAddr.
     */
    public synchronized void writeSpecialData2(int function, byte[] value) {
        Log.d("dev BluetoothTool",
                "writeSpecialData() called with: function = [" + function + "], data = [" + HexUtils.toHex(value) + "], setAddr = [" + setAddr + "]");
        BluetoothGattCharacteristic chara = gatt.getService(writeServiceUuid).getCharacteristic(writeCharaUuid);
        this.function = function;
        if (value.length > 20) {
            Log.e("dev BluetoothTool", "writeData: length=" + value.length);
            int count;
            //计算要分多少次发送(分包数)
            if (value.length % 20 != 0) {
                count = value.length / 20 + 1;
            } else {
                count = value.length / 20;
            }
            byte[] sub;
            for (int im = 0; im < count; im++) {
                //数据较长，分包发送
                if (im == count - 1) {//最后一包
                    sub = new byte[value.length - im * 20];
                    //把剩余字节复制进去
                    System.arraycopy(value, im * 20, sub, 0, value.length - im * 20);
                } else {
                    sub = new byte[20];//长度就是20字节
                    System.arraycopy(value, im * 20, sub, 0, 20);
                }
                pendingChunks.add(sub);

            }
            // The gatt takes one write at a time, so only the first piece goes out here and
            // onCharacteristicWrite sends each next one.
            chara.setValue(pendingChunks.remove(0));
            gatt.writeCharacteristic(chara);
        } else {
            chara.setValue(value);
            gatt.writeCharacteristic(chara);

        }

    }
}
