/*
 * Binds CycleActivity's views to its fields and detaches them again. The constructor looks up
 * tv_cycles and tv_title, casts each to TextView, and wires iv_back to the activity's
 * onViewClicked through a debouncing listener. unbind clears those fields and that listener, and
 * it may run only once, because a second call finds target null and throws.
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

public class CycleActivity_ViewBinding implements Unbinder {
    public CycleActivity target;
    public View backView;

    @UiThread
    public CycleActivity_ViewBinding(CycleActivity cycleActivity, View source) {
        this.target = cycleActivity;
        cycleActivity.tvCycles = Utils.castView(Utils.findRequiredView(source, R.id.tv_cycles, "field 'tvCycles'"), R.id.tv_cycles, "field 'tvCycles'", TextView.class);
        cycleActivity.tvTitle = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The back view is kept in backView so unbind can remove its listener later.
        // findRequiredView throws if the layout has no iv_back.
        View view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                cycleActivity.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CycleActivity cycleActivity = this.target;
        if (cycleActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        cycleActivity.tvCycles = null;
        cycleActivity.tvTitle = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
