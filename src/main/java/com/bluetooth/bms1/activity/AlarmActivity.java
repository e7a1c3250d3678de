/*
 * Polls alarm counters over Bluetooth through the shared BluetoothTool and shows each one as a
 * count with a normal or abnormal label. onResume registers this activity as the data callback.
 * After 500 ms it sends the address-180 request and starts a one-second timer that repeats it.
 * Each reply drives the next request: the 180 reply fills nine counter rows and asks for 168, the
 * 168 reply sets the low volume row and asks for 218, and the 218 reply sets the charging
 * overcurrent limit row, ending the round. onStop cancels both the pending start and the timer.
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

import app.ui.listeners.HexUtils;

import app.ble.BluetoothTool;
import app.ble.BmsParser;

import java.util.concurrent.TimeUnit;

public class AlarmActivity extends BaseActivity implements BluetoothTool.BleDataCallback {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_charging_mos)
    public TextView tvChargingMos;
    @BindView(R.id.tv_charging_mos_status)
    public TextView tvChargingMosStatus;
    @BindView(R.id.tv_discharging_mos)
    public TextView tvDischargingMos;
    @BindView(R.id.tv_discharging_mos_status)
    public TextView tvDischargingMosStatus;
    @BindView(R.id.tv_charging_protection_failure)
    public TextView tvChargingProtectionFailure;
    @BindView(R.id.tv_charging_protection_status)
    public TextView tvChargingProtectionStatus;
    @BindView(R.id.tv_discharging_protection_failure)
    public TextView tvDischargingProtectionFailure;
    @BindView(R.id.tv_discharging_protection_status)
    public TextView tvDischargingProtectionStatus;
    @BindView(R.id.tv_charge_overcurrent_alarm)
    public TextView tvChargeOvercurrentAlarm;
    @BindView(R.id.tv_charge_overcurrent_status)
    public TextView tvChargeOvercurrentStatus;
    @BindView(R.id.tv_discharge_overcurrent_alarm)
    public TextView tvDischargeOvercurrentAlarm;
    @BindView(R.id.tv_discharge_overcurrent_status)
    public TextView tvDischargeOvercurrentStatus;
    @BindView(R.id.tv_battery_offline)
    public TextView tvBatteryOffline;
    @BindView(R.id.tv_battery_offline_status)
    public TextView tvBatteryOfflineStatus;
    @BindView(R.id.tv_battery_over_temp)
    public TextView tvBatteryOverTemp;
    @BindView(R.id.tv_battery_over_temp_status)
    public TextView tvBatteryOverTempStatus;
    @BindView(R.id.tv_low_volume_alarm)
    public TextView tvLowVolumeAlarm;
    @BindView(R.id.tv_low_volume_status)
    public TextView tvLowVolumeStatus;
    @BindView(R.id.tv_charging_overcurrent_limit)
    public TextView tvChargingOvercurrentLimit;
    @BindView(R.id.tv_charging_overcurrent_limit_status)
    public TextView tvChargingOvercurrentLimitStatus;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_power_over_temp_times)
    public TextView tvPowerOverTempTimes;
    @BindView(R.id.tv_power_over_temp_times_status)
    public TextView tvPowerOverTempTimesStatus;
    /**
     * Null whenever no polling timer runs. onStop disposes it and resets it to null, so the next
     * delayed start creates a fresh timer instead of skipping.
     */
    public io.reactivex.disposables.Disposable timerDisposable;
    /** Holds the delayed start posted in onResume, so onStop can drop it before it runs. */
    public Handler handler = new Handler();

    /**
     * Views are bound before the title is set, since tvTitle is null until ButterKnife.bind fills
     * it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        ButterKnife.bind(this, getWindow().getDecorView());
        tvTitle.setText(R.string.alarm_info);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registered on each resume, since CycleActivity also sets its callback on the same
        // BluetoothTool instance.
        BluetoothTool.getInstance().setDataCallback(this);
        // The first request waits 500 ms after resume. If the screen stops within that window,
        // onStop removes this runnable before it runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The last argument, 9, matches the nine two-byte values parsed from the reply in
                // onResponse. The timer below repeats the same request.
                BluetoothTool.getInstance().writeData2(180, 3, 9);
                // The null check keeps a resume with a live timer from starting a second interval.
                // The first tick comes one second after this immediate request.
                if (timerDisposable == null) {
                    // poll the alarm registers once a second
                    timerDisposable = io.reactivex.Observable.interval(1000L, TimeUnit.MILLISECONDS).subscribe(new io.reactivex.functions.Consumer() {
                        @Override
                        public void accept(Object tick) {
                            BluetoothTool.getInstance().writeData2(180, 3, 9);
                        }
                    });
                }
            }
        }, 500L);
    }

    @Override
    public void onStop() {
        super.onStop();
        // A start still waiting would create a timer after this; onResume posts it again.
        handler.removeCallbacksAndMessages(null);
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    @Override
    public void onResponse(final int addr, final byte[] data) {
        Log.d("zsw AlarmActivity", "getReturnData() called with: addr = [" + addr + "], data = [" + HexUtils.bytesToHex(data) + "]");
        if (addr == 180) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    byte[] value = new byte[2];
                    int val;
                    // Value i sits at data[3 + 2i] and data[4 + 2i], so the reply must hold at
                    // least 21 bytes. For example, i = 4 copies bytes 11 and 12 and fills the
                    // power over-temperature row.
                    for (int i = 0; i < 9; i++) {
                        System.arraycopy(data, 3 + i * 2, value, 0, 2);
                        Log.i("zsw AlarmActivity", "getReturnData: " + HexUtils.bytesToHex(value));
                        // readUnsignedShort turns the two copied bytes into the count shown; any
                        // non-zero count marks the row abnormal.
                        val = BmsParser.readUnsignedShort(value);
                        Log.i("zsw AlarmActivity", "accept: value = " + val);
                        switch (i) {
                            case 0:
                                //电池离线
                                setAlarmStatus(tvBatteryOffline, tvBatteryOfflineStatus, val);
                                break;
                            case 1:
                                //放电保护失效告警
                                setAlarmStatus(tvDischargingProtectionFailure, tvDischargingProtectionStatus, val);
                                break;
                            case 2:
                                //充电保护失效告警
                                setAlarmStatus(tvChargingProtectionFailure, tvChargingProtectionStatus, val);
                                break;
                            case 3:
                                //电池过温警告
                                setAlarmStatus(tvBatteryOverTemp, tvBatteryOverTempStatus, val);
                                break;
                            case 4:
                                //功率过温次数
                                setAlarmStatus(tvPowerOverTempTimes, tvPowerOverTempTimesStatus, val);
                                break;
                            case 5:
                                //充电MOS失效告警
                                setAlarmStatus(tvChargingMos, tvChargingMosStatus, val);
                                break;
                            case 6:
                                //放电MOS失效告警
                                setAlarmStatus(tvDischargingMos, tvDischargingMosStatus, val);
                                break;
                            case 7:
                                //充电过流告警
                                setAlarmStatus(tvChargeOvercurrentAlarm, tvChargeOvercurrentStatus, val);
                                break;
                            case 8:
                                //放电过流告警
                                setAlarmStatus(tvDischargeOvercurrentAlarm, tvDischargeOvercurrentStatus, val);
                                break;
                        }
                    }
                }
            });
            // Requested as soon as the UI update is posted, without waiting for it to run.
            BluetoothTool.getInstance().writeData2(168, 3, 1);
        } else if (addr == 168) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        byte[] value = new byte[2];
                        System.arraycopy(data, 3, value, 0, 2);
                        //低电量告警
                        if (BmsParser.toBits(value)[0] == 0) {
                            setAlarmStatus(tvLowVolumeAlarm, tvLowVolumeStatus, 0);
                        } else {
                            setAlarmStatus(tvLowVolumeAlarm, tvLowVolumeStatus, 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Address 218 is the last request of each round; its reply sends nothing further.
            BluetoothTool.getInstance().writeData2(218, 3, 1);
        } else if (addr == 218) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        int result = BmsParser.parseReadValue(data);
                        tvChargingOvercurrentLimit.setText(result + getString(R.string.times));
                        // Unlike the counters above, this row turns abnormal only above 10. For
                        // example, 10 shows normal and 11 shows abnormal.
                        if (result > 10) {
                            tvChargingOvercurrentLimitStatus.setSelected(true);
                            tvChargingOvercurrentLimitStatus.setText(R.string.no_normal);
                        } else {
                            tvChargingOvercurrentLimitStatus.setSelected(false);
                            tvChargingOvercurrentLimitStatus.setText(R.string.normal);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Not used by this screen; present because BleDataCallback declares it.
     */
    @Override
    public void onSpecialResponse(int setAddr, byte[] data, int function, int extra) {

    }

    /**
     * Not used by this screen either.
     */
    @Override
    public void onWriteResult(int addr, byte[] data, int function) {

    }

    /**
     * Writes the value followed by the times suffix into countView. The status view becomes
     * selected with no_normal when the value is above zero, and unselected with normal otherwise.
     * For example, 0 gives normal and 3 gives abnormal.
     */
    private void setAlarmStatus(TextView countView, TextView status, int value) {
        countView.setText(value + getString(R.string.times));
        if (value > 0) {
            status.setSelected(true);
            status.setText(R.string.no_normal);
        } else {
            status.setSelected(false);
            status.setText(R.string.normal);
        }
    }

    /**
     * Called by the binding's click listener on the back image. Finishing leads to onStop, which
     * stops the polling.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
