/*
 * Shows and edits two battery settings over Bluetooth: capacity at 0xD5, shown with "AH", and cell
 * count at 0xD4, shown with "S". On resume the fragment becomes BluetoothTool's data callback and
 * reads 0xD5 after 500 ms. The reply to that read triggers a read of 0xD4, which ends the chain.
 * Tapping a set icon writes the typed value with function 0x06, going through a password dialog
 * and a tagged verification packet when the tool asks for one. Replies are posted to the UI thread
 * before updateDisplay touches views.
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

public class CapacityFragment extends Fragment implements BluetoothTool.BleDataCallback {

    @BindView(R.id.tv_battery_capacity)
    public TextView tvBatteryCapacity;
    @BindView(R.id.et_battery_capacity)
    public EditText etBatteryCapacity;
    @BindView(R.id.tv_battery_num)
    public TextView tvBatteryNum;
    @BindView(R.id.et_battery_num)
    public EditText etBatteryNum;
    public Unbinder unbinder;
    public static final int ZERO = 0;
    /**
     * Kept so verifyPwd can dismiss the dialog once the verification packet is sent.
     */
    public SecureLoginDialog passwordDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_capacity, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Clears the callback only while it still points at this fragment, so another fragment's
        // registration is left in place.
        if (BluetoothTool.getInstance().dataCallback == this) {
            BluetoothTool.getInstance().dataCallback = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registering on every resume makes this visible fragment the single receiver of replies.
        BluetoothTool.getInstance().setDataCallback(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 0x0D5 is 0xD5, the capacity address; its read reply starts the read of 0xD4.
                BluetoothTool.getInstance().writeData2(0x0D5, 0x03, 0x01);
            }
        }, 500);
    }

    /**
     * Capacity is written to 0xD5 and cell count to 0xD4. An empty field returns early. The field
     * is cleared even while a password prompt is still pending, because writeValue has already
     * captured the value.
     */
    @OnClick({R.id.iv_battery_capacity, R.id.iv_battery_num})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_battery_capacity:

                if (util.FormUtils.isEmpty(etBatteryCapacity))
                    return;
                writeValue(view.getId(), 0x0D5, Integer.valueOf(etBatteryCapacity.getText().toString()));

                etBatteryCapacity.setText("");
                break;
            case R.id.iv_battery_num:
                if (util.FormUtils.isEmpty(etBatteryNum))
                    return;
                writeValue(view.getId(), 0x00D4, Integer.valueOf(etBatteryNum.getText().toString()));
                etBatteryNum.setText("");
                break;
        }
    }

    /**
     * If the tool needs a password, the dialog path replays addr and value later without looking
     * at target. On the direct path, only the two known icon ids send a write.
     */
    public final void writeValue(final int target, final int addr, final int value) {
        Log.d("dev CapacityFragment", "verifyDialog() called with: target = [" + target + "], setAddr = [" + addr + "], value = [" + value + "]");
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
        Log.d("dev CapacityFragment", "execute() called with: target = [" + target + "], setaddr = [" + addr + "], value = [" + value + "]");
        switch (target) {
            case R.id.iv_battery_capacity:
            case R.id.iv_battery_num:
                BluetoothTool.getInstance().sendCommand(addr, 0x06, value);
                break;
        }
    }

    /**
     * Same 18-byte format as the other settings screen: fixed 10-byte header, FormUtils.digit of
     * each password character from index 10, then the CRC string's two hex pairs as bytes 16 and
     * 17.
     */
    private void verifyPwd(String pwd, int setaddr, int value) {
        // 16 bytes: fixed 10-byte header, then the password characters; two CRC bytes follow
        int savedPwd[] = {0xC3, 0xDC, 0xC2, 0xEB, 0xD1, 0xE9, 0xD6, 0xA4, 0xA3, 0xBA, 0, 0, 0, 0, 0, 0};
        char pwdChars[] = pwd.toCharArray();
        for (int i = 0; i < pwdChars.length; i++) {
            Log.d("dev CapacityFragment", "onPassFinish:  pwd[i] =" + pwdChars[i]);
            savedPwd[i + 10] = util.FormUtils.digit(pwdChars[i]);
            Log.d("dev CapacityFragment", "onPassFinish:  data[10 +i] =" + savedPwd[i + 10]);
        }
        byte[] byteArray = new byte[18];
        String crc = BluetoothTool.getInstance().crc16(savedPwd);
        Log.d("dev CapacityFragment", "verifyPwd: crc =" + crc);
        for (int i = 0; i < 16; i++) {
            byteArray[i] = (byte) savedPwd[i];
        }
        byteArray[16] = (byte) Integer.parseInt(crc.substring(0, 2), 16);
        byteArray[17] = (byte) Integer.parseInt(crc.substring(2, 4), 16);
        // Tag 1000 is matched in onSpecialResponse, which sends the write once the outcome arrives.
        BluetoothTool.getInstance().writeSpecialDataWithAddr(1000, byteArray, setaddr, value);
        passwordDialog.dismiss();
    }

    /**
     * Read replies are handled on the UI thread with isRead true, so they can continue the read
     * chain.
     */
    @Override
    public void onResponse(final int addr, final byte[] data) {
        Log.d("dev CapacityFragment", "getReturnData() called with: addr = [" + addr + "], data = [" + HexUtils.bytesToHex(data) + "]");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                updateDisplay(CapacityFragment.this, addr, data, true);
            }
        });
    }


    /**
     * Handles only tag 1000. A value of -1 sends nothing; any other value is written to setaddr
     * with function 0x06.
     */
    @Override
    public void onSpecialResponse(int setaddr, byte[] data, int function, int value) {
        Log.d("dev CapacityFragment", "setDataVerifyPwd() called with: setaddr = [" + setaddr + "], data = [" + HexUtils.bytesToHex(data) + "], function = [" + function + "], value = [" + value + "]");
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
     * Write acknowledgements update the label with isRead false and start no reads.
     */
    @Override
    public void onWriteResult(final int addr, final byte[] data, int function) {
        Log.d("dev CapacityFragment", "getReturnData() called with: addr = [" + addr + "], data = [" + HexUtils.bytesToHex(data) + "], function = [" + function + "]");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateDisplay(CapacityFragment.this, addr, data, false);
            }
        });
    }

    /**
     * Static, with the fragment passed in. It parses the reply with the read or write parser and
     * appends a unit. Exceptions are printed and swallowed, so the later steps still run.
     */
    public static void updateDisplay(CapacityFragment capacityFragment, int addr, byte[] data, boolean isRead) {
        switch (addr) {
            case 0x00D4:
                if (isRead) {
                    try {
                        capacityFragment.tvBatteryNum.setText(BmsParser.parseReadValue(data) + "S");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        capacityFragment.tvBatteryNum.setText(BmsParser.parseWriteValue(data) + "S");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // 0xD4 is the last read, so nothing else is requested here.
                break;

            case 0x00D5:
                if (isRead) {
                    try {
                        capacityFragment.tvBatteryCapacity.setText(BmsParser.parseReadValue(data) + "AH");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        capacityFragment.tvBatteryCapacity.setText(BmsParser.parseWriteValue(data) + "AH");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Only a read reply for 0xD5 requests 0xD4; a write reply does not restart the
                // chain.
                if (isRead)
                    BluetoothTool.getInstance().writeData2(0xD4, 0x03, 0x01);
                break;
        }

        // After every write reply except one for 0xE1, value 1 is written to 0xE1. That write's
        // own reply carries addr 0xE1, so it does not repeat.
        if (addr != 0xE1) {
            if (!isRead) {
                BluetoothTool.getInstance().sendCommand(0xE1, 0x06, 0x01);
            }
        }
    }


}
