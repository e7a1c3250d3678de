/*
 * Wires the five parameter rows of a ParameterFragment to its onViewClicked method and detaches
 * them later. The constructor finds each row under the layout root and sets a debouncing listener
 * that forwards the clicked view. The row views are kept here because the fragment has no fields
 * for them. unbind may run only once; it clears the target and then every listener.
 */
package com.bluetooth.bms1.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.bluetooth.bms1.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ParameterFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks this binding as already released.
   */
  public ParameterFragment target;

  public View capacityNumberView;

  public View chargeView;

  public View dischargeView;

  public View balanceView;

  public View tempView;

  @UiThread
  public ParameterFragment_ViewBinding(final ParameterFragment target, View source) {
    this.target = target;

    View view;
    // Throws if rl_capacity_number is missing under source, using this description to name the
    // method that needed the view. The other four lookups behave the same way.
    view = Utils.findRequiredView(source, R.id.rl_capacity_number, "method 'onViewClicked'");
    capacityNumberView = view;
    // Each row gets its own listener instance, but all of them forward to the same onViewClicked,
    // passing the clicked view that the fragment uses to choose the target code.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_charge, "method 'onViewClicked'");
    chargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_discharge, "method 'onViewClicked'");
    dischargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_balance, "method 'onViewClicked'");
    balanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_temp, "method 'onViewClicked'");
    tempView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call finds target null and throws IllegalStateException.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    // Only listeners are removed, because the constructor assigned no fragment fields.
    capacityNumberView.setOnClickListener(null);
    capacityNumberView = null;
    chargeView.setOnClickListener(null);
    chargeView = null;
    dischargeView.setOnClickListener(null);
    dischargeView = null;
    balanceView.setOnClickListener(null);
    balanceView = null;
    tempView.setOnClickListener(null);
    tempView = null;
  }
}
