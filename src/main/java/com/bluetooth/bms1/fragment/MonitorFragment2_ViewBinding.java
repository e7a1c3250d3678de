/*
 * Binds the monitor screen's views from an inflated layout into a MonitorFragment2 and releases
 * them later. The constructor looks up each required id under the given root view, casts the
 * result to the field's type and stores it on the fragment. Five of those views also get a
 * debouncing click listener that forwards to the fragment's onViewClicked. The binding keeps its
 * own references to those five clickable views, so unbind can detach their listeners after it has
 * nulled every fragment field. The constructor must run on the UI thread, and unbind may be called
 * only once per binding.
 */
package com.bluetooth.bms1.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.bluetooth.bms1.R;
import com.bluetooth.bms1.view.DashboardView4;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements Unbinder, whose single unbind call undoes everything the constructor set up on the
 * fragment and its views.
 */
public class MonitorFragment2_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null and uses that null to refuse a second call.
   */
  public MonitorFragment2 target;

  /**
   * This field and the next four hold the clickable views apart from the fragment's own fields.
   * unbind nulls the fragment fields first and still needs these views afterwards to detach their
   * listeners.
   */
  public View voltageDataView;

  public View tempDataView;

  public View cyclesView;

  public View cellVoltageView;

  public View smartLockView;

  @UiThread
  public MonitorFragment2_ViewBinding(final MonitorFragment2 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source, and its error message uses this
    // description to name the field and method. A layout without ll_voltage_data therefore fails
    // here instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.ll_voltage_data, "field 'llVoltageData' and method 'onViewClicked'");
    // castView checks that the view is a LinearLayout and throws with this description otherwise.
    // The same lookup-then-cast pair repeats for every field below.
    target.llVoltageData = Utils.castView(view, R.id.ll_voltage_data, "field 'llVoltageData'", LinearLayout.class);
    voltageDataView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so a fast double tap reaches onViewClicked once. All five clickable views share
    // this handler, which receives the clicked view as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_temp_data, "field 'llTempData' and method 'onViewClicked'");
    target.llTempData = Utils.castView(view, R.id.ll_temp_data, "field 'llTempData'", LinearLayout.class);
    tempDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cycles, "field 'llCycles' and method 'onViewClicked'");
    target.llCycles = Utils.castView(view, R.id.ll_cycles, "field 'llCycles'", LinearLayout.class);
    cyclesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cell_voltage, "field 'cellVoltage' and method 'onViewClicked'");
    target.cellVoltage = Utils.castView(view, R.id.cell_voltage, "field 'cellVoltage'", LinearLayout.class);
    cellVoltageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on, most views only display data and get no click listener, so unbind only needs
    // to null their fields.
    view = Utils.findRequiredView(source, R.id.cl_bottom, "field 'clBottom'");
    target.clBottom = Utils.castView(view, R.id.cl_bottom, "field 'clBottom'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_total_voltage, "field 'tvTotalVoltage'");
    target.tvTotalVoltage = Utils.castView(view, R.id.tv_total_voltage, "field 'tvTotalVoltage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_total_current, "field 'tvTotalCurrent'");
    target.tvTotalCurrent = Utils.castView(view, R.id.tv_total_current, "field 'tvTotalCurrent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linearLayout2, "field 'linearLayout2'");
    target.linearLayout2 = Utils.castView(view, R.id.linearLayout2, "field 'linearLayout2'", LinearLayout.class);
    // vHengXian is stored straight from the lookup with no cast, so the field takes a plain View.
    // vXian2 below is bound the same way.
    target.vHengXian = Utils.findRequiredView(source, R.id.v_heng_xian, "field 'vHengXian'");
    view = Utils.findRequiredView(source, R.id.tv_battery_status, "field 'tvBatteryStatus'");
    target.tvBatteryStatus = Utils.castView(view, R.id.tv_battery_status, "field 'tvBatteryStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_alarm_status, "field 'tvAlarmStatus'");
    target.tvAlarmStatus = Utils.castView(view, R.id.tv_alarm_status, "field 'tvAlarmStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_equilibrium_status, "field 'tvEquilibriumStatus'");
    target.tvEquilibriumStatus = Utils.castView(view, R.id.tv_equilibrium_status, "field 'tvEquilibriumStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_battery_offline_status, "field 'tvBatteryOfflineStatus'");
    target.tvBatteryOfflineStatus = Utils.castView(view, R.id.tv_battery_offline_status, "field 'tvBatteryOfflineStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_battery_over_temp_status, "field 'tvBatteryOverTempStatus'");
    target.tvBatteryOverTempStatus = Utils.castView(view, R.id.tv_battery_over_temp_status, "field 'tvBatteryOverTempStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_battery_low_temp_alarm_status, "field 'tvBatteryLowTempAlarmStatus'");
    target.tvBatteryLowTempAlarmStatus = Utils.castView(view, R.id.tv_battery_low_temp_alarm_status, "field 'tvBatteryLowTempAlarmStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_charging_mos_status, "field 'tvChargingMosStatus'");
    target.tvChargingMosStatus = Utils.castView(view, R.id.tv_charging_mos_status, "field 'tvChargingMosStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_discharging_mos_status, "field 'tvDischargingMosStatus'");
    target.tvDischargingMosStatus = Utils.castView(view, R.id.tv_discharging_mos_status, "field 'tvDischargingMosStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_battery_pressure_large, "field 'tvBatteryPressureLarge'");
    target.tvBatteryPressureLarge = Utils.castView(view, R.id.tv_battery_pressure_large, "field 'tvBatteryPressureLarge'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_single_highest_voltage, "field 'tvSingleHighestVoltage'");
    target.tvSingleHighestVoltage = Utils.castView(view, R.id.tv_single_highest_voltage, "field 'tvSingleHighestVoltage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_single_min_voltage, "field 'tvSingleMinVoltage'");
    target.tvSingleMinVoltage = Utils.castView(view, R.id.tv_single_min_voltage, "field 'tvSingleMinVoltage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linearLayout3, "field 'linearLayout3'");
    target.linearLayout3 = Utils.castView(view, R.id.linearLayout3, "field 'linearLayout3'", LinearLayout.class);
    target.vXian2 = Utils.findRequiredView(source, R.id.v_xian_2, "field 'vXian2'");
    view = Utils.findRequiredView(source, R.id.iv_battery, "field 'ivBattery'");
    target.ivBattery = Utils.castView(view, R.id.iv_battery, "field 'ivBattery'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_power, "field 'tvPower'");
    target.tvPower = Utils.castView(view, R.id.tv_power, "field 'tvPower'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_remaining_power, "field 'tvRemainingPower'");
    target.tvRemainingPower = Utils.castView(view, R.id.tv_remaining_power, "field 'tvRemainingPower'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_smart_lock, "field 'tvSmartLock'");
    target.tvSmartLock = Utils.castView(view, R.id.tv_smart_lock, "field 'tvSmartLock'", TextView.class);
    // ivSmartLock is the only clickable view after the status block. Like the four rows bound
    // first, its description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.iv_smart_lock, "field 'ivSmartLock' and method 'onViewClicked'");
    target.ivSmartLock = Utils.castView(view, R.id.iv_smart_lock, "field 'ivSmartLock'", ImageView.class);
    smartLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both dashboards use the app's DashboardView4 type, so a view of any other class under these
    // ids fails the cast.
    view = Utils.findRequiredView(source, R.id.dv_voltage, "field 'dvVoltage'");
    target.dvVoltage = Utils.castView(view, R.id.dv_voltage, "field 'dvVoltage'", DashboardView4.class);
    view = Utils.findRequiredView(source, R.id.dv_current, "field 'dvCurrent'");
    target.dvCurrent = Utils.castView(view, R.id.dv_current, "field 'dvCurrent'", DashboardView4.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local before clearing the field, so the fragment's view fields can
    // still be nulled after the binding marks itself cleared. A second call then finds the field
    // null and throws.
    MonitorFragment2 target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulls every view field the constructor set, so the fragment keeps no references into the
    // destroyed view hierarchy.
    target.llVoltageData = null;
    target.llTempData = null;
    target.llCycles = null;
    target.cellVoltage = null;
    target.clBottom = null;
    target.tvTotalVoltage = null;
    target.tvTotalCurrent = null;
    target.linearLayout2 = null;
    target.vHengXian = null;
    target.tvBatteryStatus = null;
    target.tvAlarmStatus = null;
    target.tvEquilibriumStatus = null;
    target.tvBatteryOfflineStatus = null;
    target.tvBatteryOverTempStatus = null;
    target.tvBatteryLowTempAlarmStatus = null;
    target.tvChargingMosStatus = null;
    target.tvDischargingMosStatus = null;
    target.tvBatteryPressureLarge = null;
    target.tvSingleHighestVoltage = null;
    target.tvSingleMinVoltage = null;
    target.linearLayout3 = null;
    target.vXian2 = null;
    target.ivBattery = null;
    target.tvPower = null;
    target.tvRemainingPower = null;
    target.tvSmartLock = null;
    target.ivSmartLock = null;
    target.dvVoltage = null;
    target.dvCurrent = null;

    // Removing each forwarding listener stops a later click on a still-referenced view from
    // calling onViewClicked on a fragment whose views are gone. The binding's own reference to
    // each view is then dropped.
    voltageDataView.setOnClickListener(null);
    voltageDataView = null;
    tempDataView.setOnClickListener(null);
    tempDataView = null;
    cyclesView.setOnClickListener(null);
    cyclesView = null;
    cellVoltageView.setOnClickListener(null);
    cellVoltageView = null;
    smartLockView.setOnClickListener(null);
    smartLockView = null;
  }
}
