/*
 * Connects UpgradeActivity2's layout to its fields. The constructor finds each view by id, casts
 * it to the field's type and stores it in the activity. The two back images and the search image
 * get click listeners that call onViewClicked with the clicked view. unbind clears every field and
 * those three listeners, and it can run only once per binding.
 */
package com.bluetooth.bms1.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.bluetooth.bms1.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * @Title: 升级页面
 */

public class UpgradeActivity2_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null afterwards marks the binding as already released.
     */
    public UpgradeActivity2 target;

    /**
     * The three clickable views are kept so unbind can detach their listeners.
     */
    public View viewBack1;
    public View viewSearch1;
    public View viewBack2;

    @UiThread
    public UpgradeActivity2_ViewBinding(final UpgradeActivity2 target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the click method, so the thrown error for a
        // missing view reports both.
        view = Utils.findRequiredView(source, R.id.iv_back1, "field 'ivBack1' and method 'onViewClicked'");
        target.ivBack1 = Utils.castView(view, R.id.iv_back1, "field 'ivBack1'", ImageView.class);
        viewBack1 = view;
        // Passing the view lets onViewClicked tell the three sources apart by id, and the
        // debouncing listener drops rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without handlers are only looked up and cast; a view of another type fails the
        // cast with an error naming the field.
        target.tvTitle = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_search1, "field 'ivSearch1' and method 'onViewClicked'");
        target.ivSearch1 = Utils.castView(view, R.id.iv_search1, "field 'ivSearch1'", ImageView.class);
        viewSearch1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llTitle1 = Utils.castView(Utils.findRequiredView(source, R.id.ll_title1, "field 'llTitle1'"), R.id.ll_title1, "field 'llTitle1'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back2, "field 'ivBack2' and method 'onViewClicked'");
        target.ivBack2 = Utils.castView(view, R.id.iv_back2, "field 'ivBack2'", ImageView.class);
        viewBack2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivSearch = Utils.castView(Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch'"), R.id.iv_search, "field 'ivSearch'", ImageView.class);
        target.etSearch = Utils.castView(Utils.findRequiredView(source, R.id.et_search, "field 'etSearch'"), R.id.et_search, "field 'etSearch'", EditText.class);
        target.llTitle2 = Utils.castView(Utils.findRequiredView(source, R.id.ll_title2, "field 'llTitle2'"), R.id.ll_title2, "field 'llTitle2'", LinearLayout.class);
        target.ivTip = Utils.castView(Utils.findRequiredView(source, R.id.iv_tip, "field 'ivTip'"), R.id.iv_tip, "field 'ivTip'", ImageView.class);
        target.rvFile = Utils.castView(Utils.findRequiredView(source, R.id.rv_file, "field 'rvFile'"), R.id.rv_file, "field 'rvFile'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UpgradeActivity2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields, so a second call fails at the check above instead of clearing
        // again.
        this.target = null;

        target.ivBack1 = null;
        target.tvTitle = null;
        target.ivSearch1 = null;
        target.llTitle1 = null;
        target.ivBack2 = null;
        target.ivSearch = null;
        target.etSearch = null;
        target.llTitle2 = null;
        target.ivTip = null;
        target.rvFile = null;

        // Removing the listeners drops their references to target, which each one captures.
        viewBack1.setOnClickListener(null);
        viewBack1 = null;
        viewSearch1.setOnClickListener(null);
        viewSearch1 = null;
        viewBack2.setOnClickListener(null);
        viewBack2 = null;
    }
}
