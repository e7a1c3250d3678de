/*
 * Shows the battery system's lease status and remaining lease days, and offers a system restart
 * and a link to the alarm screen. On each resume it registers as BluetoothTool's data callback
 * and, 500 ms later, reads address 0xBD. That reply sets the status text and leaseActive, then
 * requests 0xBE, whose reply fills in the days and shows or hides the days rows based on
 * leaseActive. The 0xBD reply must come before 0xBE for the flag to be current. A restart goes
 * through a confirmation dialog that sets the shared StatusViewModel value and sends a special
 * write.
 */
package com.bluetooth.bms1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.ble.BluetoothTool;
import app.ble.BmsParser;
import app.ui.listeners.HexUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bluetooth.bms1.R;
import com.bluetooth.bms1.activity.AlarmActivity;
import com.bluetooth.bms1.viewmodle.StatusViewModel;

import dialog.SysRestartDialog;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class AlarmFragment extends Fragment implements BluetoothTool.BleDataCallback {

    @BindView(R.id.iv_alarm)
    public ImageView ivAlarm;
    @BindView(R.id.rl_alarm)
    public RelativeLayout rlAlarm;
    @BindView(R.id.tv_restart_system)
    public TextView tvRestartSystem;
    @BindView(R.id.tv_lease_status)
    public TextView tvLeaseStatus;
    @BindView(R.id.tv_lease_days)
    public TextView tvLeaseDays;
    @BindView(R.id.rl_lease_days)
    public RelativeLayout rlLeaseDays;
    @BindView(R.id.lease_days)
    public View leaseDays;

    public Unbinder unbinder;
    public SysRestartDialog dialog;
    public StatusViewModel viewModel;
    /**
     * Written by the 0xBD reply and read by the 0xBE reply; false by default, which hides the days
     * rows.
     */
    public boolean leaseActive = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alarm, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this,view);
        // Scoped to the host activity, so other fragments of that activity see the same
        // statusData.
        viewModel = new ViewModelProvider(getActivity()).get(StatusViewModel.class);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife references once the view is gone.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("dev AlarmFragment", "onResume: ");
        // Posts the value 2 on the LiveEventBus channel named stop before this fragment takes over
        // the data callback.
        LiveEventBus.get("stop").post(2);
        // Replaces whatever callback was registered, so replies come here while this fragment is
        // resumed.
        BluetoothTool.getInstance().setDataCallback(this);
        // The read is delayed 500 ms on the main thread's Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 189 is 0x00BD, matching the first case in onResponse, which chains on to 0x00BE.
                BluetoothTool.getInstance().sendCommand(189, 3, 1);
            }
        },500);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The restart dialog is dismissed on stop so it does not stay open while the fragment is
        // not visible.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @OnClick({R.id.rl_alarm, R.id.tv_restart_system})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_alarm:
                startActivity(new Intent(getContext(), AlarmActivity.class));
                break;
            case R.id.tv_restart_system:
                // A new dialog is built on each tap and kept in a field so onStop can dismiss it.
                dialog = new SysRestartDialog(getContext());
                dialog.message = getString(R.string.make_sure_to_restart_the_battery_system);
                dialog.callback = new SysRestartDialog.SysRestartCallback() {
                    @Override
                    public void onConfirm() {
                        // setValue runs from the dialog button callback on the main thread, as
                        // LiveData's setValue requires.
                        viewModel.statusData.setValue(2);
                        BluetoothTool.getInstance().writeSpecialData2(0, new byte[]{});
                    }
                    @Override
                    public void onCancel() {
                        // Only cancel clears the reference; after confirm the field still holds
                        // the dialog.
                        dialog = null;
                    }
                };
                dialog.show();
                break;
            default:
        }
    }

    @Override
    public void onResponse(int addr, byte[] data) {
        Log.d("dev AlarmFragment", "getReturnData() called with: addr = [" + Integer.toHexString(addr) + "], data = [" + HexUtils.bytesToHex(data) + "]");
        // Replies may arrive off the main thread, so view updates are posted to the UI thread;
        // this needs the fragment to still be attached, since getActivity is called directly.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (addr) {
                    case 0x00BD:
                        try {
                            // Only a value of 1 counts as an active lease; any other value shows
                            // lease stopped.
                            int result = BmsParser.parseReadValue(data);
                            if (result==1) {
                                tvLeaseStatus.setText(R.string.normal_lease);
                                leaseActive = true;
                            }else {
                                leaseActive = false;
                                tvLeaseStatus.setText(R.string.lease_stop);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Requested after leaseActive is set so the 0xBE handler sees the current
                        // flag.
                        BluetoothTool.getInstance().sendCommand(0x00BE, 3, 1);
                        break;
                    case 0x00BE:
                        try {
                            // A parsed value of 30 shows as 30 followed by the day string.
                            tvLeaseDays.setText(BmsParser.parseReadValue(data)+getString(R.string.day));
                            if (leaseActive) {
                                rlLeaseDays.setVisibility(View.VISIBLE);
                                leaseDays.setVisibility(View.VISIBLE);
                            }else {
                                rlLeaseDays.setVisibility(View.GONE);
                                leaseDays.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Replies for other addresses are ignored here.
                    default:
                        break;
                }
            }
        });

    }

    @Override
    public void onSpecialResponse(int addr, byte[] data, int function, int extra) {

    }

    @Override
    public void onWriteResult(int addr, byte[] data, int function) {

    }
}
