/*
 * Fills AlarmActivity's 24 view fields from views found by id under a source view and wires the
 * back image to onViewClicked. The constructor must finish before AlarmActivity's onCreate touches
 * tvTitle. Every field it sets is nulled again by unbind, which also detaches the click listener.
 * The count and status pairs it binds are the ones setAlarmStatus later updates together.
 */
package com.bluetooth.bms1.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.bluetooth.bms1.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AlarmActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as a second call and refuses
   * it.
   */
  public AlarmActivity target;

  /**
   * Holds the back view so unbind can remove its listener after ivBack itself has been nulled.
   */
  public View viewIvBack;

  /**
   * Each required lookup throws IllegalStateException naming the quoted field if the id is absent
   * or the view has another type, so the layout must contain all 24 ids.
   */
  @UiThread
  public AlarmActivity_ViewBinding(AlarmActivity target, View source) {
    this.target = target;

    // Only the back view goes through this local, because it is needed three times: for the field,
    // for the listener and for viewIvBack.
    View view;
    // Each text view is found and cast in one statement, with no listener attached.
    target.tvTitle = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Count and status views are bound as pairs. setAlarmStatus writes the count into the first
    // view and the normal or abnormal label into the second.
    target.tvChargingMos = Utils.castView(Utils.findRequiredView(source, R.id.tv_charging_mos, "field 'tvChargingMos'"), R.id.tv_charging_mos, "field 'tvChargingMos'", TextView.class);
    target.tvChargingMosStatus = Utils.castView(Utils.findRequiredView(source, R.id.tv_charging_mos_status, "field 'tvChargingMosStatus'"), R.id.tv_charging_mos_status, "field 'tvChargingMosStatus'", TextView.class);
    target.tvDischargingMos = Utils.castView(Utils.findRequiredView(source, R.id.tv_discharging_mos, "field 'tvDischargingMos'"), R.id.tv_discharging_mos, "field 'tvDischargingMos'", TextView.class);
    target.tvDischargingMosStatus = Utils.castView(Utils.findRequiredView(source, R.id.tv_discharging_mos_status, "field 'tvDischargingMosStatus'"), R.id.tv_discharging_mos_status, "field 'tvDischargingMosStatus'", TextView.class);
    target.tvChargingProtectionFailure = Utils.castView(Utils.findRequiredView(source, R.id.tv_charging_protection_failure, "field 'tvChargingProtectionFailure'"), R.id.tv_charging_protection_failure, "field 'tvChargingProtectionFailure'", TextView.class);
    target.tvChargingProtectionStatus = Utils.castView(Utils.findRequiredView(source, R.id.tv_charging_protection_status, "field 'tvChargingProtectionStatus'"), R.id.tv_charging_protection_status, "field 'tvChargingProtectionStatus'", TextView.class);
    target.tvDischargingProtectionFailure = Utils.castView(Utils.findRequiredView(source, R.id.tv_discharging_protection_failure, "field 'tvDischargingProtectionFailure'"), R.id.tv_discharging_protection_failure, "field 'tvDischargingProtectionFailure'", TextView.class);
    target.tvDischargingProtectionStatus = Utils.castView(Utils.findRequiredView(source, R.id.tv_discharging_protection_status, "field 'tvDischargingProtectionStatus'"), R.id.tv_discharging_protection_status, "field 'tvDischargingProtectionStatus'", TextView.class);
    target.tvChargeOvercurrentAlarm = Utils.castView(Utils.findRequiredView(source, R.id.tv_charge_overcurrent_alarm, "field 'tvChargeOvercurrentAlarm'"), R.id.tv_charge_overcurrent_alarm, "field 'tvChargeOvercurrentAlarm'", TextView.class);
    target.tvChargeOvercurrentStatus = Utils.castView(Utils.findRequiredView(source, R.id.tv_charge_overcurrent_status, "field 'tvChargeOvercurrentStatus'"), R.id.tv_charge_overcurrent_status, "field 'tvChargeOvercurrentStatus'", TextView.class);
    target.tvDischargeOvercurrentAlarm = Utils.castView(Utils.findRequiredView(source, R.id.tv_discharge_overcurrent_alarm, "field 'tvDischargeOvercurrentAlarm'"), R.id.tv_discharge_overcurrent_alarm, "field 'tvDischargeOvercurrentAlarm'", TextView.class);
    target.tvDischargeOvercurrentStatus = Utils.castView(Utils.findRequiredView(source, R.id.tv_discharge_overcurrent_status, "field 'tvDischargeOvercurrentStatus'"), R.id.tv_discharge_overcurrent_status, "field 'tvDischargeOvercurrentStatus'", TextView.class);
    target.tvBatteryOffline = Utils.castView(Utils.findRequiredView(source, R.id.tv_battery_offline, "field 'tvBatteryOffline'"), R.id.tv_battery_offline, "field 'tvBatteryOffline'", TextView.class);
    target.tvBatteryOfflineStatus = Utils.castView(Utils.findRequiredView(source, R.id.tv_battery_offline_status, "field 'tvBatteryOfflineStatus'"), R.id.tv_battery_offline_status, "field 'tvBatteryOfflineStatus'", TextView.class);
    target.tvBatteryOverTemp = Utils.castView(Utils.findRequiredView(source, R.id.tv_battery_over_temp, "field 'tvBatteryOverTemp'"), R.id.tv_battery_over_temp, "field 'tvBatteryOverTemp'", TextView.class);
    target.tvBatteryOverTempStatus = Utils.castView(Utils.findRequiredView(source, R.id.tv_battery_over_temp_status, "field 'tvBatteryOverTempStatus'"), R.id.tv_battery_over_temp_status, "field 'tvBatteryOverTempStatus'", TextView.class);
    target.tvLowVolumeAlarm = Utils.castView(Utils.findRequiredView(source, R.id.tv_low_volume_alarm, "field 'tvLowVolumeAlarm'"), R.id.tv_low_volume_alarm, "field 'tvLowVolumeAlarm'", TextView.class);
    target.tvLowVolumeStatus = Utils.castView(Utils.findRequiredView(source, R.id.tv_low_volume_status, "field 'tvLowVolumeStatus'"), R.id.tv_low_volume_status, "field 'tvLowVolumeStatus'", TextView.class);
    // This pair is written directly by the address-218 branch of onResponse rather than through
    // setAlarmStatus, with a threshold of 10.
    target.tvChargingOvercurrentLimit = Utils.castView(Utils.findRequiredView(source, R.id.tv_charging_overcurrent_limit, "field 'tvChargingOvercurrentLimit'"), R.id.tv_charging_overcurrent_limit, "field 'tvChargingOvercurrentLimit'", TextView.class);
    target.tvChargingOvercurrentLimitStatus = Utils.castView(Utils.findRequiredView(source, R.id.tv_charging_overcurrent_limit_status, "field 'tvChargingOvercurrentLimitStatus'"), R.id.tv_charging_overcurrent_limit_status, "field 'tvChargingOvercurrentLimitStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener ignores a click that follows another too quickly, so a fast double
    // tap normally finishes the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // target here is the constructor parameter captured by the listener, not the field that
        // unbind clears. The listener therefore keeps the activity reachable until it is removed.
        target.onViewClicked();
      }
    });
    target.tvPowerOverTempTimes = Utils.castView(Utils.findRequiredView(source, R.id.tv_power_over_temp_times, "field 'tvPowerOverTempTimes'"), R.id.tv_power_over_temp_times, "field 'tvPowerOverTempTimes'", TextView.class);
    target.tvPowerOverTempTimesStatus = Utils.castView(Utils.findRequiredView(source, R.id.tv_power_over_temp_times_status, "field 'tvPowerOverTempTimesStatus'"), R.id.tv_power_over_temp_times_status, "field 'tvPowerOverTempTimesStatus'", TextView.class);
  }

  /**
   * Call at most once. Afterwards every bound field of the activity is null, and any later update
   * to those views would throw NullPointerException.
   */
  @Override
  @CallSuper
  public void unbind() {
    AlarmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a later call stops at the guard above.
    this.target = null;

    target.tvTitle = null;
    target.tvChargingMos = null;
    target.tvChargingMosStatus = null;
    target.tvDischargingMos = null;
    target.tvDischargingMosStatus = null;
    target.tvChargingProtectionFailure = null;
    target.tvChargingProtectionStatus = null;
    target.tvDischargingProtectionFailure = null;
    target.tvDischargingProtectionStatus = null;
    target.tvChargeOvercurrentAlarm = null;
    target.tvChargeOvercurrentStatus = null;
    target.tvDischargeOvercurrentAlarm = null;
    target.tvDischargeOvercurrentStatus = null;
    target.tvBatteryOffline = null;
    target.tvBatteryOfflineStatus = null;
    target.tvBatteryOverTemp = null;
    target.tvBatteryOverTempStatus = null;
    target.tvLowVolumeAlarm = null;
    target.tvLowVolumeStatus = null;
    target.tvChargingOvercurrentLimit = null;
    target.tvChargingOvercurrentLimitStatus = null;
    // ivBack is cleared with the rest; the view itself is still reached through viewIvBack below.
    target.ivBack = null;
    target.tvPowerOverTempTimes = null;
    target.tvPowerOverTempTimesStatus = null;

    // Detaching the listener drops its hold on the activity, and nulling viewIvBack drops this
    // object's hold on the view.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
