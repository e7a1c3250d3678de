/*
 * Shows and edits ten temperature settings held in device registers 0xcd–0xd2, 0xdc, 0xdd, 0xe9
 * and 0xea, reached through the shared BluetoothTool instance. On each resume it reads 0xcd, and
 * every read response shown by updateTempDisplay triggers the read of the next register, so the
 * ten values arrive in a fixed chain. A click on a save icon turns the matching text field into a
 * raw value and writes it, going first through a password dialog and a verify packet when
 * BluetoothTool asks for one. Registers hold the temperature plus TEMP_OFFSET, and the display
 * subtracts it again.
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
import android.widget.ImageView;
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

// 温度保护 温度恢复
public class TempFragment extends Fragment implements BluetoothTool.BleDataCallback {
    /**
     * Added to every temperature before it is written and subtracted from every value read back,
     * so 65℃ is stored as 105 and −10℃ as 30.
     */
    private static final int TEMP_OFFSET = 0x28;
    @BindView(R.id.tv_power_board_temp_value)
    public TextView tvPowerBoardTempValue;
    @BindView(R.id.tv_power_board_temp_recovery_value)
    public TextView tvPowerBoardTempRecoveryValue;
    @BindView(R.id.tv_balanced_temp_protection_value)
    public TextView tvBalancedTempProtectionValue;
    @BindView(R.id.tv_balanced_temp_recovery_value)
    public TextView tvBalancedTempRecoveryValue;
    @BindView(R.id.tv_battery_temp_protection_value)
    public TextView tvBatteryTempProtectionValue;
    @BindView(R.id.tv_battery_temp_recovery_value)
    public TextView tvBatteryTempRecoveryValue;
    @BindView(R.id.tv_low_temp_protection_value)
    public TextView tvLowTempProtectionValue;
    @BindView(R.id.tv_low_temp_recovery_value)
    public TextView tvLowTempRecoveryValue;
    @BindView(R.id.tv_low_temp_heating_value)
    public TextView tvLowTempHeatingValue;
    @BindView(R.id.iv_low_temp_heating_value)
    public ImageView ivLowTempHeatingValue;
    @BindView(R.id.tv_low_temp_heating_recovery_value)
    public TextView tvLowTempHeatingRecoveryValue;
    @BindView(R.id.iv_low_temp_heating_recovery_value)
    public ImageView ivLowTempHeatingRecoveryValue;
    @BindView(R.id.et_power_board_temp_value)
    public EditText etPowerBoardTempValue;
    @BindView(R.id.et_power_board_temp_recovery_value)
    public EditText etPowerBoardTempRecoveryValue;
    @BindView(R.id.et_balanced_temp_protection_value)
    public EditText etBalancedTempProtectionValue;
    @BindView(R.id.et_balanced_temp_recovery_value)
    public EditText etBalancedTempRecoveryValue;
    @BindView(R.id.et_battery_temp_protection_value)
    public EditText etBatteryTempProtectionValue;
    @BindView(R.id.et_battery_temp_recovery_value)
    public EditText etBatteryTempRecoveryValue;
    @BindView(R.id.et_low_temp_protection_value)
    public EditText etLowTempProtectionValue;
    @BindView(R.id.et_low_temp_recovery_value)
    public EditText etLowTempRecoveryValue;
    @BindView(R.id.et_low_temp_heating_value)
    public EditText etLowTempHeatingValue;
    @BindView(R.id.et_low_temp_heating_recovery_value)
    public EditText etLowTempHeatingRecoveryValue;
    /**
     * Set in onCreateView and released in onDestroyView; the bound views are only usable between
     * those two calls.
     */
    public Unbinder unbinder;
    /**
     * Kept as a field so the password callback can dismiss the same dialog it was created from.
     */
    public SecureLoginDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_temp, container, false);
        // Binds the @BindView fields and the @OnClick handler to this inflated layout.
        unbinder = ButterKnife.bind(this, inflate);
        // Makes this fragment the single receiver of BluetoothTool responses while its view
        // exists.
        BluetoothTool.getInstance().setDataCallback(this);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Clears the callback only if it still points here, so a receiver registered later by
        // another screen is left in place.
        if (BluetoothTool.getInstance().dataCallback == this) {
            BluetoothTool.getInstance().dataCallback = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the read chain 500 ms after every resume, so returning to the fragment rereads
        // all ten values; the chain then advances from updateTempDisplay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestRead(0xcd, true);
            }
        }, 500);
    }

    /**
     * Each icon writes the text of its own field to one register; a field that is empty, or holds
     * only minus signs, is skipped and left as typed.
     */
    @OnClick({R.id.iv_power_board_temp_value, R.id.iv_power_board_temp_recovery_value, R.id.iv_balanced_temp_protection_value, R.id.iv_balanced_temp_recovery_value, R.id.iv_battery_temp_protection_value, R.id.iv_battery_temp_recovery_value, R.id.iv_low_temp_protection_value, R.id.iv_low_temp_recovery_value, R.id.iv_low_temp_heating_value, R.id.iv_low_temp_heating_recovery_value})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_power_board_temp_value:
                String tempValue = etPowerBoardTempValue.getText().toString();
                if (TextUtils.isEmpty(tempValue.replace("-", ""))) {
                    return;
                }
                // The first six fields are parsed with any leading minus kept, so "-5" is sent as
                // 35 and "70" as 110.
                writeValue(view.getId(), 0xcd, Integer.valueOf(etPowerBoardTempValue.getText().toString()) + TEMP_OFFSET);
                etPowerBoardTempValue.setText("");
                break;
            case R.id.iv_power_board_temp_recovery_value:
                tempValue = etPowerBoardTempRecoveryValue.getText().toString();
                if (TextUtils.isEmpty(tempValue.replace("-", ""))) {
                    return;
                }
                writeValue(view.getId(), 0xce, Integer.valueOf(etPowerBoardTempRecoveryValue.getText().toString()) + TEMP_OFFSET);
                etPowerBoardTempRecoveryValue.setText("");
                break;
            case R.id.iv_balanced_temp_protection_value:
                tempValue = etBalancedTempProtectionValue.getText().toString();
                if (TextUtils.isEmpty(tempValue.replace("-", ""))) {
                    return;
                }
                writeValue(view.getId(), 0xcf, Integer.valueOf(etBalancedTempProtectionValue.getText().toString()) + TEMP_OFFSET);
                etBalancedTempProtectionValue.setText("");
                break;
            case R.id.iv_balanced_temp_recovery_value:
                tempValue = etBalancedTempRecoveryValue.getText().toString();
                if (TextUtils.isEmpty(tempValue.replace("-", ""))) {
                    return;
                }
                writeValue(view.getId(), 0xd0, Integer.valueOf(etBalancedTempRecoveryValue.getText().toString()) + TEMP_OFFSET);
                etBalancedTempRecoveryValue.setText("");
                break;
            case R.id.iv_battery_temp_protection_value:
                tempValue = etBatteryTempProtectionValue.getText().toString();
                if (TextUtils.isEmpty(tempValue.replace("-", ""))) {
                    return;
                }
                writeValue(view.getId(), 0xd1, Integer.valueOf(etBatteryTempProtectionValue.getText().toString()) + TEMP_OFFSET);
                etBatteryTempProtectionValue.setText("");
                break;
            case R.id.iv_battery_temp_recovery_value:
                tempValue = etBatteryTempRecoveryValue.getText().toString();
                if (TextUtils.isEmpty(tempValue.replace("-", ""))) {
                    return;
                }
                writeValue(view.getId(), 0xd2, Integer.valueOf(etBatteryTempRecoveryValue.getText().toString()) + TEMP_OFFSET);
                etBatteryTempRecoveryValue.setText("");
                break;
            case R.id.iv_low_temp_protection_value:
                tempValue = etLowTempProtectionValue.getText().toString();
                if (TextUtils.isEmpty(tempValue.replace("-", ""))) {
                    return;
                }
                // The last four fields strip every minus sign and then apply it by hand: "-10" is
                // sent as 40 − 10 = 30 and "15" as 15 + 40 = 55.
                if (tempValue.contains("-")) {
                    writeValue(view.getId(), 0xdc, TEMP_OFFSET - Integer.valueOf(tempValue.replace("-", "")));
                } else {
                    writeValue(view.getId(), 0xdc, Integer.valueOf(tempValue.replace("-", "")) + TEMP_OFFSET);
                }
                etLowTempProtectionValue.setText("");
                break;
            case R.id.iv_low_temp_recovery_value:
                tempValue = etLowTempRecoveryValue.getText().toString();
                if (TextUtils.isEmpty(tempValue.replace("-", ""))) {
                    return;
                }
                if (tempValue.contains("-")) {
                    writeValue(view.getId(), 0xdd, TEMP_OFFSET - Integer.valueOf(tempValue.replace("-", "")));
                } else {
                    writeValue(view.getId(), 0xdd, Integer.valueOf(tempValue.replace("-", "")) + TEMP_OFFSET);
                }
                etLowTempRecoveryValue.setText("");
                break;
            case R.id.iv_low_temp_heating_value:
                tempValue = etLowTempHeatingValue.getText().toString();
                if (TextUtils.isEmpty(tempValue.replace("-", ""))) {
                    return;
                }
                if (tempValue.contains("-")) {
                    writeValue(view.getId(), 0xe9, TEMP_OFFSET - Integer.valueOf(tempValue.replace("-", "")));
                } else {
                    writeValue(view.getId(), 0xe9, Integer.valueOf(tempValue.replace("-", "")) + TEMP_OFFSET);
                }
                etLowTempHeatingValue.setText("");
                break;
            case R.id.iv_low_temp_heating_recovery_value:
                tempValue = etLowTempHeatingRecoveryValue.getText().toString();
                if (TextUtils.isEmpty(tempValue.replace("-", ""))) {
                    return;
                }
                if (tempValue.contains("-")) {
                    writeValue(view.getId(), 0xea, TEMP_OFFSET - Integer.valueOf(tempValue.replace("-", "")));
                } else {
                    writeValue(view.getId(), 0xea, Integer.valueOf(tempValue.replace("-", "")) + TEMP_OFFSET);
                }
                etLowTempHeatingRecoveryValue.setText("");
                break;
        }
    }

    /**
     * target appears only in the log lines; addr and value are what get written, either directly
     * or after a password check.
     */
    public final void writeValue(int target, int addr, int value) {
        Log.d("zsw TempFragment", "verifyDialog() called with: target = [" + target + "], setAddr = [" + Integer.toHexString(addr) + "], value = [" + value + "]");
        // When a password is required, the write is deferred: the dialog hands the password,
        // address and value to verifyPwd, whose verify packet carries them until
        // onSpecialResponse.
        if (BluetoothTool.getInstance().needVerifyPwd()) {
            dialog = new SecureLoginDialog(getContext());
            dialog.callback = new SecureLoginDialog.SecureLoginCallback() {
                @Override
                public void onPasswordEntered(String password) {
                    verifyPwd(password, addr, value);
                    dialog.dismiss();
                }
            };
            dialog.show();
        } else {
            // No password needed, so the value is written at once.
            execute(target, addr, value);
        }
    }

    private void execute(int target, int setaddr, int value) {
        Log.d("zsw TempFragment", "execute() called with: target = [" + target + "], setaddr = [" + setaddr + "], value = [" + value + "]");
        // Writes value to the register setaddr with function 6; its echo comes back through
        // onWriteResult.
        BluetoothTool.getInstance().sendCommand(setaddr, 6, value);
    }

    /**
     * Sends nothing when isRead is false, which is how a write echo shown by updateTempDisplay
     * avoids starting the read chain.
     */
    public final void requestRead(int setaddr, boolean isRead) {
        if (isRead) {
            // Asks for one register at setaddr with function 0x03; the reply arrives in onResponse
            // with the same address.
            BluetoothTool.getInstance().writeData2(setaddr, 0x03, 1);
        }
    }

    /**
     * Read replies come from BluetoothTool, and updateTempDisplay touches views, so the work is
     * moved onto the UI thread.
     */
    @Override
    public void onResponse(final int addr, final byte[] data) {
        Log.d("zsw TempFragment", "getReturnData() called with: addr = [" + addr + "], data = [" + HexUtils.bytesToHex(data) + "]");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // true selects parseReadValue and lets the reply request the next register.
                updateTempDisplay(TempFragment.this, addr, data, true);
            }
        });
    }

    @Override
    public void onWriteResult(final int addr, final byte[] data, int function) {
        Log.d("zsw TempFragment", "getReturnData() called with: addr = [" + addr + "], data = [" + HexUtils.bytesToHex(data) + "], function = [" + function + "]");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // false selects parseWriteValue, stops the read chain and makes updateTempDisplay
                // send the 0xe1 command.
                updateTempDisplay(TempFragment.this, addr, data, false);
            }
        });
    }

    /**
     * 验证密码
     */
    private void verifyPwd(String pwd, int setaddr, int value) {
        // Builds the 16-value verify block: ten fixed leading values followed by six password
        // slots that stay zero unless filled.
        int[] data = {0xC3, 0xDC, 0xC2, 0xEB, 0xD1, 0xE9, 0xD6, 0xA4, 0xA3, 0xBA, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        // Each password character is parsed as one hex digit into its own slot, so "12ab" fills
        // slots 10–13 with 1, 2, 0xa and 0xb and leaves 14 and 15 at zero.
        for (int i = 0; i < pwd.toCharArray().length; i++) {
            data[10 + i] = Integer.parseInt(pwd.toCharArray()[i] + "", 16);
        }
        // 16 data bytes followed by the two CRC bytes; the CRC is computed over the int values
        // before they are narrowed to bytes.
        byte[] packet = new byte[18];
        String crc = BluetoothTool.getInstance().crc16(data);
        Log.d("zsw TempFragment", "verifyPwd: crc =" + crc);
        // Narrows each value to a byte; all fixed values and hex digits fit in 0x00–0xFF.
        for (int i = 0; i < 16; i++) {
            packet[i] = (byte) data[i];
        }
        // The CRC string is read as four hex characters, and its first two become byte 16. For
        // example, "1A2B" gives packet[16] = 0x1A and packet[17] = 0x2B.
        packet[16] = (byte) Integer.parseInt(crc.substring(0, 2), 16);
        packet[17] = (byte) Integer.parseInt(crc.substring(2, 4), 16);
        // Function tag 1000 marks this as the password check; setaddr and value go with it so the
        // pending write can be done once the check answers.
        BluetoothTool.getInstance().writeSpecialDataWithAddr(1000, packet, setaddr, value);
    }

    @Override
    public void onSpecialResponse(int setaddr, byte[] data, int function, int value) {
        Log.d("zsw TempFragment", "setDataVerifyPwd() called with: setaddr = [" + setaddr + "], data = [" + HexUtils.bytesToHex(data) + "], function = [" + function + "], value = [" + value + "]");
        // Completes the write that writeValue deferred, only for the 1000 tag used by verifyPwd
        // and only when value is not −1.
        if (function == 1000 && value != -1) {
            BluetoothTool.getInstance().sendCommand(setaddr, 6, value);
        }
    }

    /**
     * Static helper that shows one register on the fragment's views: isRefresh true reads the
     * reply as a read response and requests the next register in the chain, false reads it as a
     * write echo and requests nothing.
     */
    public static void updateTempDisplay(TempFragment fragment, int addr, byte[] data, boolean isRefresh) {
        // Each case also has its own try, so a reply that fails to parse still moves the chain on
        // to the next register; this outer try guards the rest.
        try {
            switch (addr) {
                case 0xcd:
                    try {
                        if (isRefresh) {
                            // A stored 105 is shown as 105 − 40 = "65℃", reversing the offset
                            // added in onViewClicked.
                            fragment.tvPowerBoardTempValue.setText((BmsParser.parseReadValue(data) - TEMP_OFFSET) + "℃");
                        } else {
                            fragment.tvPowerBoardTempValue.setText((BmsParser.parseWriteValue(data) - TEMP_OFFSET) + "℃");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Chains on to the next register; the order is cd, ce, cf, d0, d1, d2, dc, dd,
                    // e9, ea.
                    fragment.requestRead(0xce, isRefresh);
                    break;
                case 0xce:
                    try {
                        if (isRefresh) {
                            fragment.tvPowerBoardTempRecoveryValue.setText((BmsParser.parseReadValue(data) - TEMP_OFFSET) + "℃");
                        } else {
                            fragment.tvPowerBoardTempRecoveryValue.setText((BmsParser.parseWriteValue(data) - TEMP_OFFSET) + "℃");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    fragment.requestRead(0xcf, isRefresh);
                    break;
                case 0xcf:
                    try {
                        if (isRefresh) {
                            fragment.tvBalancedTempProtectionValue.setText((BmsParser.parseReadValue(data) - TEMP_OFFSET) + "℃");
                        } else {
                            fragment.tvBalancedTempProtectionValue.setText((BmsParser.parseWriteValue(data) - TEMP_OFFSET) + "℃");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    fragment.requestRead(0xD0, isRefresh);
                    break;
                case 0xD0:
                    try {
                        if (isRefresh) {
                            fragment.tvBalancedTempRecoveryValue.setText((BmsParser.parseReadValue(data) - TEMP_OFFSET) + "℃");
                        } else {
                            fragment.tvBalancedTempRecoveryValue.setText((BmsParser.parseWriteValue(data) - TEMP_OFFSET) + "℃");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    fragment.requestRead(0xD1, isRefresh);
                    break;
                case 0xD1:
                    try {
                        if (isRefresh) {
                            fragment.tvBatteryTempProtectionValue.setText((BmsParser.parseReadValue(data) - TEMP_OFFSET) + "℃");
                        } else {
                            fragment.tvBatteryTempProtectionValue.setText((BmsParser.parseWriteValue(data) - TEMP_OFFSET) + "℃");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    fragment.requestRead(0xD2, isRefresh);
                    break;
                case 0xD2:
                    try {
                        if (isRefresh) {
                            fragment.tvBatteryTempRecoveryValue.setText((BmsParser.parseReadValue(data) - TEMP_OFFSET) + "℃");
                        } else {
                            fragment.tvBatteryTempRecoveryValue.setText((BmsParser.parseWriteValue(data) - TEMP_OFFSET) + "℃");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    fragment.requestRead(0xdc, isRefresh);
                    break;
                case 0xdc:
                    try {
                        if (isRefresh) {
                            fragment.tvLowTempProtectionValue.setText((BmsParser.parseReadValue(data) - TEMP_OFFSET) + "℃");
                        } else {
                            fragment.tvLowTempProtectionValue.setText((BmsParser.parseWriteValue(data) - TEMP_OFFSET) + "℃");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    fragment.requestRead(0xdd, isRefresh);
                    break;
                case 0xdd:
                    try {
                        if (isRefresh) {
                            fragment.tvLowTempRecoveryValue.setText((BmsParser.parseReadValue(data) - TEMP_OFFSET) + "℃");
                        } else {
                            fragment.tvLowTempRecoveryValue.setText((BmsParser.parseWriteValue(data) - TEMP_OFFSET) + "℃");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    fragment.requestRead(0xe9, isRefresh);
                    break;
                case 0xe9:
                    try {
                        if (isRefresh) {
                            fragment.tvLowTempHeatingValue.setText((BmsParser.parseReadValue(data) - TEMP_OFFSET) + "℃");
                        } else {
                            fragment.tvLowTempHeatingValue.setText((BmsParser.parseWriteValue(data) - TEMP_OFFSET) + "℃");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    fragment.requestRead(0xea, isRefresh);
                    break;
                case 0xea:
                    try {
                        if (isRefresh) {
                            fragment.tvLowTempHeatingRecoveryValue.setText((BmsParser.parseReadValue(data) - TEMP_OFFSET) + "℃");
                        } else {
                            fragment.tvLowTempHeatingRecoveryValue.setText((BmsParser.parseWriteValue(data) - TEMP_OFFSET) + "℃");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 0xea ends the chain, so no further read is requested.
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After any write echo except one for 0xe1 itself, the 0xe1 register is written with 1;
        // skipping 0xe1 stops that echo from sending the same command again.
        if (addr != 0xe1 && !isRefresh) {
            BluetoothTool.getInstance().sendCommand(0xe1, 6, 1);
        }
    }
}
