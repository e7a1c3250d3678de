/*
 * Shows one parameter page chosen by the integer "target" extra: initView picks a title and places
 * the matching fragment in fragment_container, and the back icon finishes the activity.
 */
package com.bluetooth.bms1.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bluetooth.bms1.R;
import com.bluetooth.bms1.fragment.BalancedFragment;
import com.bluetooth.bms1.fragment.CapacityFragment;
import com.bluetooth.bms1.fragment.DischargeFragment;
import com.bluetooth.bms1.fragment.RechargeFragment;
import com.bluetooth.bms1.fragment.TempFragment;

public class ParameterSettingActivity extends BaseActivity {
    private static final String TAG = "xyz ParameterSettingActivit";

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.fragment_container)
    public FrameLayout fragmentContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parameter_setting);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        // A missing extra gives 0, which matches no case, leaving the container empty and the
        // title as the layout sets it. These codes differ from MainActivity's page codes: here
        // 1000 opens CapacityFragment and 1001 opens RechargeFragment.
        int target = getIntent().getIntExtra("target", 0);
        Log.i(TAG, "initView: target =" + target);
        switch (target) {
            case 1000:
                tvTitle.setText(R.string.capacity_number_of_strings);
                // replace removes any fragment already in the container, including one restored
                // after the activity is recreated, so one page fragment remains after the commit.
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container, new CapacityFragment())
                        .commit();
                break;
            case 1001:
                tvTitle.setText(R.string.charge);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container, new RechargeFragment())
                        .commit();
                break;
            case 1002:
                tvTitle.setText(R.string.discharge);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container, new DischargeFragment())
                        .commit();
                break;
            case 1003:
                tvTitle.setText(R.string.balance);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container, new BalancedFragment())
                        .commit();
                break;
            case 1004:
                tvTitle.setText(R.string.temp);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container, new TempFragment())
                        .commit();
                break;
        }
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
