/*
 * Connects SingleVoltageActivity's public view fields to the views under a given root and wires
 * the back icon to onViewClicked. The constructor looks up each required view by ID, casts it to
 * the field's type and assigns it on the target; unbind later nulls those same fields and detaches
 * the click listener. The target reference doubles as the bound state: unbind clears it first, so
 * a second call throws. Each field assigned in the constructor has a matching null assignment in
 * unbind, so adding a bound view means editing both places.
 */
package com.bluetooth.bms1.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.bluetooth.bms1.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SingleVoltageActivity_ViewBinding implements Unbinder {

    /**
     * Activity whose fields are filled; null after unbind, which is how a repeated unbind is
     * detected.
     */
    public SingleVoltageActivity target;
    /**
     * Kept so unbind can remove the click listener from the same view it was set on.
     */
    public View backView;

    /**
     * Must run on the main thread; findRequiredView throws if an ID is absent under source, and
     * castView throws if the view is not of the expected class.
     */
    @UiThread
    public SingleVoltageActivity_ViewBinding(SingleVoltageActivity target, View source) {
        this.target = target;

        View view;

        // The description string only feeds the error message naming the field and method that
        // need this view.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        backView = view;
        // DebouncingOnClickListener ignores repeat taps that arrive before it re-enables itself on
        // the main thread, so a quick double tap finishes once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                // Uses the captured constructor parameter, not this.target, so it would still
                // reach the activity after unbind clears the field; unbind removes the listener
                // for that reason.
                target.onViewClicked();
            }
        });
        // The remaining views are looked up and cast the same way, with no listeners.
        target.tvTitle = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'", TextView.class);

        target.rvBattery = Utils.castView(Utils.findRequiredView(source, R.id.rv_battery, "field 'rvBattery'"), R.id.rv_battery, "field 'rvBattery'", RecyclerView.class);

        target.tvTotalVoltageValue = Utils.castView(Utils.findRequiredView(source, R.id.tv_total_voltage_value, "field 'tvTotalVoltageValue'"), R.id.tv_total_voltage_value, "field 'tvTotalVoltageValue'", TextView.class);

        target.tvSinglePressureDifferenceValue = Utils.castView(Utils.findRequiredView(source, R.id.tv_single_pressure_difference_value, "field 'tvSinglePressureDifferenceValue'"), R.id.tv_single_pressure_difference_value, "field 'tvSinglePressureDifferenceValue'", TextView.class);

        target.tvHighestVoltageValue = Utils.castView(Utils.findRequiredView(source, R.id.tv_highest_voltage_value, "field 'tvHighestVoltageValue'"), R.id.tv_highest_voltage_value, "field 'tvHighestVoltageValue'", TextView.class);

        target.tvLowestVoltageValue = Utils.castView(Utils.findRequiredView(source, R.id.tv_lowest_voltage_value, "field 'tvLowestVoltageValue'"), R.id.tv_lowest_voltage_value, "field 'tvLowestVoltageValue'", TextView.class);

        target.tvBatteryTemp14 = Utils.castView(Utils.findRequiredView(source, R.id.tv_battery_temp_1_4, "field 'tvBatteryTemp14'"), R.id.tv_battery_temp_1_4, "field 'tvBatteryTemp14'", TextView.class);

        target.tvMaxTempValue = Utils.castView(Utils.findRequiredView(source, R.id.tv_max_temp_value, "field 'tvMaxTempValue'"), R.id.tv_max_temp_value, "field 'tvMaxTempValue'", TextView.class);

        target.tvLowestTempValue = Utils.castView(Utils.findRequiredView(source, R.id.tv_lowest_temp_value, "field 'tvLowestTempValue'"), R.id.tv_lowest_temp_value, "field 'tvLowestTempValue'", TextView.class);

        target.tvPowerBoardTemperatureValue = Utils.castView(Utils.findRequiredView(source, R.id.tv_power_board_temperature_value, "field 'tvPowerBoardTemperatureValue'"), R.id.tv_power_board_temperature_value, "field 'tvPowerBoardTemperatureValue'", TextView.class);

        target.tvBalancePlateTemperatureValue = Utils.castView(Utils.findRequiredView(source, R.id.tv_balance_plate_temperature_value, "field 'tvBalancePlateTemperatureValue'"), R.id.tv_balance_plate_temperature_value, "field 'tvBalancePlateTemperatureValue'", TextView.class);

        target.tvCyclesValue = Utils.castView(Utils.findRequiredView(source, R.id.tv_cycles_value, "field 'tvCyclesValue'"), R.id.tv_cycles_value, "field 'tvCyclesValue'", TextView.class);

        target.tvChargingCurrentValue = Utils.castView(Utils.findRequiredView(source, R.id.tv_charging_current_value, "field 'tvChargingCurrentValue'"), R.id.tv_charging_current_value, "field 'tvChargingCurrentValue'", TextView.class);

        target.tvDischargingCurrentValue = Utils.castView(Utils.findRequiredView(source, R.id.tv_discharging_current_value, "field 'tvDischargingCurrentValue'"), R.id.tv_discharging_current_value, "field 'tvDischargingCurrentValue'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SingleVoltageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so any second call fails at the check above.
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.rvBattery = null;
        target.tvTotalVoltageValue = null;
        target.tvSinglePressureDifferenceValue = null;
        target.tvHighestVoltageValue = null;
        target.tvLowestVoltageValue = null;
        target.tvBatteryTemp14 = null;
        target.tvMaxTempValue = null;
        target.tvLowestTempValue = null;
        target.tvPowerBoardTemperatureValue = null;
        target.tvBalancePlateTemperatureValue = null;
        target.tvCyclesValue = null;
        target.tvChargingCurrentValue = null;
        target.tvDischargingCurrentValue = null;

        // Detached so the view stops holding the listener once its fields are cleared.
        backView.setOnClickListener(null);
        backView = null;
    }
}
