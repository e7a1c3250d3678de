/*
 * Shows and edits five charging settings of a battery management device over Bluetooth. On resume
 * the fragment registers itself as the BluetoothTool data callback and, after 500 ms, reads
 * register 192. Each read reply goes through applyResponse, which updates a label and then reads
 * the next register in the fixed chain 192, 194, 196, 202, 219. Tapping a button sends the typed
 * value to its register with function 6. When the device asks for a password, the write waits
 * until a password frame is sent and its reply arrives in onSpecialResponse. Write echoes update
 * the same labels but start no reads, and onDestroyView releases the views and the callback.
 */
package com.bluetooth.bms1.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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

import dialog.SecureLoginDialog;

/**
 * Implements BleDataCallback so BluetoothTool can deliver read replies, write echoes and password
 * replies to onResponse, onWriteResult and onSpecialResponse.
 */
public class RechargeFragment extends Fragment implements BluetoothTool.BleDataCallback {
    public static final int DEFAULT_ADDR;
    public Unbinder unbinder;
    @BindView(R.id.et_charge_overcurrent_delay)
    public EditText etChargeOvercurrentDelay;
    @BindView(R.id.et_charge_protection_voltage)
    public EditText etChargeProtectionVoltage;
    @BindView(R.id.et_charge_recovery_voltage)
    public EditText etChargeRecoveryVoltage;
    @BindView(R.id.et_charging_current_value)
    public EditText etChargingCurrentValue;
    @BindView(R.id.et_charging_failure_voltage)
    public EditText etChargingFailureVoltage;
    @BindView(R.id.tv_charge_overcurrent_delay)
    public TextView tvChargeOvercurrentDelay;
    @BindView(R.id.tv_charge_protection_voltage)
    public TextView tvChargeProtectionVoltage;
    @BindView(R.id.tv_charge_recovery_voltage)
    public TextView tvChargeRecoveryVoltage;
    @BindView(R.id.tv_charging_current_value)
    public TextView tvChargingCurrentValue;
    @BindView(R.id.tv_charging_failure_voltage)
    public TextView tvChargingFailureVoltage;
    /**
     * Held in a field so the password callback can dismiss its own dialog; a new dialog replaces
     * it on every password-gated write.
     */
    public SecureLoginDialog verifyDialog;

    static  {
        DEFAULT_ADDR = 0;
    }

    // Shows a reply for one register and, for reads, requests the next register in the chain.
    public static void applyResponse(RechargeFragment recharge, int addr, byte[] data, boolean isReadCommand) {
        // Each branch formats the reply with parseReadValue for reads or parseWriteValue for write
        // echoes and adds a unit suffix; e.g. a read reply for 192 sets the protection label to
        // the parsed value plus "mv" and then reads 194.
        if(addr == 192) {
            try {
                if(isReadCommand) {
                    recharge.tvChargeProtectionVoltage.setText(BmsParser.parseReadValue(data) + "mv");
                }
                else {
                    recharge.tvChargeProtectionVoltage.setText(BmsParser.parseWriteValue(data) + "mv");
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            recharge.queueRead(194, isReadCommand);
        }
        else if(addr == 194) {
            try {
                if(isReadCommand) {
                    recharge.tvChargingFailureVoltage.setText(BmsParser.parseReadValue(data) + "mv");
                }
                else {
                    recharge.tvChargingFailureVoltage.setText(BmsParser.parseWriteValue(data) + "mv");
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            recharge.queueRead(196, isReadCommand);
        }
        else if(addr == 196) {
            try {
                if(isReadCommand) {
                    recharge.tvChargeRecoveryVoltage.setText(BmsParser.parseReadValue(data) + "mv");
                }
                else {
                    recharge.tvChargeRecoveryVoltage.setText(BmsParser.parseWriteValue(data) + "mv");
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            recharge.queueRead(202, isReadCommand);
        }
        else if(addr == 202) {
            try {
                if(isReadCommand) {
                    recharge.tvChargingCurrentValue.setText(BmsParser.parseReadValue(data) + "A");
                }
                else {
                    recharge.tvChargingCurrentValue.setText(BmsParser.parseWriteValue(data) + "A");
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }

            recharge.queueRead(219, isReadCommand);
        }
        else if(addr == 219) {
            try {
                if(isReadCommand) {
                    recharge.tvChargeOvercurrentDelay.setText(BmsParser.parseReadValue(data) + "S");
                }
                else {
                    recharge.tvChargeOvercurrentDelay.setText(BmsParser.parseWriteValue(data) + "S");
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }

        // After each write echo for an address other than 225, register 225 gets the value 1 with
        // function 6; the guard stops an echo of that write, if it comes back here, from sending
        // it again.
        if(addr != 225 && !isReadCommand) {
            BluetoothTool.getInstance().sendCommand(225, 6, 1);
        }
    }

    /**
     * Reads one register with function 3, but only when isRead is true. False is a no-op, so write
     * echoes can share the calling code.
     */
    public final void queueRead(int addr, boolean isRead) {
        if(isRead) {
            BluetoothTool.getInstance().writeData2(addr, 3, 1);
        }
    }

    /**
     * Sends value to register setAddr. Without a password, target must be one of the five edit
     * buttons or nothing is sent. With a password the write is deferred: the login frame goes out
     * with function 1000 carrying setAddr and value, and onSpecialResponse performs the write once
     * its reply arrives, without checking target.
     */
    public final void verifyAndWrite(int target, int setAddr, int value) {
        StringBuilder message = new StringBuilder();
        message.append("verifyDialog() called with: target = [");
        message.append(target);
        message.append("], setAddr = [");
        message.append(setAddr);
        message.append("], value = [");
        message.append(value);
        message.append("]");
        Log.d("dev RechargeFragment", message.toString());
        if(BluetoothTool.getInstance().needVerifyPwd()) {
            verifyDialog = new SecureLoginDialog(RechargeFragment.this.getContext());
            verifyDialog.callback = new SecureLoginDialog.SecureLoginCallback() {
                @Override
                public void onPasswordEntered(String pwd) {
                    // Fixed 10-byte header followed by the password characters, then a CRC
                    int[] frame = new int[16];
                    frame[0] = 195;
                    frame[1] = 220;
                    frame[2] = 194;
                    frame[3] = 235;
                    frame[4] = 209;
                    frame[5] = 233;
                    frame[6] = 214;
                    frame[7] = 164;
                    frame[8] = 163;
                    frame[9] = 186;
                    // Password characters fill slots 10 to 15, so at most six fit; with a shorter
                    // password the remaining slots stay zero and are still covered by the CRC and
                    // sent.
                    char[] chars = pwd.toCharArray();
                    int i;
                    for(i = 0; i < chars.length; ++i) {
                        frame[10 + i] = chars[i];
                    }

                    byte[] packet = new byte[18];
                    // The CRC is computed over all 16 int slots before they are narrowed to bytes.
                    String crc = BluetoothTool.getInstance().crc16(frame);
                    StringBuilder crcMessage = new StringBuilder();
                    crcMessage.append("verifyPwd: crc =");
                    crcMessage.append(crc);
                    Log.e("dev RechargeFragment", crcMessage.toString());
                    // The cast keeps only the low 8 bits of each slot, so values above 127 become
                    // negative bytes with the same bit pattern.
                    i = 0;
                    while(i < 16) {
                        packet[i] = ((byte)frame[i]);
                        ++i;
                    }

                    // The first two hex digits of the CRC string become byte 16 and the next two
                    // become byte 17, e.g. "A1B2" gives 0xA1 then 0xB2; the string needs at least
                    // four characters.
                    packet[16] = (byte) Integer.parseInt(crc.substring(0, 2), 16);
                    packet[17] = (byte) Integer.parseInt(crc.substring(2, 4), 16);

                    // Function code 1000 marks this as the login frame, and setAddr and value
                    // travel with it so onSpecialResponse can finish the write.
                    BluetoothTool.getInstance().writeSpecialDataWithAddr(1000, packet, setAddr, value);
                    RechargeFragment.this.verifyDialog.dismiss();
                }
            };

            verifyDialog.show();
            return;
        }

        StringBuilder executeMessage = new StringBuilder();
        executeMessage.append("execute() called with: target = [");
        executeMessage.append(target);
        executeMessage.append("], setaddr = [");
        executeMessage.append(setAddr);
        executeMessage.append("], value = [");
        executeMessage.append(value);
        executeMessage.append("]");
        Log.d("dev RechargeFragment", executeMessage.toString());
        // Only the five edit buttons' ids fall through to the send; any other target returns
        // without writing.
        switch(target) {
            case R.id.iv_charging_current_value: 
            case R.id.iv_charging_failure_voltage: 
            case R.id.iv_charge_protection_voltage: 
            case R.id.iv_charge_recovery_voltage: 
            case R.id.iv_charge_overcurrent_delay: {
                break;
            }
            default: {
                return;
            }
        }

        BluetoothTool.getInstance().sendCommand(setAddr, 6, value);
    }

    @Override
    public void onResponse(int addr, byte[] data) {
        StringBuilder message = new StringBuilder();
        message.append("getReturnData() called with: addr = [");
        message.append(addr);
        message.append("], data = [");
        message.append(HexUtils.toHexString(data));
        message.append("]");
        Log.d("dev RechargeFragment", message.toString());
        // Views may only be changed on the UI thread, so applyResponse is posted there;
        // isReadCommand true keeps the read chain going.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RechargeFragment.applyResponse(RechargeFragment.this, addr, data, true);
            }
        });
    }

    @Override
    public void onSpecialResponse(int addr, byte[] data, int function, int param) {
        StringBuilder message = new StringBuilder();
        message.append("setDataVerifyPwd() called with: setaddr = [");
        message.append(addr);
        message.append("], data = [");
        message.append(HexUtils.toHexString(data));
        message.append("], function = [");
        message.append(function);
        message.append("], value = [");
        message.append(param);
        message.append("]");
        Log.d("dev RechargeFragment", message.toString());
        // Only a reply to the function 1000 login frame whose parameter is not -1 triggers the
        // deferred write of param to addr with function 6.
        if(function == 1000 && param != -1) {
            BluetoothTool.getInstance().sendCommand(addr, 6, param);
        }
    }

    @Override
    public void onWriteResult(int addr, byte[] data, int function) {
        StringBuilder message = new StringBuilder();
        message.append("getReturnData() called with: addr = [");
        message.append(addr);
        message.append("], data = [");
        message.append(HexUtils.toHexString(data));
        message.append("], function = [");
        message.append(function);
        message.append("]");
        Log.d("dev RechargeFragment", message.toString());
        // Write echoes use the same display path with isReadCommand false. The label is updated,
        // no read is queued, and applyResponse writes register 225 instead.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RechargeFragment.applyResponse(RechargeFragment.this, addr, data, false);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The callback is cleared only if it still points here, so a fragment that registered
        // later keeps its own.
        this.unbinder.unbind();
        if(BluetoothTool.getInstance().dataCallback == this) {
            BluetoothTool.getInstance().dataCallback = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The callback is set before the delayed read, so the first reply of the chain reaches
        // this fragment; the chain starts at 192 after 500 ms.
        BluetoothTool.getInstance().setDataCallback(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RechargeFragment.this.queueRead(192, true);
            }
        }, 500L);
    }

    @OnClick(value={R.id.iv_charging_current_value, R.id.iv_charge_protection_voltage, R.id.iv_charging_failure_voltage, R.id.iv_charge_overcurrent_delay, R.id.iv_charge_recovery_voltage})
    public void onViewClicked(View view) {
        // Each button maps its edit field to a register: current 202, failure voltage 194,
        // protection voltage 192, recovery voltage 196, overcurrent delay 219. An empty field
        // sends nothing. Otherwise the text is parsed as an int and passed to verifyAndWrite, and
        // the field is cleared at once, before any reply or password entry.
        switch(view.getId()) {
            case R.id.iv_charging_current_value: {
                if(TextUtils.isEmpty(this.etChargingCurrentValue.getText().toString())) {
                    return;
                }

                this.verifyAndWrite(view.getId(), 202, Integer.valueOf(this.etChargingCurrentValue.getText().toString()));
                this.etChargingCurrentValue.setText("");
                break;
            }
            case R.id.iv_charging_failure_voltage: {
                if(TextUtils.isEmpty(this.etChargingFailureVoltage.getText().toString())) {
                    return;
                }

                this.verifyAndWrite(view.getId(), 194, Integer.valueOf(this.etChargingFailureVoltage.getText().toString()));
                this.etChargingFailureVoltage.setText("");
                break;
            }
            case R.id.iv_charge_protection_voltage: {
                if(TextUtils.isEmpty(this.etChargeProtectionVoltage.getText().toString())) {
                    return;
                }

                this.verifyAndWrite(view.getId(), 192, Integer.valueOf(this.etChargeProtectionVoltage.getText().toString()));
                this.etChargeProtectionVoltage.setText("");
                break;
            }
            case R.id.iv_charge_recovery_voltage: {
                if(TextUtils.isEmpty(this.etChargeRecoveryVoltage.getText().toString())) {
                    return;
                }

                this.verifyAndWrite(view.getId(), 196, Integer.valueOf(this.etChargeRecoveryVoltage.getText().toString()));
                this.etChargeRecoveryVoltage.setText("");
                break;
            }
            case R.id.iv_charge_overcurrent_delay: {
                if(TextUtils.isEmpty(this.etChargeOvercurrentDelay.getText().toString())) {
                    return;
                }

                this.verifyAndWrite(view.getId(), 219, Integer.valueOf(this.etChargeOvercurrentDelay.getText().toString()));
                this.etChargeOvercurrentDelay.setText("");
                break;
            }
        }
    }
}
