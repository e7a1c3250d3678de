/*
 * Connects DischargeFragment to its inflated layout. The constructor looks up fourteen TextView
 * and EditText fields by id, plus seven buttons whose clicks all go to onViewClicked. The buttons
 * are kept in fields so unbind can detach their listeners, and unbind also nulls the fragment's
 * view fields. ButterKnife.bind creates an instance in the fragment's onCreateView, and the
 * fragment's Unbinder releases it in onDestroyView.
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

public class DischargeFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected.
   */
  public DischargeFragment fragment;

  /**
   * Each button view is kept here so unbind can clear its click listener. The fragment itself
   * holds no reference to these views.
   */
  public View viewProtectionVoltage;

  public View viewFailureVoltage;

  public View viewRecoveryVoltage;

  public View viewOvercurrentValue;

  public View viewOvercurrentDelay;

  public View viewPeakDischargValue;

  public View viewLowVolumeAlarmValue;

  @UiThread
  public DischargeFragment_ViewBinding(final DischargeFragment fragment, View source) {
    this.fragment = fragment;

    // This local is reused for every lookup; only the button views are also saved to fields.
    View view;
    // findRequiredView throws with the given description in its message when the id is missing
    // from the layout, and castView throws when the view has the wrong class. A layout that drops
    // or retypes one of these ids therefore fails while the view is being created, not at first
    // use.
    view = Utils.findRequiredView(source, R.id.tv_discharge_protection_voltage, "field 'tvDischargeProtectionVoltage'");
    fragment.tvDischargeProtectionVoltage = Utils.castView(view, R.id.tv_discharge_protection_voltage, "field 'tvDischargeProtectionVoltage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_discharge_protection_voltage, "field 'etDischargeProtectionVoltage'");
    fragment.etDischargeProtectionVoltage = Utils.castView(view, R.id.et_discharge_protection_voltage, "field 'etDischargeProtectionVoltage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_discharging_failure_voltage, "field 'tvDischargingFailureVoltage'");
    fragment.tvDischargingFailureVoltage = Utils.castView(view, R.id.tv_discharging_failure_voltage, "field 'tvDischargingFailureVoltage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_discharging_failure_voltage, "field 'etDischargingFailureVoltage'");
    fragment.etDischargingFailureVoltage = Utils.castView(view, R.id.et_discharging_failure_voltage, "field 'etDischargingFailureVoltage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_discharge_recovery_voltage, "field 'tvDischargeRecoveryVoltage'");
    fragment.tvDischargeRecoveryVoltage = Utils.castView(view, R.id.tv_discharge_recovery_voltage, "field 'tvDischargeRecoveryVoltage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_discharge_recovery_voltage, "field 'etDischargeRecoveryVoltage'");
    fragment.etDischargeRecoveryVoltage = Utils.castView(view, R.id.et_discharge_recovery_voltage, "field 'etDischargeRecoveryVoltage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_discharge_overcurrent_value, "field 'tvDischargeOvercurrentValue'");
    fragment.tvDischargeOvercurrentValue = Utils.castView(view, R.id.tv_discharge_overcurrent_value, "field 'tvDischargeOvercurrentValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_discharge_overcurrent_value, "field 'etDischargeOvercurrentValue'");
    fragment.etDischargeOvercurrentValue = Utils.castView(view, R.id.et_discharge_overcurrent_value, "field 'etDischargeOvercurrentValue'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_discharge_overcurrent_delay, "field 'tvDischargeOvercurrentDelay'");
    fragment.tvDischargeOvercurrentDelay = Utils.castView(view, R.id.tv_discharge_overcurrent_delay, "field 'tvDischargeOvercurrentDelay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_discharge_overcurrent_delay, "field 'etDischargeOvercurrentDelay'");
    fragment.etDischargeOvercurrentDelay = Utils.castView(view, R.id.et_discharge_overcurrent_delay, "field 'etDischargeOvercurrentDelay'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_peak_discharg_value, "field 'tvPeakDischargValue'");
    fragment.tvPeakDischargValue = Utils.castView(view, R.id.tv_peak_discharg_value, "field 'tvPeakDischargValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_peak_discharg_value, "field 'etPeakDischargValue'");
    fragment.etPeakDischargValue = Utils.castView(view, R.id.et_peak_discharg_value, "field 'etPeakDischargValue'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_low_volume_alarm_value, "field 'tvLowVolumeAlarmValue'");
    fragment.tvLowVolumeAlarmValue = Utils.castView(view, R.id.tv_low_volume_alarm_value, "field 'tvLowVolumeAlarmValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_low_volume_alarm_value, "field 'etLowVolumeAlarmValue'");
    fragment.etLowVolumeAlarmValue = Utils.castView(view, R.id.et_low_volume_alarm_value, "field 'etLowVolumeAlarmValue'", EditText.class);
    // Buttons are looked up without a cast because only setOnClickListener is needed. The
    // description names the method, since these views exist only to deliver its clicks.
    view = Utils.findRequiredView(source, R.id.iv_discharge_protection_voltage, "method 'onViewClicked'");
    viewProtectionVoltage = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread has re-enabled
    // clicks after the previous one. A quick double tap therefore sends one write, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All seven buttons go to the same method, which tells them apart by the clicked view's
        // id.
        fragment.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_discharging_failure_voltage, "method 'onViewClicked'");
    viewFailureVoltage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_discharge_recovery_voltage, "method 'onViewClicked'");
    viewRecoveryVoltage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_discharge_overcurrent_value, "method 'onViewClicked'");
    viewOvercurrentValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_discharge_overcurrent_delay, "method 'onViewClicked'");
    viewOvercurrentDelay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_peak_discharg_value, "method 'onViewClicked'");
    viewPeakDischargValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_low_volume_alarm_value, "method 'onViewClicked'");
    viewLowVolumeAlarmValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DischargeFragment fragment = this.fragment;
    // fragment is nulled just below, so a second call reaches this throw. The fragment's
    // onDestroyView calls unbind once for each view it created.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    // After this the fragment keeps no references to the destroyed views.
    fragment.tvDischargeProtectionVoltage = null;
    fragment.etDischargeProtectionVoltage = null;
    fragment.tvDischargingFailureVoltage = null;
    fragment.etDischargingFailureVoltage = null;
    fragment.tvDischargeRecoveryVoltage = null;
    fragment.etDischargeRecoveryVoltage = null;
    fragment.tvDischargeOvercurrentValue = null;
    fragment.etDischargeOvercurrentValue = null;
    fragment.tvDischargeOvercurrentDelay = null;
    fragment.etDischargeOvercurrentDelay = null;
    fragment.tvPeakDischargValue = null;
    fragment.etPeakDischargValue = null;
    fragment.tvLowVolumeAlarmValue = null;
    fragment.etLowVolumeAlarmValue = null;

    // Each listener is removed before its view reference is dropped, so the views no longer call
    // back into the fragment.
    viewProtectionVoltage.setOnClickListener(null);
    viewProtectionVoltage = null;
    viewFailureVoltage.setOnClickListener(null);
    viewFailureVoltage = null;
    viewRecoveryVoltage.setOnClickListener(null);
    viewRecoveryVoltage = null;
    viewOvercurrentValue.setOnClickListener(null);
    viewOvercurrentValue = null;
    viewOvercurrentDelay.setOnClickListener(null);
    viewOvercurrentDelay = null;
    viewPeakDischargValue.setOnClickListener(null);
    viewPeakDischargValue = null;
    viewLowVolumeAlarmValue.setOnClickListener(null);
    viewLowVolumeAlarmValue = null;
  }
}
