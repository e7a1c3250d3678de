/*
 * Wires GeneralSettingsActivity to its layout. The constructor looks up fourteen views in source
 * and stores them in the activity's fields, and it routes clicks on thirteen of them to the single
 * activity.onViewClicked handler, which tells them apart by view id. Each clickable view is also
 * kept in a field of its own here, so unbind can still reach it after the activity fields are
 * cleared. unbind may run at most once after construction: it nulls the activity fields, detaches
 * every click listener and drops this object's view references.
 */
package com.bluetooth.bms1.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.bluetooth.bms1.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GeneralSettingsActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; unbind treats null here as a sign that it has
     * already run.
     */
    public GeneralSettingsActivity activity;
    /**
     * Views that carry a click listener. They are held so unbind can detach each listener even
     * though the matching activity fields are nulled first.
     */
    public View viewChargingMosTube;
    public View viewDischargingMosTube;
    public View viewDedicatedCharger;
    public View viewBalanceSwitch;
    public View viewBack;
    public View viewTernaryLithiumBattery;
    public View viewIronPhosphateBattery;
    public View viewLithiumTitanateBattery;
    public View viewSmartSleep;
    public View viewHeatingOff;
    public View viewChargingHeating;
    public View viewDischargeHeating;
    public View viewChargeAndDischargeHeating;

    /**
     * Must run on the main thread, after the layout under source is inflated. Each lookup throws
     * IllegalStateException if the id is missing from source or the view is not of the expected
     * class, and the quoted text names the field in that message.
     */
    @UiThread
    public GeneralSettingsActivity_ViewBinding(final GeneralSettingsActivity activity, View source) {
        this.activity = activity;

        // tvTitle is only bound, not made clickable, so no view field here keeps it.
        activity.tvTitle = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'", TextView.class);
        // view is reused for each clickable id: the lookup result is cast into the activity field,
        // copied into this object's field, and then given its listener.
        View view;
        view = Utils.findRequiredView(source, R.id.iv_charging_mos_tube, "field 'ivChargingMosTube' and method 'onViewClicked'");
        activity.ivChargingMosTube = Utils.castView(view, R.id.iv_charging_mos_tube, "field 'ivChargingMosTube'", ImageView.class);
        viewChargingMosTube = view;
        // ButterKnife's DebouncingOnClickListener ignores a click that arrives while clicks are
        // disabled after an earlier one, until the main thread re-enables them. So two bound views
        // tapped in the same frame produce only one onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every listener in this class forwards to the same method, and the clicked view's
                // id decides the action there.
                activity.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_discharging_mos_tube, "field 'ivDischargingMosTube' and method 'onViewClicked'");
        activity.ivDischargingMosTube = Utils.castView(view, R.id.iv_discharging_mos_tube, "field 'ivDischargingMosTube'", ImageView.class);
        viewDischargingMosTube = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_dedicated_charger, "field 'ivDedicatedCharger' and method 'onViewClicked'");
        activity.ivDedicatedCharger = Utils.castView(view, R.id.iv_dedicated_charger, "field 'ivDedicatedCharger'", ImageView.class);
        viewDedicatedCharger = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_balance_switch, "field 'ivBalanceSwitch' and method 'onViewClicked'");
        activity.ivBalanceSwitch = Utils.castView(view, R.id.iv_balance_switch, "field 'ivBalanceSwitch'", ImageView.class);
        viewBalanceSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });
        // The back icon also goes through onViewClicked rather than having a handler of its own.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        activity.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });
        // These three ids are cast to TextView, unlike the ImageViews bound around them; a layout
        // that changes their type breaks the castView check.
        view = Utils.findRequiredView(source, R.id.tv_ternary_lithium_battery, "field 'tvTernaryLithiumBattery' and method 'onViewClicked'");
        activity.tvTernaryLithiumBattery = Utils.castView(view, R.id.tv_ternary_lithium_battery, "field 'tvTernaryLithiumBattery'", TextView.class);
        viewTernaryLithiumBattery = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_iron_phosphate_battery, "field 'tvIronPhosphateBattery' and method 'onViewClicked'");
        activity.tvIronPhosphateBattery = Utils.castView(view, R.id.tv_iron_phosphate_battery, "field 'tvIronPhosphateBattery'", TextView.class);
        viewIronPhosphateBattery = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_lithium_titanate_battery, "field 'tvLithiumTitanateBattery' and method 'onViewClicked'");
        activity.tvLithiumTitanateBattery = Utils.castView(view, R.id.tv_lithium_titanate_battery, "field 'tvLithiumTitanateBattery'", TextView.class);
        viewLithiumTitanateBattery = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_smart_sleep, "field 'ivSmartSleep' and method 'onViewClicked'");
        activity.ivSmartSleep = Utils.castView(view, R.id.iv_smart_sleep, "field 'ivSmartSleep'", ImageView.class);
        viewSmartSleep = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_heating_off, "field 'ivHeatingOff' and method 'onViewClicked'");
        activity.ivHeatingOff = Utils.castView(view, R.id.iv_heating_off, "field 'ivHeatingOff'", ImageView.class);
        viewHeatingOff = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_charging_heating, "field 'ivChargingHeating' and method 'onViewClicked'");
        activity.ivChargingHeating = Utils.castView(view, R.id.iv_charging_heating, "field 'ivChargingHeating'", ImageView.class);
        viewChargingHeating = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_discharge_heating, "field 'ivDischargeHeating' and method 'onViewClicked'");
        activity.ivDischargeHeating = Utils.castView(view, R.id.iv_discharge_heating, "field 'ivDischargeHeating'", ImageView.class);
        viewDischargeHeating = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_charge_and_discharge_heating, "field 'ivChargeAndDischargeHeating' and method 'onViewClicked'");
        activity.ivChargeAndDischargeHeating = Utils.castView(view, R.id.iv_charge_and_discharge_heating, "field 'ivChargeAndDischargeHeating'", ImageView.class);
        viewChargeAndDischargeHeating = view;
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
        // The field is read into a local and nulled before anything is cleared, so a second call
        // throws IllegalStateException instead of repeating the work.
        GeneralSettingsActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;


        // After this point the activity sees null in every bound field, so activity code must not
        // touch these views once unbind has run.
        target.tvTitle = null;
        target.ivChargingMosTube = null;
        target.ivDischargingMosTube = null;
        target.ivDedicatedCharger = null;
        target.ivBalanceSwitch = null;
        target.ivBack = null;
        target.tvTernaryLithiumBattery = null;
        target.tvIronPhosphateBattery = null;
        target.tvLithiumTitanateBattery = null;
        target.ivSmartSleep = null;
        target.ivHeatingOff = null;
        target.ivChargingHeating = null;
        target.ivDischargeHeating = null;
        target.ivChargeAndDischargeHeating = null;

        // Each listener is detached before its view field is nulled, so the view no longer holds
        // the anonymous listener that points back at the activity. Each field is non-null here
        // after a completed constructor, because every lookup above was required.
        this.viewChargingMosTube.setOnClickListener(null);
        this.viewChargingMosTube = null;
        this.viewDischargingMosTube.setOnClickListener(null);
        this.viewDischargingMosTube = null;
        this.viewDedicatedCharger.setOnClickListener(null);
        this.viewDedicatedCharger = null;
        this.viewBalanceSwitch.setOnClickListener(null);
        this.viewBalanceSwitch = null;
        this.viewBack.setOnClickListener(null);
        this.viewBack = null;
        this.viewTernaryLithiumBattery.setOnClickListener(null);
        this.viewTernaryLithiumBattery = null;
        this.viewIronPhosphateBattery.setOnClickListener(null);
        this.viewIronPhosphateBattery = null;
        this.viewLithiumTitanateBattery.setOnClickListener(null);
        this.viewLithiumTitanateBattery = null;
        this.viewSmartSleep.setOnClickListener(null);
        this.viewSmartSleep = null;
        this.viewHeatingOff.setOnClickListener(null);
        this.viewHeatingOff = null;
        this.viewChargingHeating.setOnClickListener(null);
        this.viewChargingHeating = null;
        this.viewDischargeHeating.setOnClickListener(null);
        this.viewDischargeHeating = null;
        this.viewChargeAndDischargeHeating.setOnClickListener(null);
        this.viewChargeAndDischargeHeating = null;
    }
}
