/*
 * Connects CapacityFragment's two labels and two input fields to views looked up by id, and sends
 * clicks on two icons to onViewClicked. unbind clears all of these and detaches the listeners. The
 * icon views are kept so unbind can reach them.
 */
package com.bluetooth.bms1.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.bluetooth.bms1.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CapacityFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a second unbind sees null and throws.
   */
  public CapacityFragment target;

  public View batteryCapacityView;

  public View batteryNumView;

  @UiThread
  public CapacityFragment_ViewBinding(final CapacityFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing or the view is the wrong type.
    target.tvBatteryCapacity = Utils.castView(Utils.findRequiredView(source, R.id.tv_battery_capacity, "field 'tvBatteryCapacity'"), R.id.tv_battery_capacity, "field 'tvBatteryCapacity'", TextView.class);
    target.etBatteryCapacity = Utils.castView(Utils.findRequiredView(source, R.id.et_battery_capacity, "field 'etBatteryCapacity'"), R.id.et_battery_capacity, "field 'etBatteryCapacity'", EditText.class);
    target.tvBatteryNum = Utils.castView(Utils.findRequiredView(source, R.id.tv_battery_num, "field 'tvBatteryNum'"), R.id.tv_battery_num, "field 'tvBatteryNum'", TextView.class);
    target.etBatteryNum = Utils.castView(Utils.findRequiredView(source, R.id.et_battery_num, "field 'etBatteryNum'"), R.id.et_battery_num, "field 'etBatteryNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_battery_capacity, "method 'onViewClicked'");
    batteryCapacityView = view;
    // The debouncing listener drops rapid repeat taps, so one write is not sent twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_battery_num, "method 'onViewClicked'");
    batteryNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CapacityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBatteryCapacity = null;
    target.etBatteryCapacity = null;
    target.tvBatteryNum = null;
    target.etBatteryNum = null;

    // Detaching the listeners removes the views' references back to the fragment.
    batteryCapacityView.setOnClickListener(null);
    batteryCapacityView = null;
    batteryNumView.setOnClickListener(null);
    batteryNumView = null;
  }
}
