/*
 * Shows battery cell voltages, temperatures, cycle count, current and total voltage by chaining
 * Bluetooth reads. After onResume, a read of address 0xa0 goes out at 500 ms and then on each 1500
 * ms tick. Each reply reaching onResponse sends the next write, so one round runs 0xa0, 0xc0,
 * 0x00, 0x80, 0xa5 and ends at 0xa1. Parsed values live in BmsParser's static fields and lists:
 * the cell and temperature branches clear these before parsing, and the UI runnables read them
 * afterwards. Screen updates go through runOnUiThread, and onStop cancels both the pending start
 * and the poll.
 */
package com.bluetooth.bms1.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bluetooth.bms1.R;
import com.bluetooth.bms1.adapter.CellAdapter;

import app.ui.listeners.HexUtils;

import app.ble.BluetoothTool;
import app.ble.BmsParser;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.concurrent.TimeUnit;

public class SingleVoltageActivity extends BaseActivity implements BluetoothTool.BleDataCallback {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_battery)
    public RecyclerView rvBattery;
    @BindView(R.id.tv_total_voltage_value)
    public TextView tvTotalVoltageValue;
    @BindView(R.id.tv_single_pressure_difference_value)
    public TextView tvSinglePressureDifferenceValue;
    @BindView(R.id.tv_highest_voltage_value)
    public TextView tvHighestVoltageValue;
    @BindView(R.id.tv_lowest_voltage_value)
    public TextView tvLowestVoltageValue;
    @BindView(R.id.tv_battery_temp_1_4)
    public TextView tvBatteryTemp14;
    @BindView(R.id.tv_max_temp_value)
    public TextView tvMaxTempValue;
    @BindView(R.id.tv_lowest_temp_value)
    public TextView tvLowestTempValue;
    @BindView(R.id.tv_power_board_temperature_value)
    public TextView tvPowerBoardTemperatureValue;
    @BindView(R.id.tv_balance_plate_temperature_value)
    public TextView tvBalancePlateTemperatureValue;
    @BindView(R.id.tv_cycles_value)
    public TextView tvCyclesValue;
    @BindView(R.id.tv_charging_current_value)
    public TextView tvChargingCurrentValue;
    @BindView(R.id.tv_discharging_current_value)
    public TextView tvDischargingCurrentValue;

    /**
     * Created on the first cell-voltage reply, which also sets the five-column grid; later replies
     * only pass new voltages to it.
     */
    public CellAdapter adapter;
    /**
     * The repeating poll; null means none is running, which lets onResume start one and onStop
     * reset it.
     */
    public io.reactivex.disposables.Disposable disposable;
    /** Holds the delayed start posted in onResume, so onStop can drop it before it runs. */
    public Handler handler = new Handler();
    /**
     * Upper cell voltage band picked from the 0xc0 reply (3.4, 3.9 or 4.2), 0 until one arrives;
     * it is read only when the adapter is first created.
     */
    public float maxVoltage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_voltage);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.cell_voltage);
    }

    @Override
    public void onResume() {
        Log.e("zsw SingleVoltage", "onResume: ");
        super.onResume();

        // Sent on every resume, before this activity becomes the Bluetooth data callback.
        LiveEventBus.get("stop").post(2);

        // Makes replies reach onResponse below; onStop disposes the poll but does not clear this
        // callback.
        BluetoothTool.getInstance().setDataCallback(this);

        // Delays the first read by 500 ms; onStop removes this runnable if the screen stops before
        // it runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Immediate first read, since Observable.interval waits one full period before its
                // first tick, so reads go out about 500, 2000 and 3500 ms after resume.
                BluetoothTool.getInstance().writeData2(0xa0, 0x03, 0x01);
                // Skips creating a second interval while one is live; onStop sets the field back
                // to null so the next resume starts a fresh one.
                if (disposable == null) {
                    // poll the total voltage periodically
                    disposable = io.reactivex.Observable.interval(1500L, TimeUnit.MILLISECONDS).subscribe(new io.reactivex.functions.Consumer() {
                        @Override
                        public void accept(Object o) {
                            // Each tick only starts a new round, on RxJava's computation scheduler
                            // rather than the main thread, and does not wait for the previous
                            // round to finish.
                            BluetoothTool.getInstance().writeData2(0xa0, 0x03, 0x01);

                        }
                    });
                }
            }
        }, 500);
    }

    @Override
    public void onStop() {
        super.onStop();
        // A start still waiting would create a poll after this; onResume posts it again.
        handler.removeCallbacksAndMessages(null);
        // Clearing the field lets the null check in onResume create a new poll later.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void onResponse(int addr, final byte[] data) {
        Log.d("zsw SingleVoltage", "getReturnData() called with: addr = [" + Integer.toHexString(addr) + "], data = [" + HexUtils.bytesToHex(data) + "]");
        // Cell voltage reply, asked for by the 0xc0 branch with BmsParser.cellCount values.
        if (addr == 0) {  //电压
            // Cleared on the calling thread, before the runnable below parses data on the main
            // thread.
            BmsParser.cellVoltages.clear();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Grid and adapter are set up once; the adapter is still attached even if this
                    // first parse throws.
                    if (adapter == null) {
                        adapter = new CellAdapter(maxVoltage);
                        GridLayoutManager manager = new GridLayoutManager(SingleVoltageActivity.this, 5);
                        rvBattery.setLayoutManager(manager);
                        try {
                            adapter.setVoltages(BmsParser.parseCellVoltages(data));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        rvBattery.setAdapter(adapter);
                    } else {
                        try {
                            adapter.setVoltages(BmsParser.parseCellVoltages(data));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        tvHighestVoltageValue.setText(BmsParser.parseMaxCellVoltage(data) + getString(R.string.v));

                        tvLowestVoltageValue.setText(BmsParser.parseMinCellVoltage(data) + getString(R.string.v));

                        // Uses the parser's static maxCellVoltage and minCellVoltage rather than
                        // the text above, e.g. 3.412 and 3.398 give 0.014, shown as "0.014" plus
                        // the volt suffix.
                        tvSinglePressureDifferenceValue.setText(String.format("%.3f", (BmsParser.maxCellVoltage * 1000 - BmsParser.minCellVoltage * 1000) / 1000) + getString(R.string.v));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // Sent outside the runnable and regardless of parse errors, so the round moves on to
            // temperatures; the count asked for is temperatureCount plus 2.
            BluetoothTool.getInstance().writeData2(0x80, 0x03, (BmsParser.temperatureCount + 2));
        } else if (addr == 0x80) {  //温度

            // Unlike the cell branch, parsing runs here on the calling thread; if any parse
            // throws, no temperature field updates for this reply.
            BmsParser.temperatures.clear();
            try {
                BmsParser.parseMosfetTemperature(data);
                BmsParser.parseAmbientTemperature(data);
                BmsParser.parseCellTemperatures(data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvBatteryTemp14.setText(BmsParser.temperaturesText);

                        tvPowerBoardTemperatureValue.setText(BmsParser.mosfetTemperature + getString(R.string.c));

                        tvBalancePlateTemperatureValue.setText(BmsParser.ambientTemperature + getString(R.string.c));

                        tvMaxTempValue.setText(BmsParser.getMaxTemperature() + getString(R.string.c));

                        tvLowestTempValue.setText(BmsParser.getMinTemperature() + getString(R.string.c));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Outside the try, so the cycle read is sent even when temperature parsing failed.
            BluetoothTool.getInstance().writeData2(0xa5, 0x03, 0x01);

        } else if (addr == 0xa5) {  //循环次数
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        tvCyclesValue.setText(String.valueOf(BmsParser.parseReadValue(data)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Next comes the current read, whose branch sends nothing further and so ends the
            // round.
            BluetoothTool.getInstance().writeData2(0xa1, 0x03, 0x01);

        } else if (addr == 0xa1) {  //电流
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Stays 0 if the copy or parse throws, and then neither current field changes.
                    float current = 0;
                    try {
                        // two bytes from offset 3, offset by 10000 and scaled by 10
                        byte[] currentBytes = new byte[2];
                        System.arraycopy(data, 3, currentBytes, 0, 2);
                        // E.g. raw 10250 gives 25.0 and raw 9800 gives -20.0.
                        current = (BmsParser.readUnsignedShort(currentBytes) - 10000) / 10.0f;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Positive values go to the discharging field and negative ones, made
                    // positive, to the charging field, with the other field set to 0.0; exactly 0
                    // updates neither.
                    if (current > 0f) {
                        tvChargingCurrentValue.setText(String.format("0.0%s", getString(R.string.a)));

                        tvDischargingCurrentValue.setText(String.format("%s%s", current, getString(R.string.a)));
                    } else if (current < 0f) {
                        tvDischargingCurrentValue.setText(String.format("0.0%s", getString(R.string.a)));

                        tvChargingCurrentValue.setText(String.format("%s%s", Math.abs(current), getString(R.string.a)));
                    }
                }
            });

        } else if (addr == 0xa0) {  //总电压
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Raw reading divided by 100, e.g. 5230 shows 52.3.
                        tvTotalVoltageValue.setText(BmsParser.parseReadValue(data) / 100.0f + getString(R.string.v));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Continues the round with the 0xc0 read, whose value sets maxVoltage.
            BluetoothTool.getInstance().writeData2(0xc0, 0x03, 0x01);

        } else if (addr == 0xc0) {  //电池类型
            float typeVoltage = 0f;
            try {
                typeVoltage = BmsParser.parseReadValue(data) / 1000.0f;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // e.g. raw 3650 gives 3.65, so 3.9 is chosen. Below 2.6, or after a parse failure
            // (typeVoltage stays 0), maxVoltage keeps its earlier value.
            if (typeVoltage >= 2.6f && typeVoltage <= 3.4f) {
                maxVoltage = 3.4f;
            } else if (typeVoltage > 3.4f && typeVoltage <= 3.9f) {
                maxVoltage = 3.9f;
            } else if (typeVoltage > 3.9f) {
                maxVoltage = 4.2f;
            }
            Log.i("zsw SingleVoltage", "getReturnData: maxVoltage =" + maxVoltage);

            // Asks for BmsParser.cellCount values, answered through the addr 0 branch.
            BluetoothTool.getInstance().writeData2(0x00, 0x03, BmsParser.cellCount);

        }
    }

    /**
     * Left empty, as are the write results below; only onResponse drives this screen.
     */
    @Override
    public void onSpecialResponse(int setAddr, byte[] data, int function, int extra) {

    }

    @Override
    public void onWriteResult(int addr, byte[] data, int function) {

    }

    /**
     * Wired to the back icon by the binding class through its debouncing listener.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
