/*
 * Binds the views of a TempFragment layout into the fragment's fields and sends clicks on ten
 * image views to the fragment's onViewClicked, then reverses both steps in unbind. The constructor
 * looks up each view by resource id inside the source view and casts it to the field's type before
 * assigning it to the target. Each clickable view is also stored in a field of this binder, so
 * unbind can detach its listener even when the fragment has no field for it. The constructor is
 * meant to run once per source view and unbind once afterwards; a second unbind throws.
 */
package com.bluetooth.bms1.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.bluetooth.bms1.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TempFragment_ViewBinding implements Unbinder {
  /**
   * The fragment receiving the bound views; unbind sets it to null, and a null target is how a
   * repeated unbind is detected.
   */
  public TempFragment target;

  /**
   * This and the nine fields below keep the clickable views only so unbind can remove their
   * listeners; four of them have no matching field on the fragment.
   */
  public View viewLowTempHeating;

  public View viewLowTempHeatingRecovery;

  public View viewPowerBoardTemp;

  public View viewPowerBoardTempRecovery;

  public View viewBalancedTempProtection;

  public View viewBalancedTempRecovery;

  public View viewBatteryTempProtection;

  public View viewBatteryTempRecovery;

  public View viewLowTempProtection;

  public View viewLowTempRecovery;

  /**
   * Must run on the UI thread; findRequiredView throws if an id is absent from source, and
   * castView throws if the found view is not of the requested class, each using the quoted
   * description in its message.
   */
  @UiThread
  public TempFragment_ViewBinding(final TempFragment target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view, so each one must be copied into its binder
    // field before the next lookup overwrites it.
    View view;
    // The lines up to the first icon bind a TextView and EditText pair for each setting; only
    // fields are assigned here and no listeners are attached.
    target.tvPowerBoardTempValue = Utils.castView(Utils.findRequiredView(source, R.id.tv_power_board_temp_value, "field 'tvPowerBoardTempValue'"), R.id.tv_power_board_temp_value, "field 'tvPowerBoardTempValue'", TextView.class);
    target.etPowerBoardTempValue = Utils.castView(Utils.findRequiredView(source, R.id.et_power_board_temp_value, "field 'etPowerBoardTempValue'"), R.id.et_power_board_temp_value, "field 'etPowerBoardTempValue'", EditText.class);
    target.tvPowerBoardTempRecoveryValue = Utils.castView(Utils.findRequiredView(source, R.id.tv_power_board_temp_recovery_value, "field 'tvPowerBoardTempRecoveryValue'"), R.id.tv_power_board_temp_recovery_value, "field 'tvPowerBoardTempRecoveryValue'", TextView.class);
    target.etPowerBoardTempRecoveryValue = Utils.castView(Utils.findRequiredView(source, R.id.et_power_board_temp_recovery_value, "field 'etPowerBoardTempRecoveryValue'"), R.id.et_power_board_temp_recovery_value, "field 'etPowerBoardTempRecoveryValue'", EditText.class);
    target.tvBalancedTempProtectionValue = Utils.castView(Utils.findRequiredView(source, R.id.tv_balanced_temp_protection_value, "field 'tvBalancedTempProtectionValue'"), R.id.tv_balanced_temp_protection_value, "field 'tvBalancedTempProtectionValue'", TextView.class);
    target.etBalancedTempProtectionValue = Utils.castView(Utils.findRequiredView(source, R.id.et_balanced_temp_protection_value, "field 'etBalancedTempProtectionValue'"), R.id.et_balanced_temp_protection_value, "field 'etBalancedTempProtectionValue'", EditText.class);
    target.tvBalancedTempRecoveryValue = Utils.castView(Utils.findRequiredView(source, R.id.tv_balanced_temp_recovery_value, "field 'tvBalancedTempRecoveryValue'"), R.id.tv_balanced_temp_recovery_value, "field 'tvBalancedTempRecoveryValue'", TextView.class);
    target.etBalancedTempRecoveryValue = Utils.castView(Utils.findRequiredView(source, R.id.et_balanced_temp_recovery_value, "field 'etBalancedTempRecoveryValue'"), R.id.et_balanced_temp_recovery_value, "field 'etBalancedTempRecoveryValue'", EditText.class);
    target.tvBatteryTempProtectionValue = Utils.castView(Utils.findRequiredView(source, R.id.tv_battery_temp_protection_value, "field 'tvBatteryTempProtectionValue'"), R.id.tv_battery_temp_protection_value, "field 'tvBatteryTempProtectionValue'", TextView.class);
    target.etBatteryTempProtectionValue = Utils.castView(Utils.findRequiredView(source, R.id.et_battery_temp_protection_value, "field 'etBatteryTempProtectionValue'"), R.id.et_battery_temp_protection_value, "field 'etBatteryTempProtectionValue'", EditText.class);
    target.tvBatteryTempRecoveryValue = Utils.castView(Utils.findRequiredView(source, R.id.tv_battery_temp_recovery_value, "field 'tvBatteryTempRecoveryValue'"), R.id.tv_battery_temp_recovery_value, "field 'tvBatteryTempRecoveryValue'", TextView.class);
    target.etBatteryTempRecoveryValue = Utils.castView(Utils.findRequiredView(source, R.id.et_battery_temp_recovery_value, "field 'etBatteryTempRecoveryValue'"), R.id.et_battery_temp_recovery_value, "field 'etBatteryTempRecoveryValue'", EditText.class);
    target.tvLowTempProtectionValue = Utils.castView(Utils.findRequiredView(source, R.id.tv_low_temp_protection_value, "field 'tvLowTempProtectionValue'"), R.id.tv_low_temp_protection_value, "field 'tvLowTempProtectionValue'", TextView.class);
    target.etLowTempProtectionValue = Utils.castView(Utils.findRequiredView(source, R.id.et_low_temp_protection_value, "field 'etLowTempProtectionValue'"), R.id.et_low_temp_protection_value, "field 'etLowTempProtectionValue'", EditText.class);
    target.tvLowTempRecoveryValue = Utils.castView(Utils.findRequiredView(source, R.id.tv_low_temp_recovery_value, "field 'tvLowTempRecoveryValue'"), R.id.tv_low_temp_recovery_value, "field 'tvLowTempRecoveryValue'", TextView.class);
    target.etLowTempRecoveryValue = Utils.castView(Utils.findRequiredView(source, R.id.et_low_temp_recovery_value, "field 'etLowTempRecoveryValue'"), R.id.et_low_temp_recovery_value, "field 'etLowTempRecoveryValue'", EditText.class);
    target.tvLowTempHeatingValue = Utils.castView(Utils.findRequiredView(source, R.id.tv_low_temp_heating_value, "field 'tvLowTempHeatingValue'"), R.id.tv_low_temp_heating_value, "field 'tvLowTempHeatingValue'", TextView.class);
    target.etLowTempHeatingValue = Utils.castView(Utils.findRequiredView(source, R.id.et_low_temp_heating_value, "field 'etLowTempHeatingValue'"), R.id.et_low_temp_heating_value, "field 'etLowTempHeatingValue'", EditText.class);
    // This icon is both a fragment field and a click source, so a single lookup serves both, and
    // the description names both in case the view is missing.
    view = Utils.findRequiredView(source, R.id.iv_low_temp_heating_value, "field 'ivLowTempHeatingValue' and method 'onViewClicked'");
    target.ivLowTempHeatingValue = Utils.castView(view, R.id.iv_low_temp_heating_value, "field 'ivLowTempHeatingValue'", ImageView.class);
    viewLowTempHeating = view;
    // ButterKnife's debouncing listener ignores a click arriving right after another handled
    // click, so a quick double tap on any icon reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All ten listeners call the same fragment method and pass the clicked view, so that view
        // is the only thing that tells the icons apart.
        target.onViewClicked(v);
      }
    });
    // Same TextView and EditText pattern as above, for the recovery value that pairs with the
    // heating icon just bound.
    target.tvLowTempHeatingRecoveryValue = Utils.castView(Utils.findRequiredView(source, R.id.tv_low_temp_heating_recovery_value, "field 'tvLowTempHeatingRecoveryValue'"), R.id.tv_low_temp_heating_recovery_value, "field 'tvLowTempHeatingRecoveryValue'", TextView.class);
    target.etLowTempHeatingRecoveryValue = Utils.castView(Utils.findRequiredView(source, R.id.et_low_temp_heating_recovery_value, "field 'etLowTempHeatingRecoveryValue'"), R.id.et_low_temp_heating_recovery_value, "field 'etLowTempHeatingRecoveryValue'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_low_temp_heating_recovery_value, "field 'ivLowTempHeatingRecoveryValue' and method 'onViewClicked'");
    target.ivLowTempHeatingRecoveryValue = Utils.castView(view, R.id.iv_low_temp_heating_recovery_value, "field 'ivLowTempHeatingRecoveryValue'", ImageView.class);
    viewLowTempHeatingRecovery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on the icons are looked up for their click handler alone; the fragment gets no
    // field, so the binder field is the only reference kept for unbinding.
    view = Utils.findRequiredView(source, R.id.iv_power_board_temp_value, "method 'onViewClicked'");
    viewPowerBoardTemp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_power_board_temp_recovery_value, "method 'onViewClicked'");
    viewPowerBoardTempRecovery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_balanced_temp_protection_value, "method 'onViewClicked'");
    viewBalancedTempProtection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_balanced_temp_recovery_value, "method 'onViewClicked'");
    viewBalancedTempRecovery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_battery_temp_protection_value, "method 'onViewClicked'");
    viewBatteryTempProtection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_battery_temp_recovery_value, "method 'onViewClicked'");
    viewBatteryTempRecovery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_low_temp_protection_value, "method 'onViewClicked'");
    viewLowTempProtection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_low_temp_recovery_value, "method 'onViewClicked'");
    viewLowTempRecovery = view;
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
    // The target is read into a local before the field is nulled, so the fragment's fields can
    // still be cleared after this binder gives up its reference.
    TempFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the field before the rest of the cleanup means any later call fails at the check
    // above instead of clearing already-null views again.
    this.target = null;

    // Nulling the fragment's view fields lets the destroyed view hierarchy be collected while the
    // fragment object lives on.
    target.tvPowerBoardTempValue = null;
    target.etPowerBoardTempValue = null;
    target.tvPowerBoardTempRecoveryValue = null;
    target.etPowerBoardTempRecoveryValue = null;
    target.tvBalancedTempProtectionValue = null;
    target.etBalancedTempProtectionValue = null;
    target.tvBalancedTempRecoveryValue = null;
    target.etBalancedTempRecoveryValue = null;
    target.tvBatteryTempProtectionValue = null;
    target.etBatteryTempProtectionValue = null;
    target.tvBatteryTempRecoveryValue = null;
    target.etBatteryTempRecoveryValue = null;
    target.tvLowTempProtectionValue = null;
    target.etLowTempProtectionValue = null;
    target.tvLowTempRecoveryValue = null;
    target.etLowTempRecoveryValue = null;
    target.tvLowTempHeatingValue = null;
    target.etLowTempHeatingValue = null;
    target.ivLowTempHeatingValue = null;
    target.tvLowTempHeatingRecoveryValue = null;
    target.etLowTempHeatingRecoveryValue = null;
    target.ivLowTempHeatingRecoveryValue = null;

    // Each anonymous listener captures the final target parameter, so leaving the listeners in
    // place would keep the fragment reachable from its old views.
    viewLowTempHeating.setOnClickListener(null);
    viewLowTempHeating = null;
    viewLowTempHeatingRecovery.setOnClickListener(null);
    viewLowTempHeatingRecovery = null;
    viewPowerBoardTemp.setOnClickListener(null);
    viewPowerBoardTemp = null;
    viewPowerBoardTempRecovery.setOnClickListener(null);
    viewPowerBoardTempRecovery = null;
    viewBalancedTempProtection.setOnClickListener(null);
    viewBalancedTempProtection = null;
    viewBalancedTempRecovery.setOnClickListener(null);
    viewBalancedTempRecovery = null;
    viewBatteryTempProtection.setOnClickListener(null);
    viewBatteryTempProtection = null;
    viewBatteryTempRecovery.setOnClickListener(null);
    viewBatteryTempRecovery = null;
    viewLowTempProtection.setOnClickListener(null);
    viewLowTempProtection = null;
    viewLowTempRecovery.setOnClickListener(null);
    viewLowTempRecovery = null;
  }
}
