/*
 * Connects SystemActivity's fields and click handling to its view tree through ButterKnife. The
 * constructor looks up each view in source, casts it into the matching @BindView field and, for
 * nine clickable ids, attaches a debouncing listener that forwards to onViewClicked. The clickable
 * views are also kept in this object's own fields, because unbind needs them to detach the
 * listeners after the activity's fields are nulled. target doubles as the bound flag: unbind
 * clears it first, and a second call throws.
 */
package com.bluetooth.bms1.activity;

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

public class SystemActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null while bound. unbind sets it to null and treats null as already unbound.
   */
  public SystemActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the other view fields below serve
   * the same purpose.
   */
  public View viewCurrentCalibration;

  public View viewPressureProtection;

  public View viewBoardAddress;

  public View viewChargerCurrent;

  public View viewBack;

  public View viewChangePassword;

  public View viewFirmwareUpgrade;

  public View viewReset;

  public View viewClear;

  /**
   * Runs on the UI thread, as the annotation marks, with source as the tree to search, here the
   * activity's decor view. findRequiredView throws when an id is missing, and the quoted
   * description names the field or method in the error message.
   */
  @UiThread
  public SystemActivity_ViewBinding(final SystemActivity target, View source) {
    this.target = target;

    View view;
    // castView checks the found view against the expected class and throws on a mismatch, so a
    // layout change shows up at bind time.
    target.tvTitle = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCurrentCalibration = Utils.castView(Utils.findRequiredView(source, R.id.tv_current_calibration, "field 'tvCurrentCalibration'"), R.id.tv_current_calibration, "field 'tvCurrentCalibration'", TextView.class);
    target.etCurrentCalibration = Utils.castView(Utils.findRequiredView(source, R.id.et_current_calibration, "field 'etCurrentCalibration'"), R.id.et_current_calibration, "field 'etCurrentCalibration'", EditText.class);
    // Each image button is looked up once and used twice: it is cast into the activity field and
    // also kept here for the listener.
    view = Utils.findRequiredView(source, R.id.iv_current_calibration, "field 'ivCurrentCalibration' and method 'onViewClicked'");
    target.ivCurrentCalibration = Utils.castView(view, R.id.iv_current_calibration, "field 'ivCurrentCalibration'", ImageView.class);
    viewCurrentCalibration = view;
    // The debouncing listener drops further clicks until it re-enables itself on the main thread,
    // so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvDiffPressureProtectionValue = Utils.castView(Utils.findRequiredView(source, R.id.tv_diff_pressure_protection_value, "field 'tvDiffPressureProtectionValue'"), R.id.tv_diff_pressure_protection_value, "field 'tvDiffPressureProtectionValue'", TextView.class);
    target.etDiffPressureProtectionValue = Utils.castView(Utils.findRequiredView(source, R.id.et_diff_pressure_protection_value, "field 'etDiffPressureProtectionValue'"), R.id.et_diff_pressure_protection_value, "field 'etDiffPressureProtectionValue'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_pressure_protection, "field 'ivPressureProtection' and method 'onViewClicked'");
    target.ivPressureProtection = Utils.castView(view, R.id.iv_pressure_protection, "field 'ivPressureProtection'", ImageView.class);
    viewPressureProtection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvProtectionBoardAddress = Utils.castView(Utils.findRequiredView(source, R.id.tv_protection_board_address, "field 'tvProtectionBoardAddress'"), R.id.tv_protection_board_address, "field 'tvProtectionBoardAddress'", TextView.class);
    target.etProtectionBoardAddress = Utils.castView(Utils.findRequiredView(source, R.id.et_protection_board_address, "field 'etProtectionBoardAddress'"), R.id.et_protection_board_address, "field 'etProtectionBoardAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_board_address, "field 'ivBoardAddress' and method 'onViewClicked'");
    target.ivBoardAddress = Utils.castView(view, R.id.iv_board_address, "field 'ivBoardAddress'", ImageView.class);
    viewBoardAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvChargerCurrent = Utils.castView(Utils.findRequiredView(source, R.id.tv_charger_current, "field 'tvChargerCurrent'"), R.id.tv_charger_current, "field 'tvChargerCurrent'", TextView.class);
    target.etChargerCurrent = Utils.castView(Utils.findRequiredView(source, R.id.et_charger_current, "field 'etChargerCurrent'"), R.id.et_charger_current, "field 'etChargerCurrent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_charger_current, "field 'ivChargerCurrent' and method 'onViewClicked'");
    target.ivChargerCurrent = Utils.castView(view, R.id.iv_charger_current, "field 'ivChargerCurrent'", ImageView.class);
    viewChargerCurrent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Back and the four text actions have no activity field. Only their listener is set, and the
    // view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_password, "method 'onViewClicked'");
    viewChangePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_firmware_upgrade, "method 'onViewClicked'");
    viewFirmwareUpgrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset, "method 'onViewClicked'");
    viewReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear, "method 'onViewClicked'");
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemActivity target = this.target;
    // Calling unbind a second time fails here instead of dereferencing views that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the instance counts as unbound from this point on.
    this.target = null;

    // Nulling the activity's fields releases its references to the views.
    target.tvTitle = null;
    target.tvCurrentCalibration = null;
    target.etCurrentCalibration = null;
    target.ivCurrentCalibration = null;
    target.tvDiffPressureProtectionValue = null;
    target.etDiffPressureProtectionValue = null;
    target.ivPressureProtection = null;
    target.tvProtectionBoardAddress = null;
    target.etProtectionBoardAddress = null;
    target.ivBoardAddress = null;
    target.tvChargerCurrent = null;
    target.etChargerCurrent = null;
    target.ivChargerCurrent = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds target. The constructor set all nine views, so none is null here.
    viewCurrentCalibration.setOnClickListener(null);
    viewCurrentCalibration = null;
    viewPressureProtection.setOnClickListener(null);
    viewPressureProtection = null;
    viewBoardAddress.setOnClickListener(null);
    viewBoardAddress = null;
    viewChargerCurrent.setOnClickListener(null);
    viewChargerCurrent = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewChangePassword.setOnClickListener(null);
    viewChangePassword = null;
    viewFirmwareUpgrade.setOnClickListener(null);
    viewFirmwareUpgrade = null;
    viewReset.setOnClickListener(null);
    viewReset = null;
    viewClear.setOnClickListener(null);
    viewClear = null;
  }
}
