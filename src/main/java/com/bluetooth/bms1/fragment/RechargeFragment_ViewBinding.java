/*
 * Connects RechargeFragment to its inflated layout. The constructor finds each label and edit
 * field by id, casts it to its widget type and stores it in the fragment's fields. It also gives
 * each of the five buttons a click listener that forwards to onViewClicked. unbind reverses this
 * by nulling those fields, detaching the listeners and dropping its own references;
 * RechargeFragment calls it from onDestroyView.
 */
package com.bluetooth.bms1.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.bluetooth.bms1.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RechargeFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already released.
     */
    public RechargeFragment target;
    /**
     * The five button views are kept only so unbind can detach their listeners.
     */
    public View protectionVoltageButton;
    public View failureVoltageButton;
    public View recoveryVoltageButton;
    public View currentValueButton;
    public View overcurrentDelayButton;

    @UiThread
    public RechargeFragment_ViewBinding(RechargeFragment target, View source) {
        super();
        this.target = target;
        // findRequiredView throws, naming the field, when the id is absent from the layout, and
        // castView does the same when the view has another type, so a layout mismatch surfaces at
        // bind time.
        target.tvChargeProtectionVoltage = Utils.castView(Utils.findRequiredView(source, R.id.tv_charge_protection_voltage, "field \'tvChargeProtectionVoltage\'"), R.id.tv_charge_protection_voltage, "field \'tvChargeProtectionVoltage\'", TextView.class);
        target.etChargeProtectionVoltage = Utils.castView(Utils.findRequiredView(source, R.id.et_charge_protection_voltage, "field \'etChargeProtectionVoltage\'"), R.id.et_charge_protection_voltage, "field \'etChargeProtectionVoltage\'", EditText.class);
        target.tvChargingFailureVoltage = Utils.castView(Utils.findRequiredView(source, R.id.tv_charging_failure_voltage, "field \'tvChargingFailureVoltage\'"), R.id.tv_charging_failure_voltage, "field \'tvChargingFailureVoltage\'", TextView.class);
        target.etChargingFailureVoltage = Utils.castView(Utils.findRequiredView(source, R.id.et_charging_failure_voltage, "field \'etChargingFailureVoltage\'"), R.id.et_charging_failure_voltage, "field \'etChargingFailureVoltage\'", EditText.class);
        target.tvChargeRecoveryVoltage = Utils.castView(Utils.findRequiredView(source, R.id.tv_charge_recovery_voltage, "field \'tvChargeRecoveryVoltage\'"), R.id.tv_charge_recovery_voltage, "field \'tvChargeRecoveryVoltage\'", TextView.class);
        target.etChargeRecoveryVoltage = Utils.castView(Utils.findRequiredView(source, R.id.et_charge_recovery_voltage, "field \'etChargeRecoveryVoltage\'"), R.id.et_charge_recovery_voltage, "field \'etChargeRecoveryVoltage\'", EditText.class);
        target.tvChargingCurrentValue = Utils.castView(Utils.findRequiredView(source, R.id.tv_charging_current_value, "field \'tvChargingCurrentValue\'"), R.id.tv_charging_current_value, "field \'tvChargingCurrentValue\'", TextView.class);
        target.etChargingCurrentValue = Utils.castView(Utils.findRequiredView(source, R.id.et_charging_current_value, "field \'etChargingCurrentValue\'"), R.id.et_charging_current_value, "field \'etChargingCurrentValue\'", EditText.class);
        target.tvChargeOvercurrentDelay = Utils.castView(Utils.findRequiredView(source, R.id.tv_charge_overcurrent_delay, "field \'tvChargeOvercurrentDelay\'"), R.id.tv_charge_overcurrent_delay, "field \'tvChargeOvercurrentDelay\'", TextView.class);
        target.etChargeOvercurrentDelay = Utils.castView(Utils.findRequiredView(source, R.id.et_charge_overcurrent_delay, "field \'etChargeOvercurrentDelay\'"), R.id.et_charge_overcurrent_delay, "field \'etChargeOvercurrentDelay\'", EditText.class);
        this.protectionVoltageButton = Utils.findRequiredView(source, R.id.iv_charge_protection_voltage, "method \'onViewClicked\'");
        // DebouncingOnClickListener ignores repeat clicks that come in quick succession, so one
        // quick double tap on a button reaches onViewClicked only once.
        this.protectionVoltageButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        this.failureVoltageButton = Utils.findRequiredView(source, R.id.iv_charging_failure_voltage, "method \'onViewClicked\'");
        this.failureVoltageButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        this.recoveryVoltageButton = Utils.findRequiredView(source, R.id.iv_charge_recovery_voltage, "method \'onViewClicked\'");
        this.recoveryVoltageButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        this.currentValueButton = Utils.findRequiredView(source, R.id.iv_charging_current_value, "method \'onViewClicked\'");
        this.currentValueButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        this.overcurrentDelayButton = Utils.findRequiredView(source, R.id.iv_charge_overcurrent_delay, "method \'onViewClicked\'");
        this.overcurrentDelayButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RechargeFragment boundTarget = this.target;
        // A second unbind throws, because the first one already set target to null.
        if(boundTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        // Nulling the widget fields lets the fragment drop its old views; code that touches them
        // after onDestroyView would hit null.
        boundTarget.tvChargeProtectionVoltage = null;
        boundTarget.etChargeProtectionVoltage = null;
        boundTarget.tvChargingFailureVoltage = null;
        boundTarget.etChargingFailureVoltage = null;
        boundTarget.tvChargeRecoveryVoltage = null;
        boundTarget.etChargeRecoveryVoltage = null;
        boundTarget.tvChargingCurrentValue = null;
        boundTarget.etChargingCurrentValue = null;
        boundTarget.tvChargeOvercurrentDelay = null;
        boundTarget.etChargeOvercurrentDelay = null;
        // Each listener is removed before its button reference is dropped, so the old views no
        // longer call into the fragment.
        this.protectionVoltageButton.setOnClickListener(null);
        this.protectionVoltageButton = null;
        this.failureVoltageButton.setOnClickListener(null);
        this.failureVoltageButton = null;
        this.recoveryVoltageButton.setOnClickListener(null);
        this.recoveryVoltageButton = null;
        this.currentValueButton.setOnClickListener(null);
        this.currentValueButton = null;
        this.overcurrentDelayButton.setOnClickListener(null);
        this.overcurrentDelayButton = null;
    }
}
