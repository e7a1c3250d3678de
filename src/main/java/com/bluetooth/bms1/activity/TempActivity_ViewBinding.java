/*
 * Connects TempActivity's layout to its fields. The constructor looks up seven text views by id,
 * casts each one and stores it in the activity, and routes clicks on the back image to
 * onViewClicked. unbind reverses this by clearing the fields and the listener, and it may be
 * called only once per binding.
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

public class TempActivity_ViewBinding implements Unbinder {
    public TempActivity target;

    /**
     * Kept so unbind can remove the click listener set on it.
     */
    public View viewBack;

    @UiThread
    public TempActivity_ViewBinding(final TempActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source, and the quoted description
        // names the field in that error.
        target.tvTitle = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTemp1N = Utils.castView(Utils.findRequiredView(source, R.id.tv_temp_1_n, "field 'tvTemp1N'"), R.id.tv_temp_1_n, "field 'tvTemp1N'", TextView.class);
        target.tvBatteryTemp14 = Utils.castView(Utils.findRequiredView(source, R.id.tv_battery_temp_1_4, "field 'tvBatteryTemp14'"), R.id.tv_battery_temp_1_4, "field 'tvBatteryTemp14'", TextView.class);
        target.tvMaxTemp = Utils.castView(Utils.findRequiredView(source, R.id.tv_max_temp, "field 'tvMaxTemp'"), R.id.tv_max_temp, "field 'tvMaxTemp'", TextView.class);
        target.tvLowestTemp = Utils.castView(Utils.findRequiredView(source, R.id.tv_lowest_temp, "field 'tvLowestTemp'"), R.id.tv_lowest_temp, "field 'tvLowestTemp'", TextView.class);
        target.tvPowerBoardTemp = Utils.castView(Utils.findRequiredView(source, R.id.tv_power_board_temp, "field 'tvPowerBoardTemp'"), R.id.tv_power_board_temp, "field 'tvPowerBoardTemp'", TextView.class);
        target.tvBalancePlateTemp = Utils.castView(Utils.findRequiredView(source, R.id.tv_balance_plate_temp, "field 'tvBalancePlateTemp'"), R.id.tv_balance_plate_temp, "field 'tvBalancePlateTemp'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewBack = view;
        // The debouncing listener ignores a second click that arrives before the first has been
        // handled, so rapid repeat taps call finish once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TempActivity target = this.target;
        // A second unbind fails here because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvTemp1N = null;
        target.tvBatteryTemp14 = null;
        target.tvMaxTemp = null;
        target.tvLowestTemp = null;
        target.tvPowerBoardTemp = null;
        target.tvBalancePlateTemp = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
