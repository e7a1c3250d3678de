/*
 * Connects MainActivity to its layout. The constructor finds eleven views in source and assigns
 * them to the activity's fields, then attaches listeners to six ids, each of which calls
 * activity.onViewClicked. Two of those ids, tv_shigeto and tv_quit, have no activity field and
 * exist here only as click targets. unbind reverses this once: it nulls the activity fields,
 * removes the six listeners and drops the views it holds.
 */
package com.bluetooth.bms1.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.bluetooth.bms1.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    public MainActivity activity;
    /**
     * Views holding a listener, kept here so unbind can remove each listener after the activity's
     * fields are nulled. viewShigeto and viewQuit are the only references to those two views.
     */
    public View viewDataMonitor;
    public View viewAlarmInfo;
    public View viewGeneralSettings;
    public View viewParameterSettings;
    public View viewShigeto;
    public View viewQuit;

    /**
     * Main thread only. A missing id or a view of the wrong class throws IllegalStateException
     * naming the quoted field, so the layout must contain all eleven bound views and both
     * click-only ids.
     */
    @UiThread
    public MainActivity_ViewBinding(final MainActivity activity, View source) {
        this.activity = activity;

        activity.viewpager = Utils.castView(Utils.findRequiredView(source, R.id.viewpager, "field 'viewpager'"), R.id.viewpager, "field 'viewpager'", ViewPager2.class);
        activity.llTitle = Utils.castView(Utils.findRequiredView(source, R.id.ll_title, "field 'llTitle'"), R.id.ll_title, "field 'llTitle'", LinearLayout.class);
        // The vXian field is typed as plain View, so it is assigned without a castView check.
        activity.vXian = Utils.findRequiredView(source, R.id.v_xian, "field 'vXian'");
        View view;
        view = Utils.findRequiredView(source, R.id.ll_data_monitor, "field 'llDataMonitor' and method 'onViewClicked'");
        activity.llDataMonitor = Utils.castView(view, R.id.ll_data_monitor, "field 'llDataMonitor'", LinearLayout.class);
        viewDataMonitor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_alarm_info, "field 'llAlarmInfo' and method 'onViewClicked'");
        activity.llAlarmInfo = Utils.castView(view, R.id.ll_alarm_info, "field 'llAlarmInfo'", LinearLayout.class);
        viewAlarmInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_general_settings, "field 'llGeneralSettings' and method 'onViewClicked'");
        activity.llGeneralSettings = Utils.castView(view, R.id.ll_general_settings, "field 'llGeneralSettings'", LinearLayout.class);
        viewGeneralSettings = view;
        // The debounced listener drops a second click that arrives before the main thread
        // re-enables clicks. This matters here because the tab only becomes selected after the
        // password reply.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_parameter_settings, "field 'llParameterSettings' and method 'onViewClicked'");
        activity.llParameterSettings = Utils.castView(view, R.id.ll_parameter_settings, "field 'llParameterSettings'", LinearLayout.class);
        viewParameterSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });
        activity.llBottom = Utils.castView(Utils.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'"), R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        activity.tvSign = Utils.castView(Utils.findRequiredView(source, R.id.tv_sign, "field 'tvSign'"), R.id.tv_sign, "field 'tvSign'", TextView.class);
        activity.tvId = Utils.castView(Utils.findRequiredView(source, R.id.tv_id, "field 'tvId'"), R.id.tv_id, "field 'tvId'", TextView.class);
        activity.tvMac = Utils.castView(Utils.findRequiredView(source, R.id.tv_mac, "field 'tvMac'"), R.id.tv_mac, "field 'tvMac'", TextView.class);
        // Bound only for its click, so no cast or activity field is involved.
        view = Utils.findRequiredView(source, R.id.tv_shigeto, "method 'onViewClicked'");
        viewShigeto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_quit, "method 'onViewClicked'");
        viewQuit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The activity reference is nulled first, so a second unbind throws instead of running on
        // fields that are already cleared.
        MainActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;


        target.viewpager = null;
        target.llTitle = null;
        target.vXian = null;
        target.llDataMonitor = null;
        target.llAlarmInfo = null;
        target.llGeneralSettings = null;
        target.llParameterSettings = null;
        target.llBottom = null;
        target.tvSign = null;
        target.tvId = null;
        target.tvMac = null;

        // Each listener is removed before its view reference is dropped, so the views stop holding
        // listeners that point back at the activity.
        this.viewDataMonitor.setOnClickListener(null);
        this.viewDataMonitor = null;
        this.viewAlarmInfo.setOnClickListener(null);
        this.viewAlarmInfo = null;
        this.viewGeneralSettings.setOnClickListener(null);
        this.viewGeneralSettings = null;
        this.viewParameterSettings.setOnClickListener(null);
        this.viewParameterSettings = null;
        this.viewShigeto.setOnClickListener(null);
        this.viewShigeto = null;
        this.viewQuit.setOnClickListener(null);
        this.viewQuit = null;
    }
}
