/*
 * Connects BalancedFragment's three labels and three input fields to views found by id in the
 * inflated layout, and sends clicks on three icons to onViewClicked. ButterKnife.bind in the
 * fragment creates this object. unbind undoes every assignment and listener, so the fragment holds
 * no views after onDestroyView. The icon views are kept in fields because unbind needs them to
 * detach the listeners.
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

public class BalancedFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target means the bindings are already cleared.
   */
  public BalancedFragment target;

  public View balancedVoltageView;

  public View currentPercentageView;

  public View accuracyView;

  @UiThread
  public BalancedFragment_ViewBinding(final BalancedFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout, and castView checks that the
    // view is a TextView or EditText before assigning it.
    target.tvBalancedVoltage = Utils.castView(Utils.findRequiredView(source, R.id.tv_balanced_voltage, "field 'tvBalancedVoltage'"), R.id.tv_balanced_voltage, "field 'tvBalancedVoltage'", TextView.class);
    target.etBalancedVoltage = Utils.castView(Utils.findRequiredView(source, R.id.et_balanced_voltage, "field 'etBalancedVoltage'"), R.id.et_balanced_voltage, "field 'etBalancedVoltage'", EditText.class);
    target.tvBalanceCurrentPercentage = Utils.castView(Utils.findRequiredView(source, R.id.tv_balance_current_percentage, "field 'tvBalanceCurrentPercentage'"), R.id.tv_balance_current_percentage, "field 'tvBalanceCurrentPercentage'", TextView.class);
    target.etBalanceCurrentPercentage = Utils.castView(Utils.findRequiredView(source, R.id.et_balance_current_percentage, "field 'etBalanceCurrentPercentage'"), R.id.et_balance_current_percentage, "field 'etBalanceCurrentPercentage'", EditText.class);
    target.tvBalanceAccuracy = Utils.castView(Utils.findRequiredView(source, R.id.tv_balance_accuracy, "field 'tvBalanceAccuracy'"), R.id.tv_balance_accuracy, "field 'tvBalanceAccuracy'", TextView.class);
    target.etBalanceAccuracy = Utils.castView(Utils.findRequiredView(source, R.id.et_balance_accuracy, "field 'etBalanceAccuracy'"), R.id.et_balance_accuracy, "field 'etBalanceAccuracy'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_balanced_voltage, "method 'onViewClicked'");
    balancedVoltageView = view;
    // ButterKnife's debouncing listener drops quick repeat clicks, so a double tap does not send
    // the same write twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_balance_current_percentage, "method 'onViewClicked'");
    currentPercentageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_balance_accuracy, "method 'onViewClicked'");
    accuracyView = view;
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
    // The target is read into a local before the field is cleared, so the views can still be
    // reset; a second call throws.
    BalancedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBalancedVoltage = null;
    target.etBalancedVoltage = null;
    target.tvBalanceCurrentPercentage = null;
    target.etBalanceCurrentPercentage = null;
    target.tvBalanceAccuracy = null;
    target.etBalanceAccuracy = null;

    // Removing the listeners stops the icon views from holding references back to the fragment.
    balancedVoltageView.setOnClickListener(null);
    balancedVoltageView = null;
    currentPercentageView.setOnClickListener(null);
    currentPercentageView = null;
    accuracyView.setOnClickListener(null);
    accuracyView = null;
  }
}
