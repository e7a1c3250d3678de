/*
 * Hosts the main screen for a connected Bluetooth device: pager pages 0 to 3 switched only by the
 * bottom tabs, with the address and signal value from the launching Intent shown in the header.
 * Moving to either settings page goes through verifyDialog, which either switches at once or sends
 * a password frame through BluetoothTool. The reply reaches onWriteResult, which on success writes
 * jumpTarget into StatusViewModel.statusData; the observer registered in onCreate then calls
 * goToOtherFragment. statusData value 2 registers this activity as BluetoothTool's data callback,
 * and onDestroy calls BluetoothTool's reset and closeAll.
 */
package com.bluetooth.bms1.activity;

import android.content.Intent;
import android.os.Bundle;
import util.FormUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bluetooth.bms1.R;
import com.bluetooth.bms1.fragment.MyFragmentStateAdapter;
import com.bluetooth.bms1.viewmodle.StatusViewModel;

import app.ui.listeners.HexUtils;

import app.ble.BluetoothTool;

import dialog.SecureLoginDialog;

import util.HandlerTask;
import util.ToastUtils;

public class MainActivity extends BaseActivity implements BluetoothTool.ConnectionCallback, BluetoothTool.BleDataCallback {
    private static final String TAG = "xyz MainActivity";

    @BindView(R.id.viewpager)
    public ViewPager2 viewpager;
    @BindView(R.id.ll_title)
    public LinearLayout llTitle;
    @BindView(R.id.v_xian)
    public View vXian;
    @BindView(R.id.ll_data_monitor)
    public LinearLayout llDataMonitor;
    @BindView(R.id.ll_alarm_info)
    public LinearLayout llAlarmInfo;
    @BindView(R.id.ll_general_settings)
    public LinearLayout llGeneralSettings;
    @BindView(R.id.ll_parameter_settings)
    public LinearLayout llParameterSettings;
    @BindView(R.id.ll_bottom)
    public LinearLayout llBottom;
    @BindView(R.id.tv_sign)
    public TextView tvSign;
    @BindView(R.id.tv_id)
    public TextView tvId;
    @BindView(R.id.tv_mac)
    public TextView tvMac;
    public MyFragmentStateAdapter pagerAdapter;
    public StatusViewModel statusViewModel;
    public SecureLoginDialog loginDialog;
    /**
     * Page code (1000 or 1001) that is waiting on a password reply; it stays 0 until
     * verifyDialog's password callback first sets it.
     */
    public int jumpTarget;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        pagerAdapter = new MyFragmentStateAdapter(this);
        getIntent().getStringExtra("addr");
        getIntent().getIntExtra("rssi", -1);

        viewpager.setAdapter(pagerAdapter);
        // Swiping is off, so pages change only through onViewClicked and goToOtherFragment and
        // the settings pages cannot be reached around verifyDialog.
        viewpager.setUserInputEnabled(false);
        viewpager.setOffscreenPageLimit(1);
        // Page 0 starts selected, so exactly one tab is in the selected state; onViewClicked and
        // goToOtherFragment keep that rule whenever they switch pages.
        llDataMonitor.setSelected(true);
        llAlarmInfo.setSelected(false);
        llGeneralSettings.setSelected(false);
        llParameterSettings.setSelected(false);

        BluetoothTool bluetoothTool = BluetoothTool.getInstance();
        synchronized (bluetoothTool) {
            bluetoothTool.listener = this;
        }
        String mac = getIntent().getStringExtra("addr");
        // A missing "addr" extra gives null, which String.format prints as "null" in both labels;
        // the toast below is skipped in that case.
        tvMac.setText(String.format("%s%s", getString(R.string.ble_mac), mac));
        // The signal label falls back to 0 when no "rssi" extra is present.
        tvSign.setText(String.valueOf(getIntent().getIntExtra("rssi", 0)));
        tvId.setText(String.format("%s%s", getString(R.string.ble_id), mac));
        if (mac != null) {
            ToastUtils.handler.post(new HandlerTask(mac, Toast.LENGTH_LONG));
        }

        statusViewModel = new ViewModelProvider(this).get(StatusViewModel.class);
        // The observer runs on the main thread while this activity is at least started, and once
        // on becoming active if statusData already holds a value.
        statusViewModel.statusData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                Log.i(TAG, "onChanged: integer =" + integer);
                // Value 2 hands BluetoothTool's data callback to this activity; each further 2
                // registers it again.
                if (integer == 2) {
                    BluetoothTool.getInstance().setDataCallback(MainActivity.this);
                }
                // Example: after a correct password for general settings, jumpTarget is 1000 and
                // onWriteResult sets 1000, so this branch moves to page 2. jumpTarget is 0 before
                // any password entry and only 1000 or 1001 afterwards, so the value 2 never also
                // matches here.
                if (integer == jumpTarget) {
                    goToOtherFragment(jumpTarget);
                }

            }
        });

    }

    @OnClick({R.id.ll_data_monitor, R.id.ll_alarm_info, R.id.ll_general_settings, R.id.ll_parameter_settings,
            R.id.tv_shigeto, R.id.tv_quit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_data_monitor:
                viewpager.setCurrentItem(0, false);
                llDataMonitor.setSelected(true);
                llAlarmInfo.setSelected(false);
                llGeneralSettings.setSelected(false);
                llParameterSettings.setSelected(false);
                break;
            case R.id.ll_alarm_info:
                viewpager.setCurrentItem(1, false);
                llDataMonitor.setSelected(false);
                llAlarmInfo.setSelected(true);
                llGeneralSettings.setSelected(false);
                llParameterSettings.setSelected(false);
                break;
            case R.id.ll_general_settings:
                // Tapping a settings tab that is already selected does nothing, so no second
                // password prompt or frame is sent.
                if (!llGeneralSettings.isSelected()) {
                    verifyDialog(1000);
                }
                break;
            case R.id.ll_parameter_settings:
                if (!llParameterSettings.isSelected()) {
                    verifyDialog(1001);
                }
                break;
            // Opens the scan screen and closes this one; onDestroy then resets BluetoothTool.
            case R.id.tv_shigeto:
                startActivity(new Intent(MainActivity.this, ScanBleActivity.class));
                finish();
                break;
            case R.id.tv_quit:
                finish();
                break;

        }
    }

    /**
     * Maps page codes to pager indices: 1000 goes to 2 and 1001 to 3. Any other code leaves both
     * the page and the tab selection unchanged.
     */
    public final void goToOtherFragment(int target) {
        Log.d(TAG, "goToOtherFragment() called with: target = [" + target + "]");
        if (target == 1000) {
            viewpager.setCurrentItem(2, false);
            llDataMonitor.setSelected(false);
            llAlarmInfo.setSelected(false);
            llGeneralSettings.setSelected(true);
            llParameterSettings.setSelected(false);
        } else if (target == 1001) {
            viewpager.setCurrentItem(3, false);
            llDataMonitor.setSelected(false);
            llAlarmInfo.setSelected(false);
            llGeneralSettings.setSelected(false);
            llParameterSettings.setSelected(true);
        }

    }


    @Override
    public void onResponse(int addr, byte[] value) {
        // Only logs the address and the payload as hex.
        Log.d(TAG, "getReturnData() called with: addr = [" + addr + "], data = [" + HexUtils.bytesToHex(value) + "]");

    }


    @Override
    public void onWriteResult(int addr, byte[] value, int function) {
        // Only function 0 is acted on, as the password reply; other functions are logged and
        // ignored.
        Log.d(TAG, "getReturnData() called with: addr = [" + addr + "], data = [" + HexUtils.bytesToHex(value) + "]" + ", function = [" + function + "]");
        if (function == 0) {
            // LiveData.setValue must be called on the main thread, so the reply is handled inside
            // runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The payload is compared as hex text against two fixed replies. A reply
                    // matching neither changes nothing, and the current page stays.
                    if (HexUtils.bytesToHex(value).equals("657272")) {
                        ToastUtils.showToast(R.string.wrong_password);
                    } else if (HexUtils.bytesToHex(value).equals("6f6b")) {
                        BluetoothTool.getInstance().markVerifyPwdTime();
                        ToastUtils.showToast(R.string.password_correct);
                        // The observer opens the page whose code is jumpTarget.
                        statusViewModel.statusData.setValue(jumpTarget);
                    }
                }
            });


        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including the finish calls from tv_shigeto, tv_quit and
        // onDisconnected.
        BluetoothTool.getInstance().setVerifyPwdTime(0L);
        BluetoothTool.getInstance().reset();
        BluetoothTool.getInstance().closeAll();
    }

    @Override
    public void onDisconnected(int status) {
        // A lost connection ends this screen, and onDestroy then clears BluetoothTool state.
        ToastUtils.showToast(R.string.try_again);
        this.finish();
    }

    /**
     * Required by ConnectionCallback; this activity takes no action on these events.
     */
    @Override
    public void onServicesFound() {

    }

    @Override
    public void onReady() {

    }

    @Override
    public void onScanStopped() {

    }

    /**
     * Required by BleDataCallback and left empty.
     */
    @Override
    public void onSpecialResponse(int addr, byte[] value, int function, int index) {

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ");
    }

    /**
     * target is a page code for goToOtherFragment (1000 or 1001). With no check needed,
     * statusData still moves to 2 first, so the data callback is registered before the page
     * switch.
     */
    public final void verifyDialog(int target) {
        Log.i(TAG, "verifyDialog: target = " + target);
        if (BluetoothTool.getInstance().needVerifyPwd()) {
            loginDialog = new SecureLoginDialog(this);
            loginDialog.callback = new SecureLoginDialog.SecureLoginCallback() {
                @Override
                public void onPasswordEntered(String password) {
                    // statusData moves to 2 before jumpTarget is updated, and the observer runs
                    // during setValue. It therefore compares 2 against the previous target, and no
                    // page opens until the device confirms the password.
                    statusViewModel.statusData.setValue(2);
                    jumpTarget = target;
                    Log.i(TAG, "submit: jump_target = " + jumpTarget);
                    BluetoothTool.getInstance().reset();
                    // 16-value frame: ten fixed header values followed by the password characters
                    int[] array = {195, 220, 194, 235, 209, 233, 214, 164, 163, 186, 0, 0, 0, 0, 0, 0};
                    // Each character goes through FormUtils.digit into indices 10 to 15, so at
                    // most six characters fit. A shorter password leaves zeros in the unused
                    // slots, and those zeros are still covered by the CRC.
                    char[] splicePwd = password.toCharArray();
                    for (int index = 0; index < splicePwd.length; index++) {
                        array[index + 10] = FormUtils.digit(splicePwd[index]);
                    }
                    byte[] data = new byte[18];
                    // crc16 covers all 16 values, and its text must hold at least four hex digits
                    // for the two substrings below.
                    String crc = BluetoothTool.getInstance().crc16(array);
                    for (int index = 0; index < 16; index++) {
                        // The cast keeps the low eight bits, so a value above 127 such as 200
                        // becomes a negative byte with the same bit pattern (0xC8).
                        data[index] = (byte) array[index];
                    }
                    // the CRC is appended as two bytes parsed from its hex text
                    data[16] = (byte) Integer.parseInt(crc.substring(0, 2), 16);
                    // Example: CRC text "1a2b" gives data[16] = 0x1A and data[17] = 0x2B,
                    // completing the 18-byte frame.
                    data[17] = (byte) Integer.parseInt(crc.substring(2, 4), 16);

                    // The dialog closes as soon as the frame is handed over; the device's answer
                    // is handled in onWriteResult under function 0.
                    BluetoothTool.getInstance().writeSpecialData2(0, data);
                    loginDialog.dismiss();
                }
            };
            loginDialog.show();
        } else {
            statusViewModel.statusData.setValue(2);
            goToOtherFragment(target);
        }
    }


}
