/*
 * Shows a live dashboard for a Bluetooth battery-management unit: total voltage and current, state
 * of charge, protection and alarm flags, MOS switch states, and min/max cell voltage. getData
 * registers this fragment as the BluetoothTool data callback and sends the 0xa0 request.
 * onResponse passes each reply to MonitorHandler, which runs updateUi on the main thread. A 0xa0
 * reply fills most views and sends an address-0 request for cellCount cells; the address-0 reply
 * sets isGetDone, and a 200 ms RxJava timer then sends the next 0xa0 request, so the two requests
 * alternate. A 3-second delayed message 1000 opens the scan screen if no reply arrives first.
 * onStop and each click handler stop polling; onResume restarts it.
 */
package com.bluetooth.bms1.fragment;

import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bluetooth.bms1.R;
import com.bluetooth.bms1.activity.CycleActivity;
import com.bluetooth.bms1.activity.ScanBleActivity;
import com.bluetooth.bms1.activity.SingleVoltageActivity;
import com.bluetooth.bms1.activity.TempActivity;
import com.bluetooth.bms1.activity.VoltageActivity;
import com.bluetooth.bms1.view.DashboardView4;
import com.bluetooth.bms1.viewmodle.StatusViewModel;

import app.ui.listeners.HexUtils;
import app.monitor.LogObserver;
import app.monitor.StateObserver;
import app.ble.BmsParser;
import app.ble.BluetoothTool;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * @Description: 监控
 */
public class MonitorFragment2 extends Fragment implements BluetoothTool.BleDataCallback {

    private static final String TAG = "MonitorFragment";

    /**
     * These views are injected by ButterKnife in onCreateView and released by unbinder.unbind() in
     * onDestroyView, so they are only usable while the fragment's view exists.
     */
    @BindView(R.id.tv_total_voltage)
    public TextView tvTotalVoltage;
    @BindView(R.id.tv_total_current)
    public TextView tvTotalCurrent;
    @BindView(R.id.tv_equilibrium_status)
    public TextView tvEquilibriumStatus;
    @BindView(R.id.iv_battery)
    public ImageView ivBattery;
    @BindView(R.id.tv_power)
    public TextView tvPower;
    @BindView(R.id.tv_remaining_power)
    public TextView tvRemainingPower;
    @BindView(R.id.tv_battery_status)
    public TextView tvBatteryStatus;
    @BindView(R.id.tv_battery_offline_status)
    public TextView tvBatteryOfflineStatus;
    @BindView(R.id.tv_alarm_status)
    public TextView tvAlarmStatus;
    @BindView(R.id.tv_charging_mos_status)
    public TextView tvChargingMosStatus;
    @BindView(R.id.tv_discharging_mos_status)
    public TextView tvDischargingMosStatus;
    @BindView(R.id.tv_battery_over_temp_status)
    public TextView tvBatteryOverTempStatus;
    @BindView(R.id.tv_battery_low_temp_alarm_status)
    public TextView tvBatteryLowTempAlarmStatus;
    @BindView(R.id.tv_battery_pressure_large)
    public TextView tvBatteryPressureLarge;
    @BindView(R.id.ll_cycles)
    public LinearLayout llCycles;
    @BindView(R.id.cl_bottom)
    public ConstraintLayout clBottom;


    /**
     * Taken from the host activity's ViewModelProvider, so other fragments of the same activity
     * share the same statusData.
     */
    public StatusViewModel statusViewModel;
    public Unbinder unbinder;
    /**
     * Handle of the 200 ms polling timer. It is reset to null whenever polling stops, so the next
     * getData call creates a new timer instead of reusing a disposed one.
     */
    public io.reactivex.disposables.Disposable disposable;
    /**
     * Gate for getData. onResume sets it to true and onStop sets it to false, so a getData call
     * delayed past onStop sends nothing.
     */
    public boolean autoRefresh = true;
    /**
     * Handshake flag between updateUi and the timer: it is false while a request cycle is in
     * flight. An address-0 reply sets it to true, and the timer's next tick then sends a new 0xa0
     * request.
     */
    public boolean isGetDone = false;

    /**
     * Zero that the signed current is compared against to tell charging (below) from discharging
     * (above).
     */
    public final static int ZERO_VALUE = 0x00;
    @BindView(R.id.tv_single_min_voltage)
    public TextView tvSingleMinVoltage;
    @BindView(R.id.tv_single_highest_voltage)
    public TextView tvSingleHighestVoltage;
    @BindView(R.id.ll_voltage_data)
    public LinearLayout llVoltageData;
    @BindView(R.id.cell_voltage)
    public LinearLayout cellVoltage;
    @BindView(R.id.iv_smart_lock)
    public ImageView ivSmartLock;
    @BindView(R.id.tv_smart_lock)
    public TextView tvSmartLock;
    @BindView(R.id.ll_temp_data)
    public LinearLayout llTempData;
    @BindView(R.id.linearLayout2)
    public LinearLayout linearLayout2;
    @BindView(R.id.linearLayout3)
    public LinearLayout linearLayout3;
    @BindView(R.id.dv_voltage)
    public DashboardView4 dvVoltage;
    @BindView(R.id.dv_current)
    public DashboardView4 dvCurrent;
    @BindView(R.id.v_xian_2)
    public View vXian2;
    @BindView(R.id.v_heng_xian)
    public View vHengXian;

    /**
     * Starts or restarts polling. It sends one 0xa0 request right away and creates the interval
     * timer only when none exists, so repeated calls do not stack timers. When autoRefresh is
     * false it does nothing at all.
     */
    public void getData() {
        Log.i(TAG, "getData: ");
        if (autoRefresh) {
            BluetoothTool.getInstance().setDataCallback(this);
            BluetoothTool.getInstance().writeData2(0xa0, 0x03, 0x0a);
            isGetDone = false;
            Log.i(TAG, "getData:  isGetDone =" + isGetDone);
            Log.i(TAG, "getData:  disposable =" + (disposable != null));
            if (disposable == null) {
                // Observable.interval emits on RxJava's computation scheduler by default, so
                // accept and the write it makes run off the main thread.
                disposable = io.reactivex.Observable.interval(200L, TimeUnit.MILLISECONDS)
                        .subscribe(new io.reactivex.functions.Consumer<Long>() {
                            @Override public void accept(Long aLong) {
                                // Clearing the flag before writing means each completed cycle
                                // triggers exactly one new request, however many 200 ms ticks pass
                                // while the reply is pending.
                                if (isGetDone) {
                                    isGetDone = false;
                                    Log.i(TAG, "accept: ");
                                    BluetoothTool.getInstance().writeData2(0xa0, 0x03, 0x0a);
                                }
                            }
                        });
                Log.i(TAG, "getData:  disposable  2 =" + (disposable != null));
            }
        }
    }

    /**
     * BLE replies may arrive off the main thread, so the address is sent as msg.what and the
     * payload as msg.obj, and all view work is left to updateUi on the handler's thread.
     */
    @Override public void onResponse(int addr, byte[] data) {
        Log.i(TAG, "getReturnData: " + HexUtils.bytesToHex(data));
        handler.obtainMessage(addr, data).sendToTarget();
    }

    /**
     * Special replies are ignored by this screen.
     */
    @Override public void onSpecialResponse(int addr, byte[] data, int function, int para) {

    }

    //写操作的返回
    @Override
    public void onWriteResult(final int addr, final byte[] data, final int function) {
        Log.d(TAG, "getReturnData() called with: addr = [" + addr + "], data = [" + HexUtils.bytesToHex(data) + "], function = [" + function + "]");
        // Only write results with function code 0x00 are handled here. The hex form of the reply
        // chooses between the wrong-password toast and the branch that records the verification
        // time and posts 1000 to the shared statusData.
        if (function == 0x00) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (HexUtils.bytesToHex(data).equals("")) {
                        util.ToastUtils.showToast(R.string.wrong_password);
                    } else if (HexUtils.bytesToHex(data).equals("")) {
                        BluetoothTool.getInstance().markVerifyPwdTime();
                        util.ToastUtils.showToast(R.string.password_correct);
                        statusViewModel.statusData.setValue(1000);//密码正确
                    }
                }
            });
        }
    }

    /**
     * Holds the fragment only through a WeakReference, so delayed messages such as the 3-second
     * timeout do not keep a discarded fragment in memory. If the fragment has been collected, the
     * message is dropped.
     */
    public static class MonitorHandler extends Handler {
        public final WeakReference<MonitorFragment2> fragmentReference;

        public MonitorHandler(MonitorFragment2 fragment) {
            fragmentReference = new WeakReference<MonitorFragment2>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final MonitorFragment2 fragment = fragmentReference.get();
            super.handleMessage(msg);
            if (fragment != null) {
                fragment.updateUi((byte[]) msg.obj, msg.what);
            }
        }
    }
    /**
     * Created in onCreateView on the main thread, so it dispatches to the main looper.
     */
    public MonitorHandler handler;

    /**
     * Dispatches on addr. Value 1000 is the no-data timeout, address 0 is the cell-voltage reply,
     * and 0xa0 is the main status reply; any other address only cancels the timeout.
     */
    private void updateUi(byte[] data, int addr) {
        Log.i(TAG, "updateUi: addr =" + addr);
        // The delayed timeout message carries no payload, so this branch must not touch data.
        if (addr == 1000) {
            //超时未收到数据，进入扫描界面
            startActivity(new Intent(getActivity(), ScanBleActivity.class));
            getActivity().finish();
        } else {
            // Any real reply proves the link is alive, so the pending 3-second jump to the scan
            // screen is cancelled.
            handler.removeMessages(1000);//取消页面跳转
            // The cell-voltage reply ends one polling cycle. isGetDone is set even if parsing
            // throws, so one bad frame cannot stall the timer.
            if (addr == 0) {
                try {
                    tvSingleHighestVoltage.setText(BmsParser.getMaxVoltageLabel(data) + BmsParser.parseMaxCellVoltage(data));
                    tvSingleMinVoltage.setText(BmsParser.getMinVoltageLabel(data) + BmsParser.parseMinCellVoltage(data));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isGetDone = true;
            } else if (addr == 0xa0) {
                try {
                // Main status frame. Every read below sits in one try block, so an exception (for
                // example a frame too short for an arraycopy) skips the remaining fields and
                // leaves those views as they were.
                tvTotalVoltage.setText(BmsParser.parseTotalVoltage(data) +
                        getString(R.string.v));

                // The text shows the magnitude only; the sign is used further down to choose
                // between charge and discharge.
                float current = BmsParser.parseCurrent(data);
                tvTotalCurrent.setText(Math.abs(current) +
                        getString(R.string.a));

                //剩余电量
                byte[] tempBytes = new byte[2];
                // State of charge is the unsigned 16-bit value at offsets 7 and 8 of the frame.
                System.arraycopy(data, 7, tempBytes, 0, 2);
                int soc = BmsParser.readUnsignedShort(tempBytes);
                // Icon colour bands: 0 to 30 shows red, 31 to 70 shows yellow, and above 70 shows
                // the normal icon; for example, 50 gives yellow.
                if (soc <= 30) {
                    ivBattery.setImageResource(R.drawable.battery_red);
                } else if (soc <= 70) {
                    ivBattery.setImageResource(R.drawable.battery_yellow);
                } else {
                    ivBattery.setImageResource(R.drawable.battery);
                }
                //显示电池剩余电量
                LayerDrawable layerDrawable = (LayerDrawable) ivBattery.getDrawable();
                ClipDrawable clipDrawable = (ClipDrawable) layerDrawable.findDrawableByLayerId(R.id.clip_drawable);
                // ClipDrawable levels run from 0 to 10000, so the percentage is scaled by 100. For
                // example, soc 50 gives level 5000 and reveals half of the fill layer.
                clipDrawable.setLevel(soc * 100);
                tvRemainingPower.setText(soc + "%");

                //均衡
                int equalizingBit = BmsParser.getBitAt(data, 0);
                // Balancing is on when bit 0 of the frame is set.
                if (equalizingBit == 1) {
                    tvEquilibriumStatus.setText(R.string.turn_on);
                    setStatusColor(tvEquilibriumStatus, true);
                } else {
                    tvEquilibriumStatus.setText(R.string.turn_off);
                    setStatusColor(tvEquilibriumStatus, false);
                }

                //电流状态
                float signedCurrent = BmsParser.parseCurrent(data);
                Log.i(TAG, "updateUi: signedCurrent =" + signedCurrent);
                // An exact zero means standby, a positive current means discharging, and a
                // negative current means charging.
                if (signedCurrent == 0f) {//静置
                    tvBatteryStatus.setText(R.string.standby);
                } else if (signedCurrent > ZERO_VALUE) {//放电
                    tvBatteryStatus.setText(R.string.discharge);
                } else if (signedCurrent < ZERO_VALUE) {//充电
                    tvBatteryStatus.setText(R.string.charge);
                }

                //电池离线状态
                int batteryStatusBit = BmsParser.getBitAt(data, 1);
                // Here a cleared bit 1 is the abnormal case, the reverse of the other flags.
                if (batteryStatusBit == 0) {
                    tvBatteryOfflineStatus.setText(R.string.no_normal);//不正常
                    setStatusColor(tvBatteryOfflineStatus, false);
                } else {
                    tvBatteryOfflineStatus.setText(R.string.normal);//正常
                    setStatusColor(tvBatteryOfflineStatus, true);
                }

                //放电保护故障
                int alarmStatusBit = BmsParser.getBitAt(data, 2);
                // tvAlarmStatus is reset first from bit 2 to either discharge-protection failure
                // or normal. Every later alarm check may overwrite it, so the last active
                // condition in this method's order is the one shown.
                if (alarmStatusBit == 1) {
                    tvAlarmStatus.setText(R.string.discharge_protection_failure);//放电保护故障
                    setStatusColor(tvAlarmStatus, false);
                } else {
                    tvAlarmStatus.setText(R.string.normal); //正常
                    setStatusColor(tvAlarmStatus, true);
                }
                //过温状态
                int batteryOverTempStatusBit_4 = BmsParser.getBitAt(data, 4);
                // This bit-4 result is always overwritten by the combined bit-4/bit-5 check below.
                // Only its write to tvAlarmStatus can survive, and only if no later alarm replaces
                // it.
                if (batteryOverTempStatusBit_4 == 0) {
                    tvBatteryOverTempStatus.setText(R.string.normal); //正常
                    setStatusColor(tvBatteryOverTempStatus, true);
                } else {
                    tvBatteryOverTempStatus.setText(R.string.no_normal);//不正常
                    tvAlarmStatus.setText(R.string.battery_over_temperature); //电池过温
                    setStatusColor(tvBatteryOverTempStatus, false);
                    setStatusColor(tvAlarmStatus, false);
                }
                int batteryOverTempStatusBit_5 = BmsParser.getBitAt(data, 5);
                // The over-temperature row reads normal only when bits 4 and 5 are both clear.
                if (batteryOverTempStatusBit_4 == 0 && batteryOverTempStatusBit_5 == 0) {
                    tvBatteryOverTempStatus.setText(R.string.normal);//正常
                    setStatusColor(tvBatteryOverTempStatus, true);
                } else {
                    tvBatteryOverTempStatus.setText(R.string.no_normal);//不正常
                    tvAlarmStatus.setText(R.string.battery_over_temperature); //电池过温
                    setStatusColor(tvBatteryOverTempStatus, false);
                    setStatusColor(tvAlarmStatus, false);
                }

                //低温状态
                int batteryLowTempAlarmStatusBit = BmsParser.getBitAt(data, 6);
                // Bit 6 marks low temperature.
                if (batteryLowTempAlarmStatusBit == 0) {
                    tvBatteryLowTempAlarmStatus.setText(R.string.normal);//正常
                    setStatusColor(tvBatteryLowTempAlarmStatus, true);
                } else {
                    tvBatteryLowTempAlarmStatus.setText(R.string.no_normal);//不正常
                    tvAlarmStatus.setText(R.string.battery_low_temperature); //电池低温
                    setStatusColor(tvBatteryLowTempAlarmStatus, false);
                    setStatusColor(tvAlarmStatus, false);
                }
                //电池压差过大状态
                int batteryPressureLargeBit = BmsParser.getBitAt(data, 7);
                // Bit 7 marks excessive voltage difference between cells.
                if (batteryPressureLargeBit == 0) {
                    tvBatteryPressureLarge.setText(R.string.normal);//正常
                    setStatusColor(tvBatteryPressureLarge, true);
                } else {
                    tvBatteryPressureLarge.setText(R.string.no_normal);//不正常
                    tvAlarmStatus.setText(R.string.battery_pressure_large); //电池压差过大
                    setStatusColor(tvBatteryPressureLarge, false);
                    setStatusColor(tvAlarmStatus, false);
                }

                //状态信息1
                byte[] tempBytes_19 = new byte[2];
                // Status word 1 comes from offsets 19 and 20, split into bits by toBits. Indices 0
                // to 5 are alarm conditions checked in order, each replacing the alarm text set
                // before it.
                System.arraycopy(data, 19, tempBytes_19, 0, 2);
                byte[] info1Status = BmsParser.toBits(tempBytes_19);
                //欠压报警
                if (info1Status[0] == 1) {
                    tvAlarmStatus.setText(R.string.low_volume_alarm); //欠压报警
                    setStatusColor(tvAlarmStatus, false);
                }
                //功率管过温
                if (info1Status[1] == 1) {
                    tvAlarmStatus.setText(R.string.power_over_temp); //功率管过温
                    setStatusColor(tvAlarmStatus, false);
                }
                //充电过流
                if (info1Status[2] == 1) {
                    tvAlarmStatus.setText(R.string.charging_overcurrent); //充电过流
                    setStatusColor(tvAlarmStatus, false);
                }
                //放电过流
                if (info1Status[3] == 1) {
                    tvAlarmStatus.setText(R.string.discharge_overcurrent); //放电过流
                    setStatusColor(tvAlarmStatus, false);
                }
                //充电Mos管故障
                if (info1Status[4] == 1) {
                    tvAlarmStatus.setText(R.string.charging_mos_tube_failure); //充电Mos管故障
                    setStatusColor(tvAlarmStatus, false);
                }
                //放电Mos管故障
                if (info1Status[5] == 1) {
                    tvAlarmStatus.setText(R.string.discharging_mos_tube_failure); //放电Mos管故障
                    setStatusColor(tvAlarmStatus, false);
                }


                //充电Mos管状态
                byte[] tempBytes_20 = new byte[2];
                // The same two bytes at offsets 19 and 20 are decoded again. Index 6 is the
                // charging MOS state and index 7 is the discharging MOS state.
                System.arraycopy(data, 19, tempBytes_20, 0, 2);
                byte[] chargerMosStatus = BmsParser.toBits(tempBytes_20);
                int chargeStatus = 0;
                // A cleared bit means the switch is off and is shown in the abnormal colour;
                // chargeStatus records the on state for the lock icon.
                if (chargerMosStatus[6] == 0) {
                    tvChargingMosStatus.setText(R.string.turn_off);
                    setStatusColor(tvChargingMosStatus, false);
                } else {
                    chargeStatus = 1;
                    tvChargingMosStatus.setText(R.string.turn_on);
                    setStatusColor(tvChargingMosStatus, true);
                }
                //放电Mos管状态
                byte[] tempBytes_21 = new byte[2];
                // The same word again, here read for the discharging MOS state at index 7.
                System.arraycopy(data, 19, tempBytes_21, 0, 2);
                byte[] dischargerMosStatus = BmsParser.toBits(tempBytes_21);
                int dischargeStatus = 0;
                if (dischargerMosStatus[7] == 0) {
                    tvDischargingMosStatus.setText(R.string.turn_off);
                    setStatusColor(tvDischargingMosStatus, false);
                } else {
                    dischargeStatus = 1;
                    tvDischargingMosStatus.setText(R.string.turn_on);
                    setStatusColor(tvDischargingMosStatus, true);
                }

                // The lock icon is selected only when both MOS switches are off. Its selected
                // state later decides which command the lock click sends.
                if (chargeStatus == 0 && dischargeStatus == 0) {
                    ivSmartLock.setSelected(true);
                } else {
                    ivSmartLock.setSelected(false);
                }

                //充电保护故障
                int batteryChargeProtectionFailureBit_3 = BmsParser.getBitAt(data, 3);
                // Charge-protection failure is checked last, so when its bit 3 is set it replaces
                // any other alarm text.
                if (batteryChargeProtectionFailureBit_3 == 1) {
                    tvAlarmStatus.setText(R.string.charge_protection_failure);//充电保护故障
                    setStatusColor(tvAlarmStatus, false);
                }


                //设置电池电压，电流表数据
                dvVoltage.setVelocity(BmsParser.parseTotalVoltage(data));
                // Both gauges show magnitudes, matching the text fields above.
                dvCurrent.setVelocity(Math.abs(signedCurrent));
                byte[] countBytes = new byte[2];
                // Cell count at offsets 9 and 10 is stored in a static field of BmsParser, so code
                // outside this fragment can read it. It also sets the length of the follow-up
                // request below.
                System.arraycopy(data, 9, countBytes, 0, 2);
                BmsParser.cellCount = BmsParser.readUnsignedShort(countBytes);

                countBytes = new byte[2];
                System.arraycopy(data, 11, countBytes, 0, 2);
                // Temperature sensor count, taken from offsets 11 and 12.
                BmsParser.temperatureCount = BmsParser.readUnsignedShort(countBytes);

                countBytes = new byte[2];
                System.arraycopy(data, 13, countBytes, 0, 2);
                // Charge cycle count, taken from offsets 13 and 14.
                BmsParser.chargeCycles = BmsParser.readUnsignedShort(countBytes);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // This request sits outside the try block, so it is sent even when parsing failed,
                // using whatever cellCount was last stored. Its address-0 reply closes the polling
                // cycle.
                BluetoothTool.getInstance().writeData2(0x00, 0x03, BmsParser.cellCount);
            }
        }
    }

    /**
     * 设置状态文字的颜色
     *
     * @param view
     * @param isGreen true 表示正常颜色，否则异常颜色
     */
    public final void setStatusColor(TextView view, boolean isGreen) {
        // Needs an attached context, since getContext supplies the colour lookup.
        if (isGreen) {
            view.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
        } else {
            view.setTextColor(ContextCompat.getColor(getContext(), R.color.abnormal_color));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monitor2, container, false);
        // Binding must happen before the handler or any reply can reach updateUi, which writes to
        // the bound views.
        unbinder = ButterKnife.bind(this, view);
        handler = new MonitorHandler(this);
        // The observer is tied to the view lifecycle, so it stops when the view is destroyed even
        // if the fragment is kept.
        statusViewModel = new ViewModelProvider(getActivity()).get(StatusViewModel.class);
        statusViewModel.statusData.observe(getViewLifecycleOwner(), new StateObserver(this));
        //3秒内未收到数据则进入扫描界面
        handler.sendEmptyMessageDelayed(1000, 3000);
        // Message 1000 is queued for 3 seconds (3000 ms) above as the no-data timeout. This
        // LiveEventBus observer is tied to the fragment's own lifecycle rather than the view's.
        com.jeremyliao.liveeventbus.LiveEventBus.get("stop", Integer.class).observe(this, new LogObserver(this));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the timeout means that tearing down the view cannot later launch the scan
        // screen.
        unbinder.unbind();
        handler.removeMessages(1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: " );
        // The 500 ms delay runs on a new main-thread Handler. getData checks autoRefresh again
        // when it runs, so a stop in between cancels it.
        autoRefresh = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        }, 500);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.e(TAG, "onStop: ");
        super.onStop();
        // Clearing autoRefresh blocks delayed getData calls, and disposing and nulling the timer
        // ends polling until onResume calls getData again.
        autoRefresh = false;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
            isGetDone = true;
        }
    }

    @OnClick({R.id.ll_voltage_data, R.id.ll_temp_data, R.id.ll_cycles, R.id.iv_smart_lock, R.id.cell_voltage})
    public void onViewClicked(View view) {
        // Each branch stops the polling timer before it acts, so this screen sends no status
        // requests while a detail activity or the lock command uses the link. For the activities,
        // onResume restarts polling on return.
        switch (view.getId()) {
            case R.id.ll_voltage_data:
                //电压数据
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                    disposable = null;
                    isGetDone = true;
                }
                startActivity(new Intent(getContext(), VoltageActivity.class));
                break;
            case R.id.cell_voltage:
                //点击单节电池数据
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                    disposable = null;
                    isGetDone = true;
                }
                startActivity(new Intent(getContext(), SingleVoltageActivity.class));
                break;
            case R.id.ll_temp_data:
                //温度数据
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                    disposable = null;
                    isGetDone = true;
                }
                startActivity(new Intent(getContext(), TempActivity.class));
                break;
            case R.id.ll_cycles:
                //点击循环
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                    disposable = null;
                    isGetDone = true;
                }
                startActivity(new Intent(getContext(), CycleActivity.class));
                break;
            case R.id.iv_smart_lock:
                //点击智能锁
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                    disposable = null;
                    isGetDone = true;
                }
                // Lock toggle sequence: reset the tool, send the lock command after 50 ms based on
                // the icon's selected state, then reset again and resume polling after 200 ms.
                // autoRefresh stays true, so that getData call proceeds.
                BluetoothTool.getInstance().reset();
                //发出开锁指令，先不读取其它数据
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ivSmartLock.isSelected()) {
                            //发出开锁指令
                            BluetoothTool.getInstance().writeSpecialData2(0,new byte[]{});
                        } else {
                            //发出关锁指令
                            BluetoothTool.getInstance().writeSpecialData2(0,new byte[]{});
                        }
                    }
                }, 50);
                //过一段时间再恢复读取数据
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting before getData gives the resumed polling a fresh state after
                        // the lock exchange.
                        BluetoothTool.getInstance().reset();
                        getData();
                    }
                }, 200);
                break;
            default:
                break;
        }
    }

}
