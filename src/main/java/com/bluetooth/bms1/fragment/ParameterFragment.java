/*
 * Shows the parameter menu and, when one of five rows is tapped, opens ParameterSettingActivity
 * with an integer extra named target that identifies the row. The view is bound with ButterKnife
 * in onCreateView and released in onDestroyView.
 */
package com.bluetooth.bms1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bluetooth.bms1.R;
import com.bluetooth.bms1.activity.ParameterSettingActivity;

/**
 * 参数
 */

public class ParameterFragment extends Fragment {
    /**
     * Set in onCreateView and used in onDestroyView. It is null until the first view has been
     * created.
     */
    public Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parameter, container, false);
        // Binding attaches click listeners to the five rows listed in the OnClick annotation
        // below.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the row listeners. The binding throws if it is unbound twice, so each
        // onCreateView must be paired with exactly one onDestroyView.
        unbinder.unbind();
    }

    @OnClick({R.id.rl_capacity_number, R.id.rl_charge, R.id.rl_discharge, R.id.rl_balance, R.id.rl_temp})
    public void onViewClicked(View view) {
        Intent intent = new Intent(getContext(), ParameterSettingActivity.class);
        // Only the five annotated ids are bound, so each click matches one case. For example,
        // tapping rl_discharge starts the activity with target set to 1002.
        switch (view.getId()) {
            case R.id.rl_capacity_number:
                intent.putExtra("target", 1000);
                break;
            case R.id.rl_charge:
                intent.putExtra("target", 1001);
                break;
            case R.id.rl_discharge:
                intent.putExtra("target", 1002);
                break;
            case R.id.rl_balance:
                intent.putExtra("target", 1003);
                break;
            case R.id.rl_temp:
                intent.putExtra("target", 1004);
                break;
        }
        startActivity(intent);
    }
}
