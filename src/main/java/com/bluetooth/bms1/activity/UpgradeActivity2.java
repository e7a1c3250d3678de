/*
 * Lets the user search for a firmware file and sends it to the battery system with a YMODEM-style
 * transfer over Bluetooth. The search icon builds an RxJava chain by hand: a single pattern string
 * is mapped through MediaFileQuery on the I/O scheduler, and the result is handed to
 * FileListConsumer on the main thread. Transfers follow the receiver's replies in onRawData: 'C'
 * gets the header block, the first ACK starts a sender thread, and later ACKs release the next
 * data block. A NAK resends the waiting block, and the last ACK is answered with EOT. shortSleep
 * holds the sender between blocks.
 */
package com.bluetooth.bms1.activity;

import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableDoOnLifecycle;
import io.reactivex.internal.operators.observable.ObservableJust;
import io.reactivex.internal.operators.observable.ObservableMap;
import io.reactivex.internal.operators.observable.ObservableObserveOn;
import io.reactivex.internal.operators.observable.ObservableSubscribeOn;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bluetooth.bms1.R;
import com.bluetooth.bms1.adapter.FileAdapter;

import app.ui.listeners.FileListConsumer;
import app.ui.listeners.HexUtils;
import app.ui.listeners.MediaFileQuery;

import app.ble.BluetoothTool;

import io.reactivex.Scheduler;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

/**
 * 升级页面
 */

public class UpgradeActivity2 extends BaseActivity implements BluetoothTool.DataCallback, FileAdapter.OnFileItemClickListener {

    @BindView(R.id.iv_back1)
    public ImageView ivBack1;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_search1)
    public ImageView ivSearch1;
    @BindView(R.id.ll_title1)
    public RelativeLayout llTitle1;
    @BindView(R.id.iv_back2)
    public ImageView ivBack2;
    @BindView(R.id.iv_search)
    public ImageView ivSearch;
    @BindView(R.id.et_search)
    public EditText etSearch;
    @BindView(R.id.ll_title2)
    public LinearLayout llTitle2;
    @BindView(R.id.iv_tip)
    public ImageView ivTip;
    @BindView(R.id.rv_file)
    public RecyclerView rvFile;

    /**
     * Must be set before the receiver sends 'C' or the first ACK, because both paths dereference
     * it.
     */
    public File file;

    /**
     * Written by the sender thread and cleared by the callback; it is volatile so the polling loop
     * in the sender sees an ACK.
     */
    public volatile boolean waitAck = false;
    public boolean isSendData = false;
    public int packCount;
    /**
     * One-based number of the block last written; when it equals packCount, the next ACK is
     * answered with EOT.
     */
    public int dataNum = 0;
    /** The last data block written, sent again if the receiver NAKs it. */
    public volatile byte[] block;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade2);
        ButterKnife.bind(this, getWindow().getDecorView());

        tvTitle.setText(R.string.firmware_upgrade);

        //设置回调
        BluetoothTool bluetoothTool = BluetoothTool.getInstance();
        synchronized (bluetoothTool) {
            // Assigned under the tool's lock, so code that reads rawCallback under the same lock
            // sees this activity.
            bluetoothTool.rawCallback = this;
        }
    }

    @Override
    public void onRawData(int functionCode, byte[] data) {
        Log.d("xyz UpgradeActivity", "upgradeCallBackData() called with: function = [" + functionCode + "], data = [" + HexUtils.bytesToHexString(data) + "]");
        // data must hold at least one byte. Only that byte picks the case, and any value other
        // than ACK, NAK or 'C' is ignored.
        switch (data[0]) {
            case 0x06: // ACK
                Log.i("xyz UpgradeActivity", "upgradeCallBackData: ACK");
                Log.i("xyz UpgradeActivity", "upgradeCallBackData: ACK"+isSendData);
                if (!isSendData) {
                    // The blocks go out on their own thread, so the callback returns and each ACK can arrive.
                    isSendData = true;
                    new Thread(() -> {
                    File file = this.file;
                    // Counts blocks in 1024-byte units: 2100 bytes gives ceil(2.05) = 3, even
                    // though the last 52 bytes travel in a 128-byte block.
                    packCount = (int) Math.ceil(file.length() / 1024.0);
                    Log.i("xyz UpgradeActivity", "doYmodemData: packCount =" + packCount);
                    DataInputStream dis;
                    try {
                        dis = new DataInputStream(new FileInputStream(file));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // Without the file no block can go out: two CAN bytes (0x18) cancel the transfer.
                        BluetoothTool.getInstance().writeSpecialData2(0x7d0, new byte[]{0x18});
                        BluetoothTool.getInstance().writeSpecialData2(0x7d0, new byte[]{0x18});
                        return;
                    }
                    // CMD
                    byte[] cmds = new byte[3];

                    long fileSize = file.length();
                    Log.i("xyz UpgradeActivity", "doYmodemData: file size =" + fileSize);
                    int bytesRead;
                    /*Decides the size of the chunk array*/
                    byte[] chunk = new byte[1024];
                    byte[] toCRC;
                    byte[] send;
                    // The stream is closed however the loop ends.
                    try (dis) {
                        // Each pass sends one block and waits for its ACK; dataNum counts passes,
                        // so it reaches packCount when every read but the last fills the 1024-byte
                        // buffer.
                        while ((bytesRead = dis.read(chunk)) != -1) {
                            //1.包的信息，2.包的重复标识 3.CRC结尾标识  4.包的填充  4.数据长度 5.数据
                            dataNum++;
                            Log.i("xyz UpgradeActivity", "doYmodemData: dataNum =" + dataNum);
                            //最后一包的长度：可能1,2 无法获取
                            if (bytesRead <= 1024 / 8) {
                                //header
                                cmds[0] = 0x01;
                                // 序号
                                cmds[1] = (byte) dataNum;
                                // 序号反码
                                cmds[2] = (byte) (0xff - cmds[1]);
                                // A read of 128 bytes or fewer goes into a 128-byte block framed
                                // as 133 bytes: header 0x01, sequence, sequence complement,
                                // payload and two CRC bytes.
                                toCRC = new byte[128];
                                send = new byte[128 + 3 + 2];
                            } else {
                                cmds[0] = 0x02;
                                // 序号
                                cmds[1] = (byte) dataNum;
                                // 序号反码
                                cmds[2] = (byte) (0xff - cmds[1]);
                                // A read of more than 128 bytes goes into a 1024-byte block with
                                // header 0x02, framed as 1029 bytes; a last read of 252 bytes is
                                // followed by 772 bytes of 0x1a.
                                toCRC = new byte[1024];
                                send = new byte[1024 + 3 + 2];
                            }

                            //传输文件数据的时候，xmodem填充0x1a
                            System.arraycopy(chunk, 0, toCRC, 0, toCRC.length);
                            // Positions past bytesRead still hold the previous read, so each is
                            // overwritten with 0x1a before the CRC is taken.
                            for (int i = 0; i < toCRC.length - bytesRead; i++) {
                                toCRC[bytesRead + i] = 0x1a;
                            }

                            byte[] crc = HexUtils.calcCrc(toCRC);
                            Log.i("xyz UpgradeActivity", "doYmodemData: CRC =" + HexUtils.bytesToHexString(crc));

                            // The sequence byte is dataNum cast to a byte and wraps after 255, and
                            // the next byte is 0xff minus it; block 1 gives 0x01 0xFE, and block
                            // 200 gives 0xC8 0x37.
                            System.arraycopy(cmds, 0, send, 0, 3);
                            //防止数据长度不够
                            System.arraycopy(toCRC, 0, send, cmds.length, toCRC.length);
                            System.arraycopy(crc, 0, send, cmds.length + toCRC.length, crc.length);

                            // Both fields are set before the write, so a fast ACK or NAK for this
                            // block finds them ready.
                            waitAck = true;
                            block = send;
                            BluetoothTool.getInstance().writeSpecialData2(0x7d0, send);

                            //等待
                            Log.i("xyz UpgradeActivity", "doYmodemData: wait =" + waitAck);
                            Log.i("xyz UpgradeActivity", "doYmodemData: isSendData =" + isSendData);
                            isSendData = true;
                            // The thread stays here until a later ACK clears waitAck; a NAK leaves
                            // it set and only resends block.
                            while (waitAck) {
                                shortSleep();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    }).start();
                } else {
                    // Before the last block, an ACK only frees the sender. With packCount 3, the
                    // ACKs for blocks 1 and 2 free it, and the ACK for block 3 sends EOT (0x04) to
                    // address 0x00.
                    if (dataNum < packCount) {
                        waitAck = false;
                    } else if (dataNum == packCount) {
                        waitAck = false;
                        // EOT
                        BluetoothTool.getInstance().writeSpecialData2(0x00, new byte[]{0x04});
                    }
                }
                break;
            case 0x15: // NAK
                // A NAK while a data block waits for its ACK asks for that block again.
                if (waitAck) {
                    BluetoothTool.getInstance().writeSpecialData2(0x7d0, block);
                    break;
                }
                // With no data block waiting, a NAK, such as one for the EOT, is answered with
                // another EOT.
                BluetoothTool.getInstance().writeSpecialData2(0x00, new byte[]{0x04});
                break;
            case 0x43: // 'C'
                Log.i("xyz UpgradeActivity", "upgradeCallBackData: ST_C");
                // Block 0 describes the file: 0x01, sequence 0x00, complement 0xFF, 128 payload
                // bytes and a two-byte CRC, 133 bytes in all.
                byte[] first = new byte[133];
                first[0] = 0x01;
                first[1] = 0x0;
                first[2] = (byte) 0xFF;

                // The payload is the name, a NUL byte, the decimal length and a space, cut or
                // zero-filled to 128 bytes. For example, "fw.bin" of 2100 bytes gives 12 bytes
                // followed by 116 zeros, and the platform default charset encodes the name.
                byte[] name = Arrays.copyOf((file.getName() + '\0' + file.length() + " ").getBytes(), 128);

                byte[] crc = HexUtils.calcCrc(name);

                Log.i("xyz UpgradeActivity", "doYmodem: CRC = " + HexUtils.bytesToHexString(crc));

                System.arraycopy(name, 0, first, 3, name.length);
                System.arraycopy(crc, 0, first, 3 + name.length, crc.length);
                Log.i("xyz UpgradeActivity", "doYmodem:  first " + HexUtils.bytesToHexString(first));

                BluetoothTool.getInstance().writeSpecialData2(0x7d0, first);
                break;
        }
    }

    /**
     * Pauses the sender for 10 ms per poll. On interrupt it writes two CAN bytes (0x18) to cancel
     * the transfer and throws, which ends the sender thread after its stream is closed.
     */
    public final void shortSleep() {
        try {
            Log.i("xyz UpgradeActivity", "shortSleep: 10");
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // CAN
            BluetoothTool.getInstance().writeSpecialData2(0x7d0, new byte[]{0x18});
            BluetoothTool.getInstance().writeSpecialData2(0x7d0, new byte[]{0x18});
            throw new RuntimeException("Transmission was interrupted", e);
        }
    }

    @OnClick({R.id.iv_back1, R.id.iv_search1, R.id.iv_back2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back1:
            case R.id.iv_back2:
                finish();
                break;
            case R.id.iv_search1:
                // The only value emitted; MediaFileQuery maps it to the query result.
                ObservableJust pattern = new ObservableJust<>("%.Bin");
                MediaFileQuery fileQuery = new MediaFileQuery(this);
                ObservableMap query = new ObservableMap<>(pattern, fileQuery);
                Scheduler ioScheduler = io.reactivex.schedulers.Schedulers.io();
                Objects.requireNonNull(ioScheduler, "scheduler is null");
                // Equivalent to subscribeOn(Schedulers.io()), so the query runs on an I/O thread,
                // not the main thread.
                ObservableSubscribeOn subscribed = new ObservableSubscribeOn<>(query, ioScheduler);
                HexUtils hexUtils = new HexUtils(this);
                io.reactivex.functions.Action emptyAction = io.reactivex.internal.functions.Functions.EMPTY_ACTION;
                // Acts like doOnSubscribe(hexUtils): hexUtils receives the subscription handle on
                // the clicking thread when subscribe runs, before the query starts, and the
                // dispose action does nothing.
                ObservableDoOnLifecycle lifecycle = new ObservableDoOnLifecycle<>(subscribed, hexUtils, emptyAction);
                Scheduler mainScheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
                Objects.requireNonNull(mainScheduler, "scheduler == null");
                int bufferSize = io.reactivex.Observable.bufferSize();
                ObjectHelper.verifyPositive(bufferSize, "bufferSize");
                // Acts like observeOn(mainThread()) with delayError false: the result reaches
                // FileListConsumer on the main thread, and an error is passed on without waiting
                // for queued items.
                ObservableObserveOn observed = new ObservableObserveOn<>(lifecycle, mainScheduler, false, bufferSize);
                // The handle is stored in disposable, and each search click disposes the earlier
                // query and replaces it.
                if (disposable != null) {
                    disposable.dispose();
                }
                disposable = observed.subscribe(new FileListConsumer(this));
                break;
        }
    }

    /**
     * Holds the latest search subscription and stays null until the first search.
     */
    public io.reactivex.disposables.Disposable disposable;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A query still running would hand its list to this destroyed screen.
        if (disposable != null) {
            disposable.dispose();
        }
    }

}
