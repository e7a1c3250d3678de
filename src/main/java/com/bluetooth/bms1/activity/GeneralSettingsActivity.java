/*
 * Shows a settings screen whose icons mirror values read from a Bluetooth device and whose clicks
 * write new values to it. Each click goes from onViewClicked to executeWithPassword, which either
 * runs execute at once or first asks for a password that sendPassword writes; when the reply
 * arrives in onWriteResult with function 0, the stored executeTarget and executeMode are run. On
 * resume a chain of reads starts at 215, and each reply in onResponse updates icons and requests
 * the next address: 215, 216, 217, 214, 192, then 232. Write replies with a nonzero function
 * update the matching icon and, except for 225 itself, send command 225. Every view change is
 * posted through runOnUiThread.
 */
package com.bluetooth.bms1.activity;

import android.os.Bundle;
import android.os.Handler;
import util.FormUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bluetooth.bms1.R;

import app.ble.BluetoothTool;
import app.ble.BmsParser;

import dialog.SecureLoginDialog;
import dialog.SuccessDialog;
import dialog.SysRestartDialog;

import util.ToastUtils;

import app.ui.listeners.HexUtils;

public class GeneralSettingsActivity extends BaseActivity implements BluetoothTool.BleDataCallback {
    /**
     * Android resource ids are never 0, so this value matches none of the cases in the 192 reply
     * handler and no result dialog appears for it.
     */
    public static final int NO_TARGET = 0;

    /**
     * Filled by ButterKnife.bind in onCreate. For the toggle icons, the selected state is what
     * execute reads to decide whether to write 0 or 1.
     */
    @BindView(R.id.iv_back)
    public ImageView ivBack;

    @BindView(R.id.iv_balance_switch)
    public ImageView ivBalanceSwitch;

    /**
     * The four heating icons are set together from one mode value, so after a reply at most one of
     * them is selected. onViewClicked ignores a click on the one that is already selected.
     */
    @BindView(R.id.iv_charge_and_discharge_heating)
    public ImageView ivChargeAndDischargeHeating;

    @BindView(R.id.iv_charging_heating)
    public ImageView ivChargingHeating;

    @BindView(R.id.iv_charging_mos_tube)
    public ImageView ivChargingMosTube;

    @BindView(R.id.iv_dedicated_charger)
    public ImageView ivDedicatedCharger;

    @BindView(R.id.iv_discharge_heating)
    public ImageView ivDischargeHeating;

    @BindView(R.id.iv_discharging_mos_tube)
    public ImageView ivDischargingMosTube;

    @BindView(R.id.iv_heating_off)
    public ImageView ivHeatingOff;

    @BindView(R.id.iv_smart_sleep)
    public ImageView ivSmartSleep;
    /**
     * View id of the action waiting for a password or a reply; 0 until the first action and again
     * on each resume. It is read again in onResponse(192) and after the password is accepted.
     */
    public int executeTarget;
    /** The heating mode stored with executeTarget, handed on after the password. */
    public int executeMode;
    /**
     * Kept in fields so onStop can dismiss whichever dialog is still showing. Each new prompt
     * replaces the reference, so only the latest dialog of each kind can be dismissed there.
     */
    public SuccessDialog successDialog;
    public SecureLoginDialog secureLoginDialog;
    public SysRestartDialog sysRestartDialog;

    /**
     * The three battery-type labels act as buttons. They carry no selected state, and their
     * outcome is reported by a dialog after the 192 read.
     */
    @BindView(R.id.tv_iron_phosphate_battery)
    public TextView tvIronPhosphateBattery;

    @BindView(R.id.tv_lithium_titanate_battery)
    public TextView tvLithiumTitanateBattery;

    @BindView(R.id.tv_ternary_lithium_battery)
    public TextView tvTernaryLithiumBattery;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    /**
     * Runs the action for view id target. mode is the heating mode and only matters for the four
     * heating ids; every other case ignores it.
     */
    public final void execute(int target, int mode) {
        Log.d("zsw GeneralSettings", "execute() called with: target = [" + target + "]");
        // block is filled only by the three battery-type cases. The other cases write through
        // sendCommand and leave it unused.
        byte[] block = new byte[10];
        switch (target) {
            case R.id.iv_balance_switch:
                // Writes the opposite of the icon's current state: selected sends 0 and unselected
                // sends 1. The icon is not changed here; it follows the reply that onWriteResult
                // handles under 214.
                if (this.ivBalanceSwitch.isSelected()) {
                    BluetoothTool.getInstance().sendCommand(214, 6, 0);
                    return;
                } else {
                    BluetoothTool.getInstance().sendCommand(214, 6, 1);
                    return;
                }
            case R.id.iv_charge_and_discharge_heating:
            case R.id.iv_charging_heating:
            case R.id.iv_discharge_heating:
            case R.id.iv_heating_off:
                // mode goes out unchanged. onViewClicked passes 0 to 3 for these views, the same
                // values that replies to 232 map back to the four heating icons.
                BluetoothTool.getInstance().sendCommand(232, 6, mode);
                return;
            // Same toggle rule as 214, and the icon is updated from the 215 write reply.
            case R.id.iv_charging_mos_tube:
                if (this.ivChargingMosTube.isSelected()) {
                    BluetoothTool.getInstance().sendCommand(215, 6, 0);
                    return;
                } else {
                    BluetoothTool.getInstance().sendCommand(215, 6, 1);
                    return;
                }
            // Same toggle rule, and the icon is updated from the 217 write reply.
            case R.id.iv_dedicated_charger:
                if (this.ivDedicatedCharger.isSelected()) {
                    BluetoothTool.getInstance().sendCommand(217, 6, 0);
                    return;
                } else {
                    BluetoothTool.getInstance().sendCommand(217, 6, 1);
                    return;
                }
            // Same toggle rule, and the icon is updated from the 216 write reply.
            case R.id.iv_discharging_mos_tube:
                if (this.ivDischargingMosTube.isSelected()) {
                    BluetoothTool.getInstance().sendCommand(216, 6, 0);
                    return;
                } else {
                    BluetoothTool.getInstance().sendCommand(216, 6, 1);
                    return;
                }
            case R.id.iv_smart_sleep:
                // The icon is selected while the dialog asks; command 226 is only sent from
                // onConfirm, and onCancel puts the icon back as it was.
                final boolean smartSleepWas = this.ivSmartSleep.isSelected();
                this.ivSmartSleep.setSelected(true);
                this.sysRestartDialog = new SysRestartDialog(this);
                this.sysRestartDialog.message = getString(R.string.smart_sleep_need_to_be_charged_to_activate);
                this.sysRestartDialog.setIcon(true);
                this.sysRestartDialog.callback = new SysRestartDialog.SysRestartCallback() {
                    @Override
                    public void onCancel() {
                        GeneralSettingsActivity.this.ivSmartSleep.setSelected(smartSleepWas);
                    }

                    @Override
                    public void onConfirm() {
                        // Value 1 is the only one sent for 226 on this screen; no path here writes
                        // 0.
                        BluetoothTool.getInstance().sendCommand(226, 6, 1);
                    }
                };
                this.sysRestartDialog.show();
                return;
            // A fixed ten-byte block is written with writeSpecialData2, and 200 ms later address
            // 192 is read. The reply reaches onResponse while executeTarget still holds this id,
            // and that id selects the expected value to compare against.
            case R.id.tv_iron_phosphate_battery:
                block[0] = -63;
                block[1] = -41;
                block[2] = -53;
                block[3] = -31;
                block[4] = -52;
                block[5] = -6;
                block[6] = -75;
                block[7] = -25;
                block[8] = -77;
                block[9] = -40;
                BluetoothTool.getInstance().writeSpecialData2(0, block);
                // Handler() binds to the looper of the calling thread. execute is reached from
                // click handling and from the password reply, which is posted with runOnUiThread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BluetoothTool.getInstance().writeData2(192, 3, 1);
                    }
                }, 200L);
                return;
            // Same sequence as the iron phosphate case with its own ten bytes. The 192 reply is
            // compared with 2800 instead of 3650.
            case R.id.tv_lithium_titanate_battery:
                block[0] = -18;
                block[1] = -47;
                block[2] = -53;
                block[3] = -31;
                block[4] = -17;
                block[5] = -82;
                block[6] = -75;
                block[7] = -25;
                block[8] = -77;
                block[9] = -40;
                BluetoothTool.getInstance().writeSpecialData2(0, block);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BluetoothTool.getInstance().writeData2(192, 3, 1);
                    }
                }, 200L);
                return;
            // Same sequence again with its own ten bytes. Here the 192 reply must equal 4200.
            case R.id.tv_ternary_lithium_battery:
                block[0] = -56;
                block[1] = -3;
                block[2] = -44;
                block[3] = -86;
                block[4] = -17;
                block[5] = -82;
                block[6] = -75;
                block[7] = -25;
                block[8] = -77;
                block[9] = -40;
                BluetoothTool.getInstance().writeSpecialData2(0, block);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BluetoothTool.getInstance().writeData2(192, 3, 1);
                    }
                }, 200L);
                return;
            // Any other id, NO_TARGET included, sends nothing.
            default:
                return;
        }
    }

    /**
     * The target is stored before any prompt so the password reply in onWriteResult knows what to
     * run, with mode beside it in executeMode. When needVerifyPwd is false the action runs at once.
     */
    public final void executeWithPassword(int target, int mode) {
        this.executeTarget = target;
        this.executeMode = mode;
        // When the tool reports that no check is needed, no password packet is written and the
        // action runs at once below with the same target and mode.
        if (BluetoothTool.getInstance().needVerifyPwd()) {
            SecureLoginDialog secureLoginDialog = new SecureLoginDialog(this);
            secureLoginDialog.callback = new SecureLoginDialog.SecureLoginCallback() {
                @Override
                public void onPasswordEntered(String password) {
                    GeneralSettingsActivity.sendPassword(GeneralSettingsActivity.this, password);
                }
            };
            // Stored so sendPassword can dismiss it after writing the packet, and so onStop can
            // close it if the screen stops while it is open.
            this.secureLoginDialog = secureLoginDialog;
            secureLoginDialog.show();
            return;
        }
        execute(target, mode);
    }

    private static void sendPassword(GeneralSettingsActivity generalSettingsActivity, String password) {
        // Builds a 16-int frame of ten fixed leading values followed by the password characters in
        // indexes 10 to 15. It computes crc16 over those 16 ints and appends the two CRC bytes,
        // giving an 18-byte packet.
        char[] pwdChars = password.toCharArray();
        // Slots the password does not reach stay 0. For example, a four-character password leaves
        // data[14] and data[15] at 0, and the CRC covers those zeros.
        int[] data = new int[16];
        data[0] = 195;
        data[1] = 220;
        data[2] = 194;
        data[3] = 235;
        data[4] = 209;
        data[5] = 233;
        data[6] = 214;
        data[7] = 164;
        data[8] = 163;
        data[9] = 186;
        // Password characters follow the ten fixed values
        for (int i = 0; i < pwdChars.length; i++) {
            data[i + 10] = FormUtils.digit(pwdChars[i]);
        }
        byte[] packet = new byte[18];
        // The CRC is computed on the int values before the byte cast. It is returned as a hex
        // string whose first two characters become packet[16] and whose next two become
        // packet[17]; a result of "1A2B" gives 0x1A and 0x2B.
        String crc16 = BluetoothTool.getInstance().crc16(data);
        for (int i = 0; i < 16; i++) {
            // Values above 127 wrap when cast, so 200 becomes -56; the bit pattern sent is
            // unchanged.
            packet[i] = (byte) data[i];
        }
        packet[16] = (byte) Integer.parseInt(crc16.substring(0, 2), 16);
        packet[17] = (byte) Integer.parseInt(crc16.substring(2, 4), 16);
        // The reply to this write comes back to onWriteResult with function 0, where its payload
        // decides between a rejection toast and running the stored target.
        BluetoothTool.getInstance().writeSpecialData2(0, packet);
        // executeWithPassword set this field before show, so it refers to the dialog that
        // collected this password.
        generalSettingsActivity.secureLoginDialog.dismiss();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_general_settings);
        // bind must follow setContentView so the bound ids exist in the decor view. It also
        // attaches onViewClicked to every id listed in its @OnClick.
        ButterKnife.bind(this, getWindow().getDecorView());
        this.tvTitle.setText("常规电池操作");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further replies from reaching this activity once it is destroyed. onResume
        // registers it again whenever the screen returns.
        BluetoothTool.getInstance().setDataCallback(null);
    }

    @Override
    public void onResponse(final int addr, final byte[] data) {
        Log.d("zsw GeneralSettings", "getReturnData() called with: addr = [" + Integer.toHexString(addr) + "], data = [" + HexUtils.toHexString(data) + "]");
        // Handles read replies. Every case except 232 posts its icon update and then requests the
        // next address, so the single read in onResume walks 215, 216, 217, 214, 192 and 232 in
        // turn.
        switch (addr) {
            case 192:
                Log.i("zsw GeneralSettings", "getReturnData: execute_target =" + this.executeTarget);
                // The runnable reads executeTarget when it runs, not when the reply arrived. The
                // value from parseReadValue is checked only while the field holds one of the three
                // battery-type ids.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (GeneralSettingsActivity.this.executeTarget) {
                            case R.id.tv_iron_phosphate_battery:
                                try {
                                    // The expected value differs per battery type. A mismatch
                                    // shows a dialog whose Try repeats the whole battery-type
                                    // write, password check included. A parse exception skips the
                                    // dialog entirely.
                                    if (BmsParser.parseReadValue(data) == 3650) {
                                        SuccessDialog dialog = new SuccessDialog(GeneralSettingsActivity.this);
                                        dialog.showRetry = false;
                                        dialog.okCallback = new SuccessDialog.SuccessOkCallback() {
                                            @Override
                                            public void onOk() {
                                                // OK sends command 225 with value 1, the same
                                                // command that onWriteResult sends after write
                                                // replies other than 225.
                                                BluetoothTool.getInstance().sendCommand(225, 6, 1);
                                            }
                                        };
                                        dialog.message = GeneralSettingsActivity.this.getString(R.string.iron_phosphate_battery_protection_mode_is_set_successfully);
                                        GeneralSettingsActivity.this.successDialog = dialog;
                                    } else {
                                        SuccessDialog dialog = new SuccessDialog(GeneralSettingsActivity.this);
                                        dialog.showRetry = true;
                                        dialog.message = GeneralSettingsActivity.this.getString(R.string.iron_phosphate_battery_protection_mode_is_set_failly);
                                        dialog.retryCallback = new SuccessDialog.RetryCallback() {
                                            @Override
                                            public void onRetry() {
                                                // Retry passes -1 as the mode, which execute ignores
                                                // for battery-type ids.
                                                GeneralSettingsActivity.this.executeWithPassword(R.id.tv_iron_phosphate_battery, -1);
                                            }
                                        };
                                        GeneralSettingsActivity.this.successDialog = dialog;
                                    }
                                    GeneralSettingsActivity.this.successDialog.show();
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            case R.id.tv_lithium_titanate_battery:
                                try {
                                    // Same flow as the iron phosphate case, with success only when
                                    // the read value equals 2800.
                                    if (BmsParser.parseReadValue(data) == 2800) {
                                        SuccessDialog dialog = new SuccessDialog(GeneralSettingsActivity.this);
                                        dialog.showRetry = false;
                                        dialog.okCallback = new SuccessDialog.SuccessOkCallback() {
                                            @Override
                                            public void onOk() {
                                                BluetoothTool.getInstance().sendCommand(225, 6, 1);
                                            }
                                        };
                                        dialog.message = GeneralSettingsActivity.this.getString(R.string.lithium_titanate_battery_protection_mode_is_set_successfully);
                                        GeneralSettingsActivity.this.successDialog = dialog;
                                    } else {
                                        SuccessDialog dialog = new SuccessDialog(GeneralSettingsActivity.this);
                                        dialog.showRetry = true;
                                        dialog.message = GeneralSettingsActivity.this.getString(R.string.lithium_titanate_battery_protection_mode_is_set_failly);
                                        dialog.retryCallback = new SuccessDialog.RetryCallback() {
                                            @Override
                                            public void onRetry() {
                                                GeneralSettingsActivity.this.executeWithPassword(R.id.tv_lithium_titanate_battery, -1);
                                            }
                                        };
                                        GeneralSettingsActivity.this.successDialog = dialog;
                                    }
                                    GeneralSettingsActivity.this.successDialog.show();
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            case R.id.tv_ternary_lithium_battery:
                                try {
                                    // Same flow again, with success only when the read value
                                    // equals 4200.
                                    if (BmsParser.parseReadValue(data) == 4200) {
                                        SuccessDialog dialog = new SuccessDialog(GeneralSettingsActivity.this);
                                        dialog.showRetry = false;
                                        dialog.okCallback = new SuccessDialog.SuccessOkCallback() {
                                            @Override
                                            public void onOk() {
                                                BluetoothTool.getInstance().sendCommand(225, 6, 1);
                                            }
                                        };
                                        dialog.message = GeneralSettingsActivity.this.getString(R.string.ternary_lithium_battery_protection_mode_is_set_successfully);
                                        GeneralSettingsActivity.this.successDialog = dialog;
                                    } else {
                                        SuccessDialog dialog = new SuccessDialog(GeneralSettingsActivity.this);
                                        dialog.showRetry = true;
                                        dialog.message = GeneralSettingsActivity.this.getString(R.string.ternary_lithium_battery_protection_mode_is_set_failly);
                                        dialog.retryCallback = new SuccessDialog.RetryCallback() {
                                            @Override
                                            public void onRetry() {
                                                GeneralSettingsActivity.this.executeWithPassword(R.id.tv_ternary_lithium_battery, -1);
                                            }
                                        };
                                        GeneralSettingsActivity.this.successDialog = dialog;
                                    }
                                    GeneralSettingsActivity.this.successDialog.show();
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            // NO_TARGET and every toggle or heating id end here with no dialog,
                            // but the chain still continues below.
                            default:
                                return;
                        }
                    }
                });
                // Sent right after the dialog work is posted, before that runnable runs. It asks
                // for the heating mode as the last link of the chain.
                BluetoothTool.getInstance().writeData2(232, 3, 1);
                return;
            case 214:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Only 1 selects the icon; 0 or any other number clears it. A parse
                            // exception leaves the icon as it was.
                            if (BmsParser.parseReadValue(data) == 1) {
                                GeneralSettingsActivity.this.ivBalanceSwitch.setSelected(true);
                            } else {
                                GeneralSettingsActivity.this.ivBalanceSwitch.setSelected(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // 214 is reached from the 217 reply, and its own reply leads on to 192.
                BluetoothTool.getInstance().writeData2(192, 3, 1);
                return;
            case 215:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (BmsParser.parseReadValue(data) == 1) {
                                GeneralSettingsActivity.this.ivChargingMosTube.setSelected(true);
                            } else {
                                GeneralSettingsActivity.this.ivChargingMosTube.setSelected(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Next link: the 215 reply asks for 216.
                BluetoothTool.getInstance().writeData2(216, 3, 1);
                return;
            case 216:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (BmsParser.parseReadValue(data) == 1) {
                                GeneralSettingsActivity.this.ivDischargingMosTube.setSelected(true);
                            } else {
                                GeneralSettingsActivity.this.ivDischargingMosTube.setSelected(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Next link: the 216 reply asks for 217.
                BluetoothTool.getInstance().writeData2(217, 3, 1);
                return;
            case 217:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (BmsParser.parseReadValue(data) == 1) {
                                GeneralSettingsActivity.this.ivDedicatedCharger.setSelected(true);
                            } else {
                                GeneralSettingsActivity.this.ivDedicatedCharger.setSelected(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Next link: the 217 reply asks for 214.
                BluetoothTool.getInstance().writeData2(214, 3, 1);
                return;
            case 232:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Modes 0 to 3 each select one icon and clear the other three. Any
                            // other value matches no branch and leaves all four as they were.
                            int heatingMode = BmsParser.parseReadValue(data);
                            if (heatingMode == 0) {
                                GeneralSettingsActivity.this.ivHeatingOff.setSelected(true);
                                GeneralSettingsActivity.this.ivChargingHeating.setSelected(false);
                                GeneralSettingsActivity.this.ivDischargeHeating.setSelected(false);
                                GeneralSettingsActivity.this.ivChargeAndDischargeHeating.setSelected(false);
                            } else if (heatingMode == 1) {
                                GeneralSettingsActivity.this.ivHeatingOff.setSelected(false);
                                GeneralSettingsActivity.this.ivChargingHeating.setSelected(true);
                                GeneralSettingsActivity.this.ivDischargeHeating.setSelected(false);
                                GeneralSettingsActivity.this.ivChargeAndDischargeHeating.setSelected(false);
                            } else if (heatingMode == 2) {
                                GeneralSettingsActivity.this.ivHeatingOff.setSelected(false);
                                GeneralSettingsActivity.this.ivChargingHeating.setSelected(false);
                                GeneralSettingsActivity.this.ivDischargeHeating.setSelected(true);
                                GeneralSettingsActivity.this.ivChargeAndDischargeHeating.setSelected(false);
                            } else if (heatingMode == 3) {
                                GeneralSettingsActivity.this.ivHeatingOff.setSelected(false);
                                GeneralSettingsActivity.this.ivChargingHeating.setSelected(false);
                                GeneralSettingsActivity.this.ivDischargeHeating.setSelected(false);
                                GeneralSettingsActivity.this.ivChargeAndDischargeHeating.setSelected(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The chain ends here and nothing further is read.
                return;
            default:
                return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The callback is registered before the first read so its reply is not lost. The read
        // itself waits 500 ms. No action waits any more, so the chain's 192 shows no dialog.
        this.executeTarget = NO_TARGET;
        BluetoothTool.getInstance().setDataCallback(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BluetoothTool.getInstance().writeData2(215, 3, 1);
            }
        }, 500L);
    }

    /**
     * No special response changes this screen. The password result is handled in onWriteResult.
     */
    @Override
    public void onSpecialResponse(int setAddr, byte[] data, int function, int extra) {
    }

    @Override
    public void onStop() {
        // Dismissing here keeps dialogs from outliving the visible screen. A pending action stays
        // in executeTarget until onResume resets it.
        super.onStop();
        SecureLoginDialog secureLoginDialog = this.secureLoginDialog;
        if (secureLoginDialog != null && secureLoginDialog.isShowing()) {
            this.secureLoginDialog.dismiss();
        }
        SysRestartDialog sysRestartDialog = this.sysRestartDialog;
        if (sysRestartDialog != null && sysRestartDialog.isShowing()) {
            this.sysRestartDialog.dismiss();
        }
        SuccessDialog successDialog = this.successDialog;
        if (successDialog != null && successDialog.isShowing()) {
            this.successDialog.dismiss();
        }
    }

    @Override
    public void onWriteResult(final int addr, final byte[] data, int function) {
        Log.d("zsw GeneralSettings", "getReturnData() called with: addr = [" + Integer.toHexString(addr) + "], data = [" + HexUtils.toHexString(data) + "], function = [" + function + "]");
        // Replies with function 0 are handled as the password result in the else branch; all
        // others are treated as replies to setting writes.
        if (function != 0) {
            switch (addr) {
                // Write replies are read with parseWriteValue. The icon shows the value parsed
                // from the reply, so it reflects what the device reports rather than what was
                // sent.
                case 214:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (BmsParser.parseWriteValue(data) == 1) {
                                    GeneralSettingsActivity.this.ivBalanceSwitch.setSelected(true);
                                } else {
                                    GeneralSettingsActivity.this.ivBalanceSwitch.setSelected(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case 215:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (BmsParser.parseWriteValue(data) == 1) {
                                    GeneralSettingsActivity.this.ivChargingMosTube.setSelected(true);
                                } else {
                                    GeneralSettingsActivity.this.ivChargingMosTube.setSelected(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case 216:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (BmsParser.parseWriteValue(data) == 1) {
                                    GeneralSettingsActivity.this.ivDischargingMosTube.setSelected(true);
                                } else {
                                    GeneralSettingsActivity.this.ivDischargingMosTube.setSelected(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case 217:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (BmsParser.parseWriteValue(data) == 1) {
                                    GeneralSettingsActivity.this.ivDedicatedCharger.setSelected(true);
                                } else {
                                    GeneralSettingsActivity.this.ivDedicatedCharger.setSelected(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case 232:
                    // Uses the same mode-to-icon mapping as the 232 read reply in onResponse.
                    Log.i("zsw GeneralSettings", "getReturnData:  --->  CMD_E8");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int heatingMode = BmsParser.parseWriteValue(data);
                                if (heatingMode == 0) {
                                    GeneralSettingsActivity.this.ivHeatingOff.setSelected(true);
                                    GeneralSettingsActivity.this.ivChargingHeating.setSelected(false);
                                    GeneralSettingsActivity.this.ivDischargeHeating.setSelected(false);
                                    GeneralSettingsActivity.this.ivChargeAndDischargeHeating.setSelected(false);
                                } else if (heatingMode == 1) {
                                    GeneralSettingsActivity.this.ivHeatingOff.setSelected(false);
                                    GeneralSettingsActivity.this.ivChargingHeating.setSelected(true);
                                    GeneralSettingsActivity.this.ivDischargeHeating.setSelected(false);
                                    GeneralSettingsActivity.this.ivChargeAndDischargeHeating.setSelected(false);
                                } else if (heatingMode == 2) {
                                    GeneralSettingsActivity.this.ivHeatingOff.setSelected(false);
                                    GeneralSettingsActivity.this.ivChargingHeating.setSelected(false);
                                    GeneralSettingsActivity.this.ivDischargeHeating.setSelected(true);
                                    GeneralSettingsActivity.this.ivChargeAndDischargeHeating.setSelected(false);
                                } else if (heatingMode == 3) {
                                    GeneralSettingsActivity.this.ivHeatingOff.setSelected(false);
                                    GeneralSettingsActivity.this.ivChargingHeating.setSelected(false);
                                    GeneralSettingsActivity.this.ivDischargeHeating.setSelected(false);
                                    GeneralSettingsActivity.this.ivChargeAndDischargeHeating.setSelected(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
            }
            // Every write reply except one for 225 sends command 225 with value 1, so the reply to
            // 225 itself does not trigger another 225. Addresses without a case above, such as the
            // 226 smart-sleep write, still reach this step.
            if (addr != 225) {
                BluetoothTool.getInstance().sendCommand(225, 6, 1);
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the payload whose hex form is 657272 counts as a rejection. Any other
                    // payload is taken as acceptance and recorded with markVerifyPwdTime, and the
                    // stored target then runs with its stored mode.
                    if (HexUtils.toHexString(data).equals("657272")) {
                        ToastUtils.showToast(R.string.wrong_password);
                        return;
                    }
                    BluetoothTool.getInstance().markVerifyPwdTime();
                    ToastUtils.showToast(R.string.password_correct);
                    execute(executeTarget, executeMode);
                }
            });
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_balance_switch, R.id.iv_charging_mos_tube, R.id.iv_dedicated_charger,
            R.id.iv_discharging_mos_tube, R.id.iv_smart_sleep, R.id.tv_iron_phosphate_battery,
            R.id.tv_lithium_titanate_battery, R.id.tv_ternary_lithium_battery, R.id.iv_charge_and_discharge_heating,
            R.id.iv_charging_heating, R.id.iv_discharge_heating, R.id.iv_heating_off})
    public void onViewClicked(View view) {
        int id;
        int mode;
        // Toggle and battery-type clicks go to executeWithPassword with mode -1. Heating clicks
        // carry a mode from 0 to 3 and are dropped when their icon is already selected, so
        // choosing the current mode again sends nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                // finish leads to onStop and onDestroy, which dismiss open dialogs and clear the
                // data callback.
                finish();
                return;
            case R.id.iv_balance_switch:
            case R.id.iv_charging_mos_tube:
            case R.id.iv_dedicated_charger:
            case R.id.iv_discharging_mos_tube:
            // Smart sleep also passes the password step first; its confirmation dialog appears
            // only when execute runs.
            case R.id.iv_smart_sleep:
            case R.id.tv_iron_phosphate_battery:
            case R.id.tv_lithium_titanate_battery:
            case R.id.tv_ternary_lithium_battery:
                executeWithPassword(view.getId(), -1);
                return;
            case R.id.iv_charge_and_discharge_heating:
                if (view.isSelected()) {
                    return;
                }
                id = view.getId();
                mode = 3;
                break;
            case R.id.iv_charging_heating:
                if (view.isSelected()) {
                    return;
                }
                id = view.getId();
                mode = 1;
                break;
            case R.id.iv_discharge_heating:
                if (view.isSelected()) {
                    return;
                }
                id = view.getId();
                mode = 2;
                break;
            case R.id.iv_heating_off:
                if (view.isSelected()) {
                    return;
                }
                id = view.getId();
                mode = 0;
                break;
            default:
                return;
        }
        // Only the four heating cases reach this line, each with both id and mode set.
        executeWithPassword(id, mode);
    }
}
