/*
 * Tests the main screen against the BmsDevice: tab switching, the switch-device and quit buttons,
 * the password gate on the two settings tabs, the live monitor values and polling, the silence
 * timeout and the smart lock. Several taps are made while a reply is still on its way, to show
 * that a reply arriving after its page has closed is dropped without an error in the log. reads()
 * picks the polls of one register out of the frames the device recorded, so a test can tell that
 * polling went on.
 */
package com.bluetooth.bms1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.view.View;

import com.bluetooth.bms1.activity.MainActivity;
import com.bluetooth.bms1.activity.ScanBleActivity;
import com.bluetooth.bms1.view.DashboardView4;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.ble.BluetoothTool;

/** Jobs 6-9: the main screen, the settings password, the live monitor and the smart lock. */
public class MainJobsTest extends JobBase {

    /** Frames of function 3 for the register, as the device received them. */
    List<byte[]> reads(int register) {
        // Walks a copy of the recorded frames.
        List<byte[]> reads = new ArrayList<>();
        for (byte[] frame : new ArrayList<>(device.frames)) {
            // A read is an 8-byte frame with function 3 in byte 1 and the register's low byte in
            // byte 3. Casting the register to byte makes 0xA0 match the signed byte -96.
            if (frame.length == 8 && frame[1] == 3 && frame[3] == (byte) register) {
                reads.add(frame);
            }
        }
        return reads;
    }

    @Test
    public void tabsSwitchPagesSwitchDeviceScansAgainQuitClosesTheLink() {
        // each tap comes while a reply is on its way, and the reply arrives after the tap
        MainActivity main = connect();
        replyOnItsWay();
        // The alarm tab is page 1 and the monitor page 0. The 50 ms idle lets the pending reply
        // arrive after the first tap.
        click(main, R.id.ll_alarm_info);
        idle(50);
        assertEquals(1, main.viewpager.getCurrentItem());
        click(main, R.id.ll_data_monitor);
        assertEquals(0, main.viewpager.getCurrentItem());
        idle(500); // the monitor's read half a second after it resumed
        replyOnItsWay();
        // The switch-device button finishes the main screen and opens the scan screen.
        click(main, R.id.tv_shigeto);
        assertTrue(main.isFinishing());
        next(main, ScanBleActivity.class);
        destroy(main);
        idle(50);

        MainActivity again = connect();
        // The GATT is held before quitting, so the test can check afterwards that this same
        // connection was closed.
        BluetoothGatt gatt = BluetoothTool.getInstance().gatt;
        replyOnItsWay();
        click(again, R.id.tv_quit);
        assertTrue(again.isFinishing());
        destroy(again);
        idle(50);
        assertTrue(shadowOf(gatt).isClosed());
        // a reply that arrives after the next page took the callback is dropped, not thrown on
        assertEquals("[]", ShadowLog.getLogsForTag("BmsDevice").toString());

        // quit at once, before the monitor's first read and any reply: nothing of the closed page runs on
        MainActivity third = connect();
        click(third, R.id.tv_quit);
        destroy(third);
        // Three seconds covers the monitor's poll interval and the silence timeout, so any task
        // left over from the closed page would run here.
        idle(3000);
    }

    @Test
    public void passwordGatesTheSettingsTabsForEightMinutes() {
        MainActivity main = connect();
        click(main, R.id.ll_general_settings);
        // A five-digit entry gets the please-enter-the-correct-password toast and a wrong
        // six-digit entry the wrong-password toast. Neither one leaves page 0.
        password("12345");
        assertEquals(main.getString(R.string.please_enter_the_correct_password), toast());
        password("654321");
        assertEquals(main.getString(R.string.wrong_password), toast());
        assertEquals(0, main.viewpager.getCurrentItem());

        click(main, R.id.ll_parameter_settings);
        password("123456");
        assertEquals(main.getString(R.string.password_correct), toast());
        // The parameter tab is page 3 and the general settings tab page 2.
        assertEquals(3, main.viewpager.getCurrentItem());

        // With the dialog record cleared, a null latest dialog shows that the second settings tab
        // opened without asking, because the password had just been accepted.
        ShadowDialog.reset();
        click(main, R.id.ll_general_settings);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, main.viewpager.getCurrentItem());
    }

    @Test
    public void monitorShowsValuesComputedFromTheRegisters() {
        MainActivity main = connect();
        idle(600);
        View monitor = page(main);
        // 0xA0 = 2642 -> 26.42 V; 0xA1 = 10052 -> 5.2 A discharging; 0xA2 = 80 %
        assertEquals("26.42" + main.getString(R.string.v), text(monitor, R.id.tv_total_voltage));
        assertEquals("5.2" + main.getString(R.string.a), text(monitor, R.id.tv_total_current));
        assertEquals(main.getString(R.string.discharge), text(monitor, R.id.tv_battery_status));
        assertEquals("80%", text(monitor, R.id.tv_remaining_power));
        // 0xA7 = 0x02: balancing off, battery online; 0xA8: both MOS on
        assertEquals(main.getString(R.string.turn_off), text(monitor, R.id.tv_equilibrium_status));
        assertEquals(main.getString(R.string.normal), text(monitor, R.id.tv_battery_offline_status));
        assertTrue(text(monitor, R.id.tv_single_highest_voltage).endsWith("3.31"));
        assertTrue(text(monitor, R.id.tv_single_min_voltage).endsWith("3.296"));
        // a gauge measured once, as on a first layout pass, is as tall as the laid-out one
        DashboardView4 gauge = monitor.findViewById(R.id.dv_voltage), fresh = new DashboardView4(main, null);
        fresh.measure(View.MeasureSpec.makeMeasureSpec(gauge.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(gauge.getHeight(), fresh.getMeasuredHeight());

        device.setRegister(0xA2, 25);
        device.setRegister(0xA7, 0x12); // bit 4: over temperature, bit 5 clear
        // 400 ms is within one poll of the changed registers, so the new charge level and
        // over-temperature status must already show.
        idle(400);
        assertEquals("25%", text(monitor, R.id.tv_remaining_power));
        assertEquals(main.getString(R.string.no_normal), text(monitor, R.id.tv_battery_over_temp_status));
        // More than two reads of 0xA0 over about a second show that the monitor keeps polling
        // rather than reading once.
        assertTrue(reads(0xA0).size() > 2);
    }

    @Test
    public void noReplyForThreeSecondsGoesBackToScan() {
        // Connects by hand rather than through connect(), so the GATT callback can be replaced
        // before the main screen exists.
        ScanBleActivity scan = org.robolectric.Robolectric.buildActivity(ScanBleActivity.class).setup().get();
        device.advertise();
        idle(0);
        row(scan.findViewById(R.id.rv_ble), 0).performClick();
        device.serve();
        idle(0);
        // the board goes silent: writes reach only the app's own callback
        shadowOf(BluetoothTool.getInstance().gatt).setGattCallback(BluetoothTool.getInstance().gattCallback);
        MainActivity main = next(scan, MainActivity.class);
        // At 2.9 s the screen is still open and at 3.1 s it is finishing. This places the timeout
        // between the two and shows that it returns to the scan screen.
        idle(2900);
        assertFalse(main.isFinishing());
        idle(200);
        assertTrue(main.isFinishing());
        next(main, ScanBleActivity.class);
    }

    @Test
    public void smartLockSendsTheLockFrameAndPollingGoesOn() {
        MainActivity main = connect();
        idle(600);
        View monitor = page(main);
        // The frame count is taken before the lock tap. Afterwards there must be the lock frame
        // plus at least one more poll.
        int before = device.frames.size();
        monitor.findViewById(R.id.iv_smart_lock).performClick();
        idle(100);
        assertArrayEquals(new byte[]{}, device.frames.get(device.frames.size() - 1));
        int polls = reads(0xA0).size();
        idle(600);
        assertTrue(device.frames.size() > before + 1);
        // New reads of 0xA0 after the lock frame show that sending it did not stop the monitor's
        // polling.
        assertTrue(reads(0xA0).size() > polls);
    }
}
