/*
 * Looks up the back arrow, the title and the fragment container in the given root view, casts them
 * into the activity's fields and routes back-arrow taps to onViewClicked. A missing or wrongly
 * typed view makes construction fail, with the quoted field description in the error. unbind
 * reverses all of this once.
 */
package com.bluetooth.bms1.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.bluetooth.bms1.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds ParameterSettingActivity's @BindView fields and its @OnClick back arrow, as the
 * sibling *_ViewBinding classes do; ButterKnife.bind finds it by name.
 */
public class ParameterSettingActivity_ViewBinding implements Unbinder {
  public ParameterSettingActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  public View viewIvBack;

  @UiThread
  public ParameterSettingActivity_ViewBinding(final ParameterSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener drops repeat taps until the current one has been handled, so a
    // double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.fragmentContainer = Utils.castView(Utils.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer'"), R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParameterSettingActivity target = this.target;
    // A second unbind throws, because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.fragmentContainer = null;

    // Removing the listener drops the view's reference to the activity through the anonymous
    // class.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
