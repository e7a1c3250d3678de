/*
 * Shows the cycle count read over Bluetooth and refreshes it once a second while the screen is
 * visible. onCreate registers this activity as BluetoothTool's data callback. onResume sends the
 * address-165 request at once and starts a one-second timer that repeats it, and onStop disposes
 * the timer. Each 165 reply is parsed and written to tvCycles on the UI thread.
 */
package com.bluetooth.bms1.activity;

import android.os.Bundle;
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

public class CycleActivity extends BaseActivity implements BluetoothTool.BleDataCallback {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_cycles)
    public TextView tvCycles;
    public io.reactivex.disposables.Disposable timerDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cycle);
        ButterKnife.bind(this, getWindow().getDecorView());
        tvTitle.setText(R.string.cycles);
        // The callback is set once here, unlike AlarmActivity, which sets it on every resume.
        BluetoothTool.getInstance().setDataCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike AlarmActivity there is no 500 ms delay: the first request goes out immediately,
        // and the timer's first tick comes one second later.
        BluetoothTool.getInstance().writeData2(165, 3, 1);
        if (timerDisposable == null) {
            // poll the cycle count once a second
            timerDisposable = io.reactivex.Observable.interval(1000L, TimeUnit.MILLISECONDS).subscribe(new io.reactivex.functions.Consumer() {
                @Override
                public void accept(Object tick) {
                    BluetoothTool.getInstance().writeData2(165, 3, 1);
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    @Override
    public void onResponse(final int addr, final byte[] data) {
        Log.d("zsw CycleActivity", "getReturnData() called with: addr = [" + addr + "], data = [" + HexUtils.bytesToHex(data) + "]");
        // Every reply is posted to the UI thread, and the address check happens there; replies for
        // other addresses are dropped.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (addr == 165) {
                    try {
                        tvCycles.setText(BmsParser.parseReadValue(data) + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onSpecialResponse(int setAddr, byte[] data, int function, int extra) {

    }

    @Override
    public void onWriteResult(int addr, byte[] data, int function) {

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
