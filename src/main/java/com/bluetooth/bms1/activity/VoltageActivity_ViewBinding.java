/*
 * Binds a VoltageActivity to its layout: the constructor finds six views in the given root, stores
 * them in the activity's fields and makes the back view call onViewClicked(), while unbind clears
 * those fields and detaches that listener. Each lookup throws if the id is missing or the view has
 * the wrong type, so the layout must contain all six ids with matching view types. unbind is meant
 * to be called once after the activity no longer needs its views.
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

public class VoltageActivity_ViewBinding implements Unbinder {
  public VoltageActivity target;

  public View viewIvBack;

  @UiThread
  public VoltageActivity_ViewBinding(final VoltageActivity target, View source) {
    this.target = target;

    View view;
    // The back view is both a field and a click target, so it is looked up once and the
    // description names both uses for any error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // Taps are passed on without the View, which matches the no-argument onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTotalVoltage = Utils.castView(Utils.findRequiredView(source, R.id.tv_total_voltage, "field 'tvTotalVoltage'"), R.id.tv_total_voltage, "field 'tvTotalVoltage'", TextView.class);
    target.tvMaxVoltage = Utils.castView(Utils.findRequiredView(source, R.id.tv_max_voltage, "field 'tvMaxVoltage'"), R.id.tv_max_voltage, "field 'tvMaxVoltage'", TextView.class);
    target.tvMinVoltage = Utils.castView(Utils.findRequiredView(source, R.id.tv_min_voltage, "field 'tvMinVoltage'"), R.id.tv_min_voltage, "field 'tvMinVoltage'", TextView.class);
    target.tvPressureDifference = Utils.castView(Utils.findRequiredView(source, R.id.tv_pressure_difference, "field 'tvPressureDifference'"), R.id.tv_pressure_difference, "field 'tvPressureDifference'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoltageActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvTotalVoltage = null;
    target.tvMaxVoltage = null;
    target.tvMinVoltage = null;
    target.tvPressureDifference = null;

    // viewIvBack is kept only so its listener can be removed here.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
