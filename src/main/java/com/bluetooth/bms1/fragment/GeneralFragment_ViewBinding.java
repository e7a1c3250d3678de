/*
 * Wires clicks for GeneralFragment only. Five row views are found by id, and each gets a listener
 * that forwards to onViewClicked. The rows are kept in fields so unbind can remove those
 * listeners, and unbind throws if it is called a second time.
 */
package com.bluetooth.bms1.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.bluetooth.bms1.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GeneralFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null; a null value marks the bindings as already cleared.
   */
  public GeneralFragment fragment;

  public View viewAbout;

  public View viewNormal;

  public View viewSystem;

  public View viewPrivacy;

  public View viewUser;

  @UiThread
  public GeneralFragment_ViewBinding(final GeneralFragment fragment, View source) {
    this.fragment = fragment;

    View view;
    // The rows are not cast because only their click listener is set. A missing id fails here with
    // the method name in the error text.
    view = Utils.findRequiredView(source, R.id.rl_about, "method 'onViewClicked'");
    viewAbout = view;
    // The debouncing listener ignores a repeat tap that arrives before clicks are re-enabled on
    // the main thread, so a quick double tap opens the screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_normal, "method 'onViewClicked'");
    viewNormal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_system, "method 'onViewClicked'");
    viewSystem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacy, "method 'onViewClicked'");
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user, "method 'onViewClicked'");
    viewUser = view;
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
    GeneralFragment fragment = this.fragment;
    // fragment is nulled just below, so a second call reaches this throw.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;


    // Removing the listeners stops the rows from calling the fragment after its view is gone.
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewNormal.setOnClickListener(null);
    viewNormal = null;
    viewSystem.setOnClickListener(null);
    viewSystem = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
    viewUser.setOnClickListener(null);
    viewUser = null;
  }
}
