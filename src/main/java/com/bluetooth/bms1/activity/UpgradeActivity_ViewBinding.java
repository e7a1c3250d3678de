/*
 * Binds an UpgradeActivity to its layout: the constructor finds three text views and two clickable
 * views inside the given root, and unbind later undoes each step. Both clickable views send taps
 * to the same onViewClicked(View), so the activity has to tell them apart by the view it receives.
 * The binding keeps its own references to the two clickable views, since no activity fields are
 * set for them here, and unbind needs them to detach the listeners.
 */
package com.bluetooth.bms1.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.bluetooth.bms1.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UpgradeActivity_ViewBinding implements Unbinder {
  public UpgradeActivity target;

  public View viewIvBack;

  public View viewBtnUpgrade;

  @UiThread
  public UpgradeActivity_ViewBinding(final UpgradeActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.castView(Utils.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSize = Utils.castView(Utils.findRequiredView(source, R.id.tv_size, "field 'tvSize'"), R.id.tv_size, "field 'tvSize'", TextView.class);
    // findRequiredView throws if the id is absent, and the description string names this binding
    // in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upgrade, "method 'onViewClicked'");
    viewBtnUpgrade = view;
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
    UpgradeActivity target = this.target;
    // unbind is good for one call only; a second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvName = null;
    target.tvSize = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewBtnUpgrade.setOnClickListener(null);
    viewBtnUpgrade = null;
  }
}
