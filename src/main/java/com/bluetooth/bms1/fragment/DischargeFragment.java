/*
 * Shows and edits seven discharge settings of a Bluetooth device through the shared BluetoothTool
 * singleton, which this fragment registers as its data callback while it is resumed. On resume it
 * reads the first address. Each read reply for one of the seven addresses reaches updateDisplay on
 * the UI thread, fills its TextView and requests the next address, up to 0xd3. Tapping a row's
 * button sends the typed number to that row's address, either at once or after a PIN frame when
 * the tool asks for one. The write reply then refreshes the same TextView and triggers one
 * follow-up command to 0xe1. Views are filled and released by DischargeFragment_ViewBinding, which
 * ButterKnife creates from this class.
 */
package com.bluetooth.bms1.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bluetooth.bms1.R;

import app.ui.listeners.HexUtils;

import app.ble.BmsParser;
import app.ble.BluetoothTool;
import app.ble.BluetoothTool.BleDataCallback;

import dialog.SecureLoginDialog;

public class DischargeFragment extends Fragment implements BleDataCallback {

    public static final int zero = 0;


    /**
     * Each setting has a TextView with the value last reported by the device and an EditText for a
     * new value. ButterKnife fills both from the layout by these ids.
     */
    @BindView(R.id.tv_discharge_protection_voltage)
    public TextView tvDischargeProtectionVoltage;
    @BindView(R.id.et_discharge_protection_voltage)
    public EditText etDischargeProtectionVoltage;
    @BindView(R.id.tv_discharging_failure_voltage)
    public TextView tvDischargingFailureVoltage;
    @BindView(R.id.et_discharging_failure_voltage)
    public EditText etDischargingFailureVoltage;
    @BindView(R.id.tv_discharge_recovery_voltage)
    public TextView tvDischargeRecoveryVoltage;
    @BindView(R.id.et_discharge_recovery_voltage)
    public EditText etDischargeRecoveryVoltage;
    @BindView(R.id.tv_discharge_overcurrent_value)
    public TextView tvDischargeOvercurrentValue;
    @BindView(R.id.et_discharge_overcurrent_value)
    public EditText etDischargeOvercurrentValue;
    @BindView(R.id.tv_discharge_overcurrent_delay)
    public TextView tvDischargeOvercurrentDelay;
    @BindView(R.id.et_discharge_overcurrent_delay)
    public EditText etDischargeOvercurrentDelay;
    @BindView(R.id.tv_peak_discharg_value)
    public TextView tvPeakDischargValue;
    @BindView(R.id.et_peak_discharg_value)
    public EditText etPeakDischargValue;
    @BindView(R.id.tv_low_volume_alarm_value)
    public TextView tvLowVolumeAlarmValue;
    @BindView(R.id.et_low_volume_alarm_value)
    public EditText etLowVolumeAlarmValue;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView. Releasing it
     * nulls every view field above, so the views must not be used after the view is destroyed.
     */
    public Unbinder unbinder;
    /**
     * Recreated for each write that needs a PIN. The dialog's callback reads this field to dismiss
     * it, so the field holds the most recently created dialog.
     */
    public SecureLoginDialog passwordDialog;

    public DischargeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discharge, container, false);
        // ButterKnife.bind creates DischargeFragment_ViewBinding for this fragment, which sets the
        // view fields and attaches onViewClicked to the seven buttons.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // The callback is cleared only if it still points at this fragment, so a screen that
        // registered itself later keeps its registration.
        if (BluetoothTool.getInstance().dataCallback == this) {
            BluetoothTool.getInstance().dataCallback = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering before the delayed read makes sure the reply to that read comes back to this
        // fragment.
        BluetoothTool.getInstance().setDataCallback(this);
        // A Handler created here on the main thread posts to the main looper. The first read, of
        // address 193 (0xc1, the first case in updateDisplay), therefore starts half a second
        // later on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // true is needed here; with false, sendReadRequest would send nothing and the read
                // chain would never start.
                sendReadRequest(193,true);

            }
        }, 500);
}

    @OnClick({R.id.iv_discharge_protection_voltage, R.id.iv_discharging_failure_voltage, R.id.iv_discharge_recovery_voltage, R.id.iv_discharge_overcurrent_value, R.id.iv_discharge_overcurrent_delay, R.id.iv_peak_discharg_value, R.id.iv_low_volume_alarm_value})
    public void onViewClicked(final View view) {

        // Each button's write address matches a case in updateDisplay: 193=0xc1, 195=0xc3,
        // 197=0xc5, 199=0xc7, 200=0xc8, 201=0xc9, 211=0xd3. An empty field returns early, so
        // nothing is sent and nothing is cleared.
        switch (view.getId()) {
            case R.id.iv_discharge_protection_voltage://放电保护电压
                if (etDischargeProtectionVoltage.getText().toString().equals("")) {
                    return;
                }
                verifyAndWrite(view.getId(), 193, Integer.valueOf(etDischargeProtectionVoltage.getText().toString()));
                // The field is cleared right after the request, even when the write still waits on
                // the PIN dialog, because setVal has already been captured by value.
                etDischargeProtectionVoltage.setText("");
                break;

            case R.id.iv_discharging_failure_voltage://放电失效电压
                if (etDischargingFailureVoltage.getText().toString().equals("")) {
                    return;
                }
                verifyAndWrite(view.getId(), 195, Integer.valueOf(etDischargingFailureVoltage.getText().toString()));
                etDischargingFailureVoltage.setText("");
                break;
            case R.id.iv_discharge_recovery_voltage: //放电恢复电压
                if (etDischargeRecoveryVoltage.getText().toString().equals("")) {
                    return;
                }
                verifyAndWrite(view.getId(), 197, Integer.valueOf(etDischargeRecoveryVoltage.getText().toString()));
                etDischargeRecoveryVoltage.setText("");
                break;
            case R.id.iv_discharge_overcurrent_value://放电过流值
                if (etDischargeOvercurrentValue.getText().toString().equals("")) {
                    return;
                }
                verifyAndWrite(view.getId(), 199, Integer.valueOf(etDischargeOvercurrentValue.getText().toString()));
                etDischargeOvercurrentValue.setText("");
                break;
            case R.id.iv_discharge_overcurrent_delay://放电过流延时
                if (etDischargeOvercurrentDelay.getText().toString().equals("")) {
                    return;
                }
                verifyAndWrite(view.getId(), 200, Integer.valueOf(etDischargeOvercurrentDelay.getText().toString()));
                etDischargeOvercurrentDelay.setText("");
                break;
            case R.id.iv_peak_discharg_value://峰值放电电流
                if (etPeakDischargValue.getText().toString().equals("")) {
                    return;
                }
                verifyAndWrite(view.getId(), 201, Integer.valueOf(etPeakDischargValue.getText().toString()));
                etPeakDischargValue.setText("");
                break;
            case R.id.iv_low_volume_alarm_value://低电量报警值
                if (etLowVolumeAlarmValue.getText().toString().equals("")) {
                    return;
                }
                verifyAndWrite(view.getId(), 211, Integer.valueOf(etLowVolumeAlarmValue.getText().toString()));
                etLowVolumeAlarmValue.setText("");
                break;
        }
    }

    /**
     * @param target     控件id
     * @param setAddr    写地址
     * @param setVal    写内容
     */

    public final void verifyAndWrite(int target, final int setAddr, final int setVal) {
        Log.d("zsw DischargeFragment", "verifyDialog() called with: target = [" + target + "], setAddr = [" + setAddr + "], value = [" + setVal + "]");

        // When the tool requires a PIN, the value is not written here. It travels with the PIN
        // frame and is written only from onSpecialResponse after the reply tagged 1000 comes back.
        // Otherwise the write goes out at once.
        if(BluetoothTool.getInstance().needVerifyPwd()) {
            passwordDialog = new SecureLoginDialog(getContext());
            passwordDialog.callback = new SecureLoginDialog.SecureLoginCallback() {
                @Override
                public void onPasswordEntered(String pinCode) {
                    // fixed frame header, followed by the PIN digits and a CRC
                    int[] pws = new int[16];
                    pws[0] = 195;
                    pws[1] = 220;
                    pws[2] = 194;
                    pws[3] = 235;
                    pws[4] = 209;
                    pws[5] = 233;
                    pws[6] = 214;
                    pws[7] = 164;
                    pws[8] = 163;
                    pws[9] = 186;
                    // Each PIN character is stored as its digit value, not its character code,
                    // starting at index 10. For example, PIN "1234" puts 1, 2, 3, 4 into
                    // pws[10..13] and leaves pws[14] and pws[15] at 0.
                    char[] pwsChar = pinCode.toCharArray();
                    for (int i = 0; i < pwsChar.length; i++) {
                        Log.d("zsw DischargeFragment", "onPassFinish:  pwd[i] =*--" + i);
                        pws[10 + i] = Integer.parseInt(String.valueOf(pwsChar[i]));
                        Log.d("zsw DischargeFragment", "onPassFinish:  data[10 +i] =*--" + i);
                    }

                    byte[] finalData = new byte[18];

                    // The CRC covers all 16 ints, including the zero slots after the PIN digits.
                    String crc = BluetoothTool.getInstance().crc16(pws);
                    Log.d("zsw DischargeFragment", "verifyPwd: crc =" + crc);
                    // Each int is cast to byte and keeps only its low 8 bits, so header values
                    // above 127 read as negative in Java but keep the same bit pattern.
                    for(int i = 0; i < 16; i++)
                    {
                        finalData[i] = (byte) pws[i];
                    }
                    // The CRC string is read as two hex pairs, high pair first. For example,
                    // "A1B2" gives finalData[16]=0xA1 and finalData[17]=0xB2, so the string needs
                    // at least four characters.
                    finalData[16] = (byte) Integer.parseInt(crc.substring(0,2),16);
                    finalData[17] = (byte) Integer.parseInt(crc.substring(2,4),16);
                    // Function 1000 tags this request so onSpecialResponse can recognise its
                    // reply. setAddr and setVal are handed over with it for the write that
                    // follows.
                    BluetoothTool.getInstance().writeSpecialDataWithAddr(1000, finalData, setAddr, setVal);
                    passwordDialog.dismiss();
                }
            };
            passwordDialog.show();
        }else {

            Log.d("zsw DischargeFragment", "execute() called with: target = [" + target + "], setaddr = [" + setAddr + "], value = [" + setVal + "]");
            // No PIN is needed, so the value is written straight to the row's address. The reply
            // arrives through onWriteResult.
            BluetoothTool.getInstance().sendCommand(setAddr, 0x06,setVal);
        }


    }

    /**
     * isRead true means a read reply and false means a write reply. Each read reply shows its value
     * and requests the next address: c1, c3, c5, c7, c8, c9, d3. 0xd3 ends the chain.
     */
    public void  updateDisplay(final int addr, final byte[] data, boolean isRead)
    {

        // The isRead flag selects parseReadValue or parseWriteValue for the same row, and each row
        // appends its own unit. If parsing throws, the exception is printed and the previous text
        // stays.
        switch (addr) {

            case 0xc1://放电保护电压
                if (isRead) {
                    try {
                        tvDischargeProtectionVoltage.setText(BmsParser.parseReadValue(data) + "mv");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        tvDischargeProtectionVoltage.setText(BmsParser.parseWriteValue(data) + "mv");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A read reply moves the chain on to the next address. A write reply refreshes
                // only its own row, because the call sends nothing when isRead is false.
                sendReadRequest(0xc3,isRead);
                break;
            case 0xc3://放电失效电压
                if (isRead) {
                    try {
                        tvDischargingFailureVoltage.setText(BmsParser.parseReadValue(data) + "mv");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        tvDischargingFailureVoltage.setText(BmsParser.parseWriteValue(data) + "mv");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                sendReadRequest(0xc5,isRead);

                break;
            case 0xc5://放电恢复电压
                if (isRead) {
                    try {
                        tvDischargeRecoveryVoltage.setText(BmsParser.parseReadValue(data) + "mv");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        tvDischargeRecoveryVoltage.setText(BmsParser.parseWriteValue(data) + "mv");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                sendReadRequest(0xc7,isRead);
                break;
            case 0xc7://放电过流值
                if (isRead) {
                    try {
                        tvDischargeOvercurrentValue.setText(BmsParser.parseReadValue(data) + "A");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        tvDischargeOvercurrentValue.setText(BmsParser.parseWriteValue(data) + "A");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                sendReadRequest(0xc8,isRead);
                break;
            case 0xc8://放电过流延时
                if (isRead) {
                    try {
                        tvDischargeOvercurrentDelay.setText(BmsParser.parseReadValue(data) + "S");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        tvDischargeOvercurrentDelay.setText(BmsParser.parseWriteValue(data) + "S");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                sendReadRequest(0xc9,isRead);
                break;
            case 0xc9://峰值放电电流
                if (isRead) {
                    try {
                        tvPeakDischargValue.setText(BmsParser.parseReadValue(data) + "A");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        tvPeakDischargValue.setText(BmsParser.parseWriteValue(data) + "A");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                sendReadRequest(0xd3,isRead);
                break;
            case 0xd3://低电量报警值
                if (isRead) {
                    try {
                        tvLowVolumeAlarmValue.setText(BmsParser.parseReadValue(data) + "%");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        tvLowVolumeAlarmValue.setText(BmsParser.parseWriteValue(data) + "%");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }

        // Any write reply except one for 0xe1 sends value 1 to 0xe1. That command's own write
        // reply comes back here with addr 0xe1, matches no case and fails this test, so each write
        // causes exactly one follow-up and no loop. Read replies never reach this command.
        if(!(addr == 0xe1 || isRead==true))
        {//回写地址数据
            BluetoothTool .getInstance().sendCommand(0xe1, 0x06,0x01);
        }


    }

    /**
     * Does nothing when isRead is false. This is what stops a write reply from restarting the read
     * chain.
     */
    public final void sendReadRequest(final int addr, final boolean isRead)
    {
        if(isRead)
        {
            BluetoothTool.getInstance().writeData2(addr, 3,1);
        }

    }

    @Override
    public void onResponse(final int addr, final byte[] data) {
        // Read replies are passed on with isRead true. The work is posted to the UI thread because
        // it changes views and may send the next read.
        Log.d("zsw DischargeFragment", "getReturnData() called with: addr = [" + addr + "], data = [" + HexUtils.toHexString(data) + "]");
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            updateDisplay(addr, data, true);
            }
        });
    }

    @Override
    public void onWriteResult(final int addr, final byte[] data, int function) {
        Log.d("zsw DischargeFragment", "getReturnData() called with: addr = [" + addr + "], data = [" + HexUtils.toHexString(data) + "], function = [" + function + "]");
        // Write replies take the same route with isRead false, so updateDisplay refreshes the row
        // and sends the 0xe1 follow-up instead of a read.
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateDisplay(addr, data, false);
            }
        });
    }

    @Override
    public void onSpecialResponse(int setaddr, byte[] data, int function, int value) {

        Log.d("zsw DischargeFragment", "setDataVerifyPwd() called with: setaddr = [" + setaddr + "], data = [" + HexUtils.toHexString(data) + "], function = [" + function + "], value = [" + value + "]");
        // Only replies to the PIN frame from verifyAndWrite, tagged 1000, are handled. A value of
        // -1 skips the write; any other value is written with the same sendCommand call as the
        // no-PIN path.
        if (function == 1000) {

            if (value != -1) {
                BluetoothTool.getInstance().sendCommand(setaddr, 0x06,value);
            }
        }


    }



}
