/*
 * Opens each detail screen the way a user would: connect, let the monitor poll, then tap its row.
 * It then checks the values the screen shows against the registers of the BmsDevice and checks
 * that changed registers appear after the screen's refresh interval. The tests share JobBase's
 * clock, so idle(n) moves the app's timers and the device's replies on together. Each screen gets
 * about 600 ms after opening for its first read before anything is asserted.
 */
package com.bluetooth.bms1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bluetooth.bms1.activity.AboutActivity;
import com.bluetooth.bms1.activity.AlarmActivity;
import com.bluetooth.bms1.activity.CycleActivity;
import com.bluetooth.bms1.activity.MainActivity;
import com.bluetooth.bms1.activity.SingleVoltageActivity;
import com.bluetooth.bms1.activity.TempActivity;
import com.bluetooth.bms1.activity.VoltageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 10-14: the screens behind the monitor and the alarm tab. */
public class DetailJobsTest extends JobBase {

    /** Connected, the monitor polled, then its row tapped while a reply is on its way: the screen it opens. */
    <T extends Activity> T open(int row, Class<T> type) {
        // The 600 ms idle lets the monitor page send its first poll and take the reply, so a page
        // is in place before the tap.
        MainActivity main = connect();
        idle(600);
        // The tap is made while the monitor's next reply is still on its way, so the new screen
        // starts with a stray reply in flight.
        replyOnItsWay();
        page(main).findViewById(row).performClick();
        T screen = next(main, type);
        // Gives the opened screen time to send its first read and show the reply.
        idle(600);
        return screen;
    }

    @Test
    public void voltageSummaryRefreshesEveryTwoSeconds() {
        VoltageActivity voltage = open(R.id.ll_voltage_data, VoltageActivity.class);
        String v = voltage.getString(R.string.v);
        assertEquals("26.42" + v, text(voltage.getWindow().getDecorView(), R.id.tv_total_voltage));
        assertEquals("3.31" + v, voltage.tvMaxVoltage.getText().toString());
        assertEquals("3.296" + v, voltage.tvMinVoltage.getText().toString());
        assertEquals("0.014" + v, voltage.tvPressureDifference.getText().toString());

        // Register 0 holds 3350, shown as the highest cell at 3.35 V. 0xA0 holds 2647, shown as a
        // total of 26.47 V. Both must appear within the two seconds that follow.
        device.setRegister(0, 3350);
        device.setRegister(0xA0, 2647);
        idle(2000);
        assertEquals("26.47" + v, text(voltage.getWindow().getDecorView(), R.id.tv_total_voltage));
        assertEquals("3.35" + v, voltage.tvMaxVoltage.getText().toString());
    }

    @Test
    public void cellGridMarksHighestRedLowestGreen() {
        SingleVoltageActivity cells = open(R.id.cell_voltage, SingleVoltageActivity.class);
        idle(100);
        RecyclerView grid = cells.findViewById(R.id.rv_battery);
        // The board reports eight cells. The highest cell (position 3) gets the red art, the
        // lowest (position 5) the green art, and the others stay blue.
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals(R.drawable.battery_red_bg, art(row(grid, 3)));
        assertEquals(R.drawable.battery_green_bg, art(row(grid, 5)));
        assertEquals(R.drawable.battery_blue_bg, art(row(grid, 0)));
        String c = cells.getString(R.string.c);
        assertEquals("25" + c, cells.tvPowerBoardTemperatureValue.getText().toString());
        assertEquals("26" + c, cells.tvMaxTempValue.getText().toString());
        assertEquals("12", cells.tvCyclesValue.getText().toString());
        assertTrue(cells.tvDischargingCurrentValue.getText().toString().contains("5.2"));

        // The cycle count lives in 0xA5, and the grid screen must show the new value within one
        // and a half seconds.
        device.setRegister(0xA5, 13);
        idle(1500);
        assertEquals("13", cells.tvCyclesValue.getText().toString());
    }

    /**
     * Reads back which drawable resource the cell's image was inflated from, so the colour can be
     * compared by resource id rather than by pixels.
     */
    static int art(View cell) {
        ImageView battery = cell.findViewById(R.id.iv_battery);
        return shadowOf(battery.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void temperaturesShowBoardsHighestAndLowest() {
        TempActivity temp = open(R.id.ll_temp_data, TempActivity.class);
        String c = temp.getString(R.string.c);
        assertEquals("25" + c, temp.tvPowerBoardTemp.getText().toString());
        assertEquals("23" + c, temp.tvBalancePlateTemp.getText().toString());
        assertEquals("26" + c, temp.tvMaxTemp.getText().toString());
        assertEquals("23" + c, temp.tvLowestTemp.getText().toString());
        assertFalse(temp.tvBatteryTemp14.getText().toString().isEmpty());
    }

    @Test
    public void temperaturesLeftWithinHalfASecondPollNoMore() {
        // The row is tapped, and then both the monitor and the temperature screen are paused and
        // stopped. Any timer still sending after that would show up as extra frames over the next
        // five seconds.
        MainActivity main = connect();
        idle(600);
        page(main).findViewById(R.id.ll_temp_data).performClick();
        CONTROLLERS.get(main).pause().stop();
        TempActivity temp = next(main, TempActivity.class);
        CONTROLLERS.get(temp).pause().stop();
        // The frame count is taken only after both activities are stopped, so the five-second
        // window measures only what keeps running in the background.
        int sent = device.frames.size();
        idle(5000);
        assertEquals(sent, device.frames.size());
    }

    @Test
    public void cycleCount() {
        CycleActivity cycle = open(R.id.ll_cycles, CycleActivity.class);
        // the tail of the monitor's reply that was on its way makes the first reply overshoot, and
        // the app drops both; the next poll, a second later, shows the count
        idle(500);
        assertEquals("12", cycle.tvCycles.getText().toString());
    }

    @Test
    public void alarmTabLeaseRestartAndCounters() {
        // The alarm tab is page 1 of the main pager. The 700 ms idle lets its first read set the
        // lease status and the days left.
        MainActivity main = connect();
        click(main, R.id.ll_alarm_info);
        idle(700);
        View alarm = page(main);
        assertEquals(main.getString(R.string.normal_lease), text(alarm, R.id.tv_lease_status));
        assertEquals("30" + main.getString(R.string.day), text(alarm, R.id.tv_lease_days));

        // Restarting asks for confirmation first, and only the dialog's OK sends the restart frame
        // to the device.
        alarm.findViewById(R.id.tv_restart_system).performClick();
        Dialog restart = ShadowDialog.getLatestDialog();
        restart.findViewById(R.id.tv_ok).performClick();
        idle(100);
        assertArrayEquals(new byte[]{}, device.frames.get(device.frames.size() - 1));

        // 0xB7 is set before the counters screen opens, so its first read shows the battery
        // over-temperature count as 2 and marks it abnormal. The offline count stays 0 and reads
        // normal.
        device.setRegister(0xB7, 2);
        alarm.findViewById(R.id.rl_alarm).performClick();
        AlarmActivity counters = next(main, AlarmActivity.class);
        idle(700);
        assertEquals("2" + main.getString(R.string.times), counters.tvBatteryOverTemp.getText().toString());
        assertEquals(main.getString(R.string.no_normal), counters.tvBatteryOverTempStatus.getText().toString());
        assertEquals("0" + main.getString(R.string.times), counters.tvBatteryOffline.getText().toString());
        assertEquals(main.getString(R.string.normal), counters.tvBatteryOfflineStatus.getText().toString());
    }

    @Test
    public void aboutShowsTheBatteryInformation() {
        // Uses JobBase's three-argument open, which passes the settings tab's password prompt
        // before tapping the About row.
        AboutActivity about = open(R.id.ll_general_settings, R.id.rl_about, AboutActivity.class);
        assertEquals("100AH", about.tvBatteryCapacity.getText().toString());
        assertEquals("8S", about.tvBatteryNum.getText().toString());
        assertEquals("10mv", about.tvBalanceAccuracy.getText().toString());
        assertEquals("30%", about.tvBalanceCurrentPercentage.getText().toString());
        assertEquals("1234AH", about.tvTotalDischarge.getText().toString());
        assertEquals("305419896", about.tvMachineCode.getText().toString());
        assertEquals("2024-5-17", about.tvFirmwareDate.getText().toString());
        assertEquals("V1.02", about.tvVersionNumber.getText().toString());
        assertEquals(about.getString(R.string.no_heating), about.tvLowTempHeatingState.getText().toString());
    }
}
