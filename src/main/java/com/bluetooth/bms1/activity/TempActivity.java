/*
 * Shows battery temperature readings by polling over Bluetooth while the screen is visible.
 * onCreate registers the activity as BluetoothTool's data callback. onResume waits 500 ms, sends
 * one read request to address 0x80, then repeats it every 2000 ms through an RxJava interval, and
 * onStop cancels both the pending start and the interval. Each reply for address 0x80 is parsed by
 * BmsParser's static methods on the UI thread, and the results are copied into the text views.
 */
package com.bluetooth.bms1.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bluetooth.bms1.R;

import app.ui.listeners.HexUtils;

import app.ble.BluetoothTool;
import app.ble.BmsParser;

import java.util.concurrent.TimeUnit;

public class TempActivity extends BaseActivity implements BluetoothTool.BleDataCallback {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_temp_1_n)
    public TextView tvTemp1N;
    @BindView(R.id.tv_battery_temp_1_4)
    public TextView tvBatteryTemp14;
    @BindView(R.id.tv_max_temp)
    public TextView tvMaxTemp;
    @BindView(R.id.tv_lowest_temp)
    public TextView tvLowestTemp;
    @BindView(R.id.tv_power_board_temp)
    public TextView tvPowerBoardTemp;
    @BindView(R.id.tv_balance_plate_temp)
    public TextView tvBalancePlateTemp;
    /**
     * Non-null only between the delayed start and onStop; the null check in onResume keeps a
     * second interval from starting.
     */
    public io.reactivex.disposables.Disposable subscription;
    /** Holds the delayed start posted in onResume, so onStop can drop it before it runs. */
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp);
        ButterKnife.bind(this, getWindow().getDecorView());
        tvTitle.setText(R.string.temp_data);
        BluetoothTool.getInstance().setDataCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.postDelayed(() -> {
            // The length argument reads BmsParser.temperatureCount on every call, so a count
            // changed elsewhere takes effect from the next request on.
            BluetoothTool.getInstance().writeData2(0x80, 0x03, BmsParser.temperatureCount + 2);
            if (subscription == null){
                // Observable.interval runs on RxJava's computation scheduler, so the repeated
                // writes come from a background thread, and the first repeat comes 2000 ms after
                // the one-shot write above.
                subscription = io.reactivex.Observable.interval(2000, TimeUnit.MILLISECONDS).subscribe(aLong -> BluetoothTool.getInstance().writeData2(0x80, 0x03, BmsParser.temperatureCount + 2));
            }
        },500);
    }

    /**
     * Write results are not used on this screen.
     */
    @Override
    public void onWriteResult(int addr, byte[] data, int function) {

    }

    @Override
    public void onResponse(int addr, byte[] data) {
        Log.d("xyz TempActivity", "getReturnData() called with: addr = [" + addr + "], data = [" + HexUtils.bytesToHexString(data) + "]");
        // Parsing and view updates both run on the UI thread because views may only be touched
        // there; replies for any address other than 0x80 are dropped.
        runOnUiThread(() -> {
            if (addr == 0x80) {
                // Starts from an empty list so readings from an earlier frame are not mixed into
                // this one.
                BmsParser.temperatures.clear();
                try {
                    BmsParser.parseMosfetTemperature(data);
                    BmsParser.parseAmbientTemperature(data);
                    BmsParser.parseCellTemperatures(data);
                    //温度
                    tvBatteryTemp14.setText(BmsParser.temperaturesText);
                    //功率板
                    tvPowerBoardTemp.setText(BmsParser.mosfetTemperature + getString(R.string.c));
                    //平衡板
                    tvBalancePlateTemp.setText(BmsParser.ambientTemperature + getString(R.string.c));
                    //最高
                    tvMaxTemp.setText(BmsParser.getMaxTemperature() + getString(R.string.c));
                    //最低
                    tvLowestTemp.setText(BmsParser.getMinTemperature() + getString(R.string.c));
                } catch (Exception e) {
                    // A reply that fails to parse is logged, and the views keep their previous
                    // text.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onSpecialResponse(int setAddr, byte[] data, int function, int extra) {

    }

    @Override
    public void onStop() {
        super.onStop();
        // A start still waiting would create a subscription after this; onResume posts it again.
        handler.removeCallbacksAndMessages(null);
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            // Cleared so the next onResume's null check starts a fresh interval.
            subscription = null;
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
