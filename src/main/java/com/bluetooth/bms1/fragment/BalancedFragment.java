/*
 * Shows and edits three balancing settings of a battery management system over Bluetooth, one
 * register address each, using the BluetoothTool singleton. On resume the fragment becomes the
 * data callback and, after 500 ms, reads 0xC6. Each read reply is shown, and updateDisplay then
 * requests the next address (0xC6, then 0xCB, then 0xCC), so the three values load as a chain.
 * Tapping a set icon writes the typed value with function 0x06. When the tool asks for a password,
 * the write first goes through a dialog and a tagged verification packet. Replies come in off the
 * UI thread and are posted to it before any view is touched.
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

import dialog.SecureLoginDialog;

/**
 * Receives BluetoothTool replies only while it is the registered dataCallback: read results
 * through onResponse, write acknowledgements through onWriteResult, and verification outcomes
 * through onSpecialResponse.
 */
public class BalancedFragment extends Fragment implements BluetoothTool.BleDataCallback {

    @BindView(R.id.tv_balanced_voltage)
    public TextView tvBalancedVoltage;
    @BindView(R.id.et_balanced_voltage)
    public EditText etBalancedVoltage;
    @BindView(R.id.tv_balance_current_percentage)
    public TextView tvBalanceCurrentPercentage;
    @BindView(R.id.et_balance_current_percentage)
    public EditText etBalanceCurrentPercentage;
    @BindView(R.id.tv_balance_accuracy)
    public TextView tvBalanceAccuracy;
    @BindView(R.id.et_balance_accuracy)
    public EditText etBalanceAccuracy;
    public Unbinder unbinder;
    public static final int ZERO = 0;
    /**
     * Held in a field so verifyPwd can dismiss the dialog after sending; each prompted write
     * replaces it with a new dialog.
     */
    public SecureLoginDialog passwordDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_balanced, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views and click listeners.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Clears the callback only if it still points here, so a fragment that registered itself
        // since then keeps receiving data.
        if (BluetoothTool.getInstance().dataCallback == this) {
            BluetoothTool.getInstance().dataCallback = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // dataCallback is a single field, so registering on every resume makes this visible
        // fragment the one that gets replies.
        BluetoothTool.getInstance().setDataCallback(this);
        // Only the first read is delayed and posted to the main looper; the later reads are
        // started by replies in updateDisplay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                queryAddress(0x00C6, true);
            }
        }, 500);
    }

    /**
     * Each icon writes its paired field: voltage to 0xC6, current percentage to 0xCB, accuracy to
     * 0xCC. An empty field returns without sending. The field is cleared as soon as writeValue
     * returns, even while the password dialog is still open, because writeValue has already
     * captured the value.
     */
    @OnClick({R.id.iv_balanced_voltage, R.id.iv_balance_current_percentage, R.id.iv_balance_accuracy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_balanced_voltage:
                if (util.FormUtils.isEmpty(etBalancedVoltage))
                    return;
                // The text is parsed as a decimal int, so "3600" is sent as 3600.
                writeValue(view.getId(), 0xC6, Integer.valueOf(etBalancedVoltage.getText().toString()));

                etBalancedVoltage.setText("");
                break;
            case R.id.iv_balance_current_percentage:
                if (util.FormUtils.isEmpty(etBalanceCurrentPercentage))
                    return;
                writeValue(view.getId(), 0xCB, Integer.valueOf(etBalanceCurrentPercentage.getText().toString()));
                etBalanceCurrentPercentage.setText("");
                break;
            case R.id.iv_balance_accuracy:
                if (util.FormUtils.isEmpty(etBalanceAccuracy))
                    return;
                writeValue(view.getId(), 0xCC, Integer.valueOf(etBalanceAccuracy.getText().toString()));
                etBalanceAccuracy.setText("");
                break;
        }
    }

    /**
     * Sends a function 0x03 request for searchAddr. With isRead false nothing is sent, which is
     * how updateDisplay stops the chain after write replies.
     */
    public final void queryAddress(int searchAddr, boolean isRead) {
        if (isRead)
            BluetoothTool.getInstance().writeData2(searchAddr, 0x03, 0x01);
    }

    /**
     * target is used only in the logs here. The write goes either straight to the device or
     * through password verification first.
     */
    public final void writeValue(final int target, final int addr, final int value) {
        Log.d("dev BalancedFragment", "verifyDialog() called with: target = [" + target + "], setAddr = [" + addr + "], value = [" + value + "]");
        // The dialog callback captures addr and value so the same write can be replayed after
        // verification. The return stops any command from going out now.
        if (BluetoothTool.getInstance().needVerifyPwd()) {//需要输入密码，验证密码
            passwordDialog = new SecureLoginDialog(getContext());
            passwordDialog.callback = new SecureLoginDialog.SecureLoginCallback() {
                @Override
                public void onPasswordEntered(String password) {
                    verifyPwd(password, addr, value);
                }
            };
            passwordDialog.show();
            return;
        }
        Log.d("dev BalancedFragment", "execute() called with: target = [" + target + "], setaddr = [" + addr + "], value = [" + value + "]");
        BluetoothTool.getInstance().sendCommand(addr, 0x06, value);
    }

    /**
     * Builds an 18-byte packet. The first 16 ints are a fixed 10-byte header followed by one
     * FormUtils.digit value per password character from index 10; unused slots stay 0. Two CRC
     * bytes follow.
     */
    private void verifyPwd(String pwd, int setaddr, int value) {
        // 16 bytes: fixed 10-byte header, then the password characters; two CRC bytes follow
        int savedPwd[] = {0xC3, 0xDC, 0xC2, 0xEB, 0xD1, 0xE9, 0xD6, 0xA4, 0xA3, 0xBA, 0, 0, 0, 0, 0, 0};
        char pwdChars[] = pwd.toCharArray();
        for (int i = 0; i < pwdChars.length; i++) {
            Log.d("dev BalancedFragment", "onPassFinish:  pwd[i] =" + pwdChars[i]);
            savedPwd[i + 10] = util.FormUtils.digit(pwdChars[i]);
            Log.d("dev BalancedFragment", "onPassFinish:  data[10 +i] =" + savedPwd[i + 10]);
        }
        byte[] byteArray = new byte[18];
        String crc = BluetoothTool.getInstance().crc16(savedPwd);
        Log.d("dev BalancedFragment", "verifyPwd: crc =" + crc);
        for (int i = 0; i < 16; i++) {
            byteArray[i] = (byte) savedPwd[i];
        }
        // The CRC string is read as two hex pairs, high pair first. For example, "1A2B" gives byte
        // 16 = 0x1A and byte 17 = 0x2B.
        byteArray[16] = (byte) Integer.parseInt(crc.substring(0, 2), 16);
        byteArray[17] = (byte) Integer.parseInt(crc.substring(2, 4), 16);
        // 1000 tags this request. onSpecialResponse matches the same tag when the outcome arrives.
        BluetoothTool.getInstance().writeSpecialDataWithAddr(1000, byteArray, setaddr, value);
        // The dialog closes only after the packet has been handed to the tool.
        passwordDialog.dismiss();
    }

    /**
     * Read replies are posted to the UI thread and handled with isRead true, which also moves the
     * read chain forward.
     */
    @Override
    public void onResponse(final int addr, final byte[] data) {
        Log.d("dev BalancedFragment", "getReturnData() called with: addr = [" + addr + "], data = [" + HexUtils.bytesToHex(data) + "]");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateDisplay(BalancedFragment.this, addr, data, true);
            }
        });
    }


    /**
     * Only tag 1000, the one verifyPwd uses, is handled. A value of -1 sends nothing; any other
     * value is written to setaddr with function 0x06, which completes the deferred write.
     */
    @Override
    public void onSpecialResponse(int setaddr, byte[] data, int function, int value) {
        Log.d("dev BalancedFragment", "setDataVerifyPwd() called with: setaddr = [" + setaddr + "], data = [" + HexUtils.bytesToHex(data) + "], function = [" + function + "], value = [" + value + "]");
        switch (function) {
            case 1000:
                switch (value) {
                    case -1:
                        break;
                    default:
                        BluetoothTool.getInstance().sendCommand(setaddr, 0x06, value);
                        break;
                }
                break;
        }
    }

    /**
     * Write acknowledgements go through the same display path with isRead false, so they update
     * the label without starting reads.
     */
    @Override
    public void onWriteResult(final int addr, final byte[] data, int function) {
        Log.d("dev BalancedFragment", "getReturnData() called with: addr = [" + addr + "], data = [" + HexUtils.bytesToHex(data) + "], function = [" + function + "]");

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateDisplay(BalancedFragment.this, addr, data, false);
            }
        });
    }

    /**
     * Static, with the fragment passed in. For each known address it parses the data with the read
     * or write parser and appends a unit. A parse exception is printed and swallowed, so the next
     * step still runs. Addresses not listed only reach the trailing 0xE1 check.
     */
    public static void updateDisplay(BalancedFragment balancedFragment, int addr, byte[] data, boolean isRead) {
        switch (addr) {
            case 0x00C6:
                if (isRead) {
                    try {
                        balancedFragment.tvBalancedVoltage.setText(BmsParser.parseReadValue(data) + "mv");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        balancedFragment.tvBalancedVoltage.setText(BmsParser.parseWriteValue(data) + "mv");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A read of 0xC6 leads to 0xCB, and 0xCB leads to 0xCC (see below). 0xCC ends the
                // chain. After a write, queryAddress gets false and sends nothing.
                balancedFragment.queryAddress(0x00CB, isRead);
                break;
            case 0x00CB:
                if (isRead) {
                    try {
                        balancedFragment.tvBalanceCurrentPercentage.setText(BmsParser.parseReadValue(data) + "%");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        balancedFragment.tvBalanceCurrentPercentage.setText(BmsParser.parseWriteValue(data) + "%");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                balancedFragment.queryAddress(0x00CC, isRead);
                break;
            case 0x00CC:
                if (isRead) {
                    try {
                        balancedFragment.tvBalanceAccuracy.setText(BmsParser.parseReadValue(data) + "mv");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        balancedFragment.tvBalanceAccuracy.setText(BmsParser.parseWriteValue(data) + "mv");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

        }

        // After a write reply for any address other than 0xE1, value 1 is written to 0xE1. That
        // write's own reply arrives with addr 0xE1 and is excluded here, so it does not trigger
        // another 0xE1 write.
        if (addr != 0xE1) {
            if (!isRead) {
                BluetoothTool.getInstance().sendCommand(0xE1, 0x06, 0x01);
            }
        }
    }


}
