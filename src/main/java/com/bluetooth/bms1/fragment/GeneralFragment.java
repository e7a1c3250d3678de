/*
 * A settings menu screen in which each of five rows opens another activity when tapped. The click
 * handling comes from GeneralFragment_ViewBinding, which ButterKnife.bind attaches in onCreateView
 * and the Unbinder removes in onDestroyView. No Bluetooth state or callbacks are involved.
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
import com.bluetooth.bms1.activity.AboutActivity;
import com.bluetooth.bms1.activity.GeneralSettingsActivity;
import com.bluetooth.bms1.activity.SystemActivity;
import com.bluetooth.bms1.activity.WebActivity;

public class GeneralFragment extends Fragment {

    public Unbinder unbinder;

    public GeneralFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the row listeners set up by the binding. This fragment has no bound view fields
        // to clear.
        unbinder.unbind();
    }

    @OnClick({R.id.rl_about, R.id.rl_normal, R.id.rl_system, R.id.rl_privacy, R.id.rl_user})
    public void onViewClicked(View view) {
        // Three rows open their activity with no extras. Only the two WebActivity rows pass data.
        switch (view.getId()) {
            case R.id.rl_about://关于
                startActivity(new Intent(getContext(), AboutActivity.class));
                break;
            case R.id.rl_normal://General Settings /普通设置
                startActivity(new Intent(getContext(), GeneralSettingsActivity.class));
                break;
            case R.id.rl_system://系统参数
                startActivity(new Intent(getContext(), SystemActivity.class));
                break;
            case R.id.rl_privacy://Privacy Settings /隐私条约
                // A WEB_TYPE of 2000 here and 1000 for the user row is the only difference between
                // the two WebActivity launches.
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("WEB_TYPE", 2000);
                startActivity(intent);

                break;
            case R.id.rl_user://User Agreement / 用户协议
                Intent intent1 = new Intent(getContext(), WebActivity.class);
                intent1.putExtra("WEB_TYPE", 1000);
                startActivity(intent1);
                break;
        }
    }
}
