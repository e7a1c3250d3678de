/*
 * Sends a firmware file to the battery system over Bluetooth with a YMODEM-style transfer.
 * onCreate shows the file's name and size and installs the activity as BluetoothTool's raw
 * callback; the upgrade button writes a fixed command and runs UpgradeCommandTask 1000 ms later.
 * From then on, onRawData follows the receiver's replies: 'C' gets the header block, the first ACK
 * starts a thread that writes data blocks one at a time, and later ACKs release the next block. A
 * NAK resends the waiting block, and the last block's ACK is answered with EOT. The thread and the
 * callback share waitAck, block, dataNum and packCount.
 */
package com.bluetooth.bms1.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bluetooth.bms1.R;

import app.ui.listeners.UpgradeCommandTask;
import app.ui.listeners.HexUtils;

import app.ble.BluetoothTool;
import app.ble.FileSizeFormatter;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

/**
 * @Title: 升级页面
 */

public class UpgradeActivity extends BaseActivity implements BluetoothTool.DataCallback {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_size)
    public TextView tvSize;

    public File file;

    /**
     * Set by the sender thread after each write and cleared by an ACK on the callback thread; it
     * is volatile so the waiting loop sees the change.
     */
    public volatile boolean waitAck = false;
    /**
     * False until the first ACK, which starts the sender; every ACK after that is treated as the
     * reply to a data block.
     */
    public boolean isSendData = false;
    /**
     * Number of data blocks, counted in 1024-byte units: a 2300-byte file gives ceil(2300 /
     * 1024.0) = 3.
     */
    public int packCount;
    public int dataNum = 0;
    /** The last data block written, sent again if the receiver NAKs it. */
    public volatile byte[] block;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        ButterKnife.bind(this, getWindow().getDecorView());

        tvTitle.setText(R.string.firmware_upgrade);
        String path = getIntent().getStringExtra("Path");
        // The intent must carry a "Path" extra, because File's constructor throws
        // NullPointerException for a null path.
        file = new File(path);
        tvName.setText(file.getName());
        tvSize.setText(FileSizeFormatter.format(file.length()));

        //设置回调
        BluetoothTool bluetoothTool = BluetoothTool.getInstance();
        synchronized (bluetoothTool) {
            // Assigned under the tool's own lock, so code that reads rawCallback under that lock
            // sees this activity.
            bluetoothTool.rawCallback = this;
        }
    }

    @Override
    public void onRawData(int functionCode, byte[] data) {
        Log.d("xyz UpgradeActivity", "upgradeCallBackData() called with: function = [" + functionCode + "], data = [" + HexUtils.bytesToHexString(data) + "]");
        // Only the first byte chooses the case, so data must hold at least one byte; any other
        // first byte is ignored.
        switch (data[0]) {
            case 0x06: // ACK
                if (!isSendData) {
                    // The blocks go out on their own thread, so the callback returns and each ACK can arrive.
                    isSendData = true;
                    new Thread(() -> {
                    File file = this.file;
                    packCount = (int) Math.ceil(file.length() / 1024.0);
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

                    int bytesRead;
                    /*Decides the size of the chunk array*/
                    byte[] chunk = new byte[1024];
                    byte[] toCRC;
                    byte[] send;
                    // The stream is closed however the loop ends.
                    try (dis) {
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
                                // Reads of 128 bytes or fewer go out as a 128-byte block with
                                // header 0x01, framed to 133 bytes; a final read of 52 bytes is
                                // padded with 76 bytes.
                                toCRC = new byte[128];
                                send = new byte[128 + 3 + 2];
                            } else {
                                cmds[0] = 0x02;
                                // 序号
                                cmds[1] = (byte) dataNum;
                                // 序号反码
                                cmds[2] = (byte) (0xff - cmds[1]);
                                // Larger reads use a 1024-byte block with header 0x02, framed to
                                // 1029 bytes; a final read of 252 bytes gets 772 pad bytes.
                                toCRC = new byte[1024];
                                send = new byte[1024 + 3 + 2];
                            }

                            //传输文件数据的时候，xmodem填充0x1a
                            System.arraycopy(chunk, 0, toCRC, 0, toCRC.length);
                            // chunk still holds bytes from the previous read beyond bytesRead, so
                            // padding every remaining position with 0x1a keeps them out of the
                            // block and the CRC.
                            for (int i = 0; i < toCRC.length - bytesRead; i++) {
                                toCRC[bytesRead + i] = 0x1a;
                            }

                            byte[] crc = HexUtils.calcCrc(toCRC);

                            // The header is the block type, then dataNum cast to a byte, then 0xff
                            // minus that byte. The cast wraps, so block 1 carries 0x01 0xFE, block
                            // 200 carries 0xC8 0x37, and block 256 carries 0x00 0xFF.
                            System.arraycopy(cmds, 0, send, 0, 3);
                            //防止数据长度不够
                            System.arraycopy(toCRC, 0, send, cmds.length, toCRC.length);
                            System.arraycopy(crc, 0, send, cmds.length + toCRC.length, crc.length);

                            // waitAck is raised and block is stored before the write, so a quick
                            // ACK or NAK for this block finds them already set.
                            waitAck = true;
                            block = send;
                            BluetoothTool.getInstance().writeSpecialData2(0x7d0, send);

                            //等待
                            isSendData = true;
                            // This holds the sending thread until a later ACK clears waitAck.
                            while (waitAck) {
                                try {
                                    // Polls every 10 ms. An interrupt cancels the transfer with
                                    // two CAN bytes and ends the thread, and the
                                    // try-with-resources still closes the stream.
                                    Thread.sleep(10);
                                } catch (InterruptedException e) {
                                    // CAN
                                    BluetoothTool.getInstance().writeSpecialData2(0x7d0, new byte[]{0x18});
                                    BluetoothTool.getInstance().writeSpecialData2(0x7d0, new byte[]{0x18});
                                    throw new RuntimeException("Transmission was interrupted", e);
                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    }).start();
                } else {
                    // An ACK for any block before the last only releases the sender. With 3
                    // blocks, the ACKs after blocks 1 and 2 release it, and the ACK after block 3
                    // is answered with EOT (0x04) to address 0x00.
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
                // A NAK with no data block waiting, such as a NAK of the EOT itself, is answered
                // with another EOT.
                BluetoothTool.getInstance().writeSpecialData2(0x00, new byte[]{0x04});
                break;
            case 0x43: // 'C'
                byte[] first = new byte[133];
                first[0] = 0x01;
                first[1] = 0x0;
                first[2] = (byte) 0xFF;

                // The payload is the file name, a NUL byte, the length in decimal and a space,
                // zero-filled or cut to 128 bytes by Arrays.copyOf. For example, "fw.bin" of 2300
                // bytes gives 12 bytes followed by 116 zeros.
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

    @OnClick({R.id.iv_back, R.id.btn_upgrade})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_upgrade:
                //开始升级
                Log.i("xyz UpgradeActivity", "upgrade: ");
                // Writes a fixed eight-byte command to address 0x00, then posts UpgradeCommandTask
                // on this thread's looper to run 1000 ms later.
                BluetoothTool.getInstance().writeSpecialData2(0x00, new byte[]{(byte) 0xcf, (byte) 0xb5, (byte) 0xcd, (byte) 0xb3, (byte) 0xd6, (byte) 0xd8, (byte) 0xc6, (byte) 0xf4});
                new Handler().postDelayed(new UpgradeCommandTask(UpgradeActivity.this), 1000);
                break;
        }
    }
}
