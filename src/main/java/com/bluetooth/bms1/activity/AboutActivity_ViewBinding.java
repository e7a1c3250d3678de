/*
 * Binds AboutActivity's view fields to views found by id under a source view and wires the back
 * image to the activity's onViewClicked. unbind later nulls those fields and detaches the
 * listener. It can run only once per instance: a second call finds target already cleared and
 * throws.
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

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value here is how unbind detects a second
   * call.
   */
  public AboutActivity target;

  /**
   * Kept only so unbind can remove the click listener from the same view it was attached to.
   */
  public View viewIvBack;

  /**
   * Every lookup is required. A missing id, or a view of another type, makes Utils throw
   * IllegalStateException naming the quoted field, so the layout must contain all of these ids.
   */
  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    View view;
    // The back view is looked up once and reused for the field, the listener and viewIvBack, so
    // all three refer to one view.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener ignores a click that follows another one too quickly, so a fast
    // double tap normally reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    // The remaining views are plain text fields with no listener, each bound with the same
    // find-then-cast pair.
    target.tvTitle = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvBatteryCapacity = Utils.castView(Utils.findRequiredView(source, R.id.tv_battery_capacity, "field 'tvBatteryCapacity'"), R.id.tv_battery_capacity, "field 'tvBatteryCapacity'", TextView.class);
    target.tvBatteryNum = Utils.castView(Utils.findRequiredView(source, R.id.tv_battery_num, "field 'tvBatteryNum'"), R.id.tv_battery_num, "field 'tvBatteryNum'", TextView.class);
    target.tvBalanceAccuracy = Utils.castView(Utils.findRequiredView(source, R.id.tv_balance_accuracy, "field 'tvBalanceAccuracy'"), R.id.tv_balance_accuracy, "field 'tvBalanceAccuracy'", TextView.class);
    target.tvBalanceCurrentPercentage = Utils.castView(Utils.findRequiredView(source, R.id.tv_balance_current_percentage, "field 'tvBalanceCurrentPercentage'"), R.id.tv_balance_current_percentage, "field 'tvBalanceCurrentPercentage'", TextView.class);
    target.tvLowVolumeAlarmValue = Utils.castView(Utils.findRequiredView(source, R.id.tv_low_volume_alarm_value, "field 'tvLowVolumeAlarmValue'"), R.id.tv_low_volume_alarm_value, "field 'tvLowVolumeAlarmValue'", TextView.class);
    target.tvTotalDischarge = Utils.castView(Utils.findRequiredView(source, R.id.tv_total_discharge, "field 'tvTotalDischarge'"), R.id.tv_total_discharge, "field 'tvTotalDischarge'", TextView.class);
    target.tvBatteryCalibrationCapacity = Utils.castView(Utils.findRequiredView(source, R.id.tv_battery_calibration_capacity, "field 'tvBatteryCalibrationCapacity'"), R.id.tv_battery_calibration_capacity, "field 'tvBatteryCalibrationCapacity'", TextView.class);
    target.tvMachineCode = Utils.castView(Utils.findRequiredView(source, R.id.tv_machine_code, "field 'tvMachineCode'"), R.id.tv_machine_code, "field 'tvMachineCode'", TextView.class);
    target.tvVersionNumber = Utils.castView(Utils.findRequiredView(source, R.id.tv_version_number, "field 'tvVersionNumber'"), R.id.tv_version_number, "field 'tvVersionNumber'", TextView.class);
    target.tvFirmwareDate = Utils.castView(Utils.findRequiredView(source, R.id.tv_firmware_date, "field 'tvFirmwareDate'"), R.id.tv_firmware_date, "field 'tvFirmwareDate'", TextView.class);
    target.tvVersionApp = Utils.castView(Utils.findRequiredView(source, R.id.tv_version_app, "field 'tvVersionApp'"), R.id.tv_version_app, "field 'tvVersionApp'", TextView.class);
    target.tvLowTempHeatingState = Utils.castView(Utils.findRequiredView(source, R.id.tv_low_temp_heating_state, "field 'tvLowTempHeatingState'"), R.id.tv_low_temp_heating_state, "field 'tvLowTempHeatingState'", TextView.class);
  }

  /**
   * After this runs, the activity's view fields are null, so any later use of them would throw
   * NullPointerException.
   */
  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above stops any later call.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvBatteryCapacity = null;
    target.tvBatteryNum = null;
    target.tvBalanceAccuracy = null;
    target.tvBalanceCurrentPercentage = null;
    target.tvLowVolumeAlarmValue = null;
    target.tvTotalDischarge = null;
    target.tvBatteryCalibrationCapacity = null;
    target.tvMachineCode = null;
    target.tvVersionNumber = null;
    target.tvFirmwareDate = null;
    target.tvVersionApp = null;
    target.tvLowTempHeatingState = null;

    // Removing the listener drops the view's hold on the anonymous class, which captured the
    // activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
