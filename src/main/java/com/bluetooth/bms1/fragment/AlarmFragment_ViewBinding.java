/*
 * Binds AlarmFragment's annotated view fields to views in the inflated layout and sends clicks on
 * the alarm row and the restart text to its onViewClicked. The constructor looks up each required
 * view by id and casts it to the field's type. For the two clickable views it also keeps a
 * reference so unbind can remove their listeners later. unbind clears the target's fields and
 * those listeners and works once; a second call throws IllegalStateException.
 */
package com.bluetooth.bms1.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.bluetooth.bms1.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AlarmFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  public AlarmFragment target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  public View rlAlarmView;

  public View tvRestartView;

  @UiThread
  public AlarmFragment_ViewBinding(final AlarmFragment target, View source) {
    this.target = target;

    // The description string appears in the error thrown if the view is missing or has the wrong
    // type.
    target.ivAlarm = Utils.castView(Utils.findRequiredView(source, R.id.iv_alarm, "field 'ivAlarm'"), R.id.iv_alarm, "field 'ivAlarm'", ImageView.class);
    rlAlarmView = Utils.findRequiredView(source, R.id.rl_alarm, "field 'rlAlarm' and method 'onViewClicked'");
    target.rlAlarm = Utils.castView(rlAlarmView, R.id.rl_alarm, "field 'rlAlarm'", RelativeLayout.class);
    // ButterKnife's DebouncingOnClickListener drops a rapid second click, so a double tap does not
    // run onViewClicked twice.
    rlAlarmView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    tvRestartView = Utils.findRequiredView(source, R.id.tv_restart_system, "field 'tvRestartSystem' and method 'onViewClicked'");
    target.tvRestartSystem = Utils.castView(tvRestartView, R.id.tv_restart_system, "field 'tvRestartSystem'", TextView.class);
    tvRestartView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvLeaseStatus = Utils.castView(Utils.findRequiredView(source, R.id.tv_lease_status, "field 'tvLeaseStatus'"), R.id.tv_lease_status, "field 'tvLeaseStatus'", TextView.class);
    target.tvLeaseDays = Utils.castView(Utils.findRequiredView(source, R.id.tv_lease_days, "field 'tvLeaseDays'"), R.id.tv_lease_days, "field 'tvLeaseDays'", TextView.class);
    target.rlLeaseDays = Utils.castView(Utils.findRequiredView(source, R.id.rl_lease_days, "field 'rlLeaseDays'"), R.id.rl_lease_days, "field 'rlLeaseDays'", RelativeLayout.class);
    // leaseDays is a plain View field, so it is bound without a cast.
    target.leaseDays = Utils.findRequiredView(source, R.id.lease_days, "field 'leaseDays'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmFragment target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAlarm = null;
    target.rlAlarm = null;
    target.tvRestartSystem = null;
    target.tvLeaseStatus = null;
    target.tvLeaseDays = null;
    target.rlLeaseDays = null;
    target.leaseDays = null;

    // Removing the listeners stops the views from holding a reference back to the fragment through
    // the anonymous click handlers.
    rlAlarmView.setOnClickListener(null);
    rlAlarmView = null;
    tvRestartView.setOnClickListener(null);
    tvRestartView = null;
  }
}
