/*
 * Shows battery and firmware details read one register at a time over Bluetooth. Half a second
 * after onResume, the screen registers itself as the data callback and asks for register 213. Each
 * onResponse, run on the UI thread, fills one view and asks for the next register, in the order
 * 213, 163, 204, 203, 211, 173, 166, 175, 177, 191, 169 and then 213 again, so the cycle repeats.
 * The chain continues only while active is true, and both onStop and the back button clear it.
 */
package com.bluetooth.bms1.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bluetooth.bms1.R;

import app.ble.BluetoothTool;
import app.ble.BmsParser;
import app.ui.listeners.HexUtils;

public class AboutActivity extends BaseActivity implements BluetoothTool.BleDataCallback {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_version_number)
    public TextView tvVersionNumber;
    @BindView(R.id.tv_battery_num)
    public TextView tvBatteryNum;
    @BindView(R.id.tv_battery_capacity)
    public TextView tvBatteryCapacity;
    @BindView(R.id.tv_battery_calibration_capacity)
    public TextView tvBatteryCalibrationCapacity;
    @BindView(R.id.tv_firmware_date)
    public TextView tvFirmwareDate;
    @BindView(R.id.tv_machine_code)
    public TextView tvMachineCode;
    @BindView(R.id.tv_balance_accuracy)
    public TextView tvBalanceAccuracy;
    @BindView(R.id.tv_balance_current_percentage)
    public TextView tvBalanceCurrentPercentage;
    @BindView(R.id.tv_low_volume_alarm_value)
    public TextView tvLowVolumeAlarmValue;
    @BindView(R.id.tv_total_discharge)
    public TextView tvTotalDischarge;
    @BindView(R.id.tv_low_temp_heating_state)
    public TextView tvLowTempHeatingState;
    @BindView(R.id.tv_version_app)
    public TextView tvVersionApp;
    /**
     * Read by each response when it asks for the next register; false stops the cycle after the
     * reply in flight.
     */
    public boolean active = true;
    /** Holds the delayed start posted in onResume, so onStop can drop it before it runs. */
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binds the @BindView fields from the decor view; every view field is null until this
        // call.
        ButterKnife.bind(this, getWindow().getDecorView());

        tvTitle.setText(getString(R.string.about_the_battery));
    }
    @Override
    public void onResume() {
        super.onResume();
        // Both the callback registration and the first request wait 500 ms; onStop removes this
        // runnable if it has not run yet.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BluetoothTool.getInstance().setDataCallback(AboutActivity.this);

                active = true;
                // Register 213 starts the cycle; active is set true first so a restart after
                // onStop resumes the chain.
                request(AboutActivity.this, 213, true, 1);
            }
        }, 500L);
    }
    @Override
    public void onStop() {
        super.onStop();
        // Stops the chain: the next response sees active false and requests nothing further, and
        // a start still waiting is dropped; onResume posts it again.
        active = false;
        handler.removeCallbacksAndMessages(null);
    }

    // Reads num registers starting at addr, only while the screen is active
    public static void request(AboutActivity activity, int addr, boolean active, int num) {
        if (active) {
            BluetoothTool.getInstance().writeData2(addr, 3, num);
        }
    }


    @OnClick({R.id.iv_back})
    public void onViewClicked() {
        // Clearing active first keeps a response that arrives before the activity closes from
        // requesting another register.
        active = false;
        finish();
    }

    @Override
    public void onWriteResult(int addr, byte[] data, int function) {

    }

    @Override
    public void onResponse(int addr, byte[] data) {
        Log.d("bms AboutActivity", "getReturnData() called with: addr = [" + Integer.toHexString(addr) + "], data = [" + HexUtils.toHexString(data) + "]");
        // Views are touched only inside this runnable, and active is read when it runs on the UI
        // thread, not when the response arrived.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // each response shows its value and requests the next register
                switch (addr) {
                    case 163:
                        // Each case catches its own parse failure and still requests the next
                        // register, so one bad reply does not break the cycle.
                        try {
                            tvBatteryNum.setText(BmsParser.parseReadValue(data) + "S");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        request(AboutActivity.this, 204, active, 1);
                        break;
                    case 213:
                        try {
                            tvBatteryCapacity.setText(BmsParser.parseReadValue(data) + "AH");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        request(AboutActivity.this, 163, active, 1);
                        break;
                    case 166:
                        try {
                            // The raw value is in hundredths: 12345 shows as 123.45AH.
                            float val = ((float) BmsParser.parseReadValue(data)) / 100;
                            tvBatteryCalibrationCapacity.setText(val + "AH");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        request(AboutActivity.this, 175, active, 2);
                        break;
                    case 177:
                        try {
                            // Three registers starting at byte 3 of data, two bytes each at
                            // offsets 3, 5 and 7, are joined with dashes; values 1, 2 and 3 show
                            // as 1-2-3.
                            byte[] data2 = new byte[2];
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < 3; i++) {
                                System.arraycopy(data, i * 2 + 3, data2, 0, 2);
                                HexUtils.toHexString(data2);
                                int value = BmsParser.readUnsignedShort(data2);
                                if (i == 2) {
                                    builder.append(value);
                                } else {
                                    builder.append(value);
                                    builder.append("-");
                                }
                            }
                            tvFirmwareDate.setText(builder.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure here also calls reset on the Bluetooth tool, yet the
                            // next register is still requested.
                            BluetoothTool.getInstance().reset();
                        }
                        request(AboutActivity.this, 191, active, 1);
                        break;
                    case 175:
                        try {
                            // Two registers at bytes 3-4 and 5-6 are copied in swapped order:
                            // bytes 5-6 go to data4[0..1] and bytes 3-4 to data4[2..3], before
                            // readInt combines them.
                            byte[] data4 = new byte[4];
                            int offset = 0;
                            for (int i = 0; i < 2; i++) {
                                System.arraycopy(data, 5 - i * 2, data4, offset, 2);
                                offset += 2;
                            }
                            // The mask turns the signed int into its unsigned long value, so -1
                            // from readInt shows as 4294967295.
                            tvMachineCode.setText((BmsParser.readInt(data4) & 0x0FFFFFFFFL) + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        request(AboutActivity.this, 177, active, 3);
                        break;
                    case 204:
                        try {
                            tvBalanceAccuracy.setText(BmsParser.parseReadValue(data) + "mv");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        request(AboutActivity.this, 203, active, 1);
                        break;
                    case 203:
                        try {
                            tvBalanceCurrentPercentage.setText(BmsParser.parseReadValue(data) + "%");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        request(AboutActivity.this, 211, active, 1);
                        break;
                    case 211:
                        try {
                            tvLowVolumeAlarmValue.setText(BmsParser.parseReadValue(data) + "%");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        request(AboutActivity.this, 173, active, 2);
                        break;
                    case 173:
                        try {
                            // Same swapped two-register copy as the 175 case; here the int is
                            // shown as it is, without the unsigned mask.
                            byte[] data4 = new byte[4];
                            int offset = 0;
                            for (int i = 0; i < 2; i++) {
                                System.arraycopy(data, 5 - i * 2, data4, offset, 2);
                                offset += 2;
                            }
                            tvTotalDischarge.setText((BmsParser.readInt(data4) + "AH"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        request(AboutActivity.this, 166, active, 1);
                        break;
                    case 169:
                        try {
                            byte[] data2 = new byte[2];
                            // Only the first register, bytes 3-4, is examined; element 3 of its
                            // toBits array being 1 selects the heating text.
                            System.arraycopy(data, 3, data2, 0, 2);
                            if (BmsParser.toBits(data2)[3] == 1) {
                                tvLowTempHeatingState.setText(R.string.heating);
                            } else {
                                tvLowTempHeatingState.setText(R.string.no_heating);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Back to 213, the first register of the cycle, so the screen keeps
                        // refreshing for as long as active stays true.
                        request(AboutActivity.this, 213, active, 1);
                        break;
                    case 191:
                        try {
                            // The firmware version is stored times 100: 102 shows as V1.02.
                            tvVersionNumber.setText(String.format("V%s", BmsParser.parseReadValue(data) / 100.0F));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The app version text is a fixed string, set again on every pass through
                        // the cycle.
                        tvVersionApp.setText(String.format("V%s", "1.0.2"));
                        request(AboutActivity.this, 169, active, 1);
                        break;
                    // A response for any other address is ignored and requests nothing, which
                    // leaves the chain stopped.
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onSpecialResponse(int setAddr, byte[] data, int function, int extra) {

    }
}
