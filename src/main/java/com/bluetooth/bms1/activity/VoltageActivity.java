/*
 * Shows battery voltage readings and polls the BMS over Bluetooth while the screen is visible.
 * Half a second after onResume it requests address 0xA0, then repeats the request every two
 * seconds through an RxJava interval; onStop cancels both the pending start and the interval.
 * Replies reach onResponse and are applied through runOnUiThread. The 0xA0 reply sets the total
 * voltage and starts a read at address 0 with BmsParser.cellCount, and that reply fills the
 * highest cell, lowest cell and spread views.
 */
package com.bluetooth.bms1.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bluetooth.bms1.R;

import app.ui.listeners.HexUtils;

import app.ble.BluetoothTool;
import app.ble.BmsParser;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class VoltageActivity  extends BaseActivity implements BluetoothTool.BleDataCallback {

    private static final String TAG = "dev VoltageActivity";

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_total_voltage)
    public TextView tvTotalVoltage;
    @BindView(R.id.tv_max_voltage)
    public TextView tvMaxVoltage;
    @BindView(R.id.tv_min_voltage)
    public TextView tvMinVoltage;
    @BindView(R.id.tv_pressure_difference)
    public TextView tvPressureDifference;
    /**
     * The running two-second poll, or null when there is none; the null check in the delayed start
     * keeps a second start from creating a second poller.
     */
    public Disposable disposable;
    /** Holds the delayed start posted in onResume, so onStop can drop it before it runs. */
    public Handler handler = new Handler();

    /**
     * Writes and special responses are ignored by this screen.
     */
    @Override
    public void onWriteResult(int addr, byte[] data, int function) {

    }

    @Override
    public void onSpecialResponse(int setAddr, byte[] data, int function, int extra) {

    }

    @Override
    public void onResponse(final int addr, final byte[] data) {
        Log.d(TAG, "getReturnData() called with: addr = [" + addr + "], data = [" + HexUtils.toHex(data) + "]");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only replies from addresses 0x00 and 0xA0 change the screen; any other reply is
                // logged and dropped.
                switch (addr) {
                    case 0x00:
                        try {
                            tvMaxVoltage.setText(BmsParser.parseMaxCellVoltage(data) + getString(R.string.v));
                            tvMinVoltage.setText(BmsParser.parseMinCellVoltage(data) + getString(R.string.v));

                            // Reads BmsParser's static max and min fields after the parse calls
                            // above; with 3.412 and 3.398 this gives 0.014, shown as "0.014" plus
                            // the volt suffix by the three-decimal format.
                            float voltageDifference = (BmsParser.maxCellVoltage * 1000 - BmsParser.minCellVoltage * 1000) / 1000;
                            tvPressureDifference.setText(String.format("%.3f", voltageDifference) + getString(R.string.v));
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        break;
                    case 0xA0:
                        tvTotalVoltage.setText(BmsParser.parseTotalVoltage(data) + getString(R.string.v));
                        // Chaining the cell-level read onto every total-voltage reply makes both
                        // readings refresh at the polling rate.
                        BluetoothTool.getInstance().writeData2(0, 3, BmsParser.cellCount);
                        break;
                }

            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voltage);
        ButterKnife.bind(this,getWindow().getDecorView());

        tvTitle.setText(R.string.voltage_data);
        // Registered in onCreate, so it is in place before the first request that onResume
        // schedules.
        BluetoothTool.getInstance().setDataCallback(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The Runnable runs on the main thread after 500 ms; onStop removes it if the screen stops
        // before then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // One request goes out at once, and interval first fires 2000 ms later, so
                // requests go out at about 0.5 s, 2.5 s, 4.5 s and so on after resume.
                BluetoothTool.getInstance().writeData2(0xA0, 3, 10);
                // 每 2 秒重新请求一次电压数据
                if (disposable == null) {
                    // Without a scheduler argument, interval emits on RxJava's computation
                    // scheduler, so the repeated writes come from that thread, not the main
                    // thread.
                    disposable = Observable.interval(2000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            BluetoothTool.getInstance().writeData2(0xA0, 3, 10);
                        }
                    });
                }
            }
        }, 500);
    }
    @Override
    public void onStop() {
        super.onStop();
        // A start still waiting would create a poller after this; onResume posts it again.
        handler.removeCallbacksAndMessages(null);
        // Nulling after dispose lets the next onResume's delayed start create a fresh poller.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }


}
