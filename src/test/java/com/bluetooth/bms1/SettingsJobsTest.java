/*
 * Drives the settings screens reached through the password-gated tabs and checks each change at
 * the BmsDevice. A change must reach its register and be followed by the save write of 1 to 0xE1.
 * write() finds a function-6 frame for a register and value, and writtenAndSaved() checks the
 * register, that frame and a later save frame. Dialog buttons are pressed with real touches
 * through dialogTap, which fails on a button that was laid out with no size. Some tests leave a
 * screen while a reply is still on its way and then require an empty BmsDevice log.
 */
package com.bluetooth.bms1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.bluetooth.bms1.activity.GeneralSettingsActivity;
import com.bluetooth.bms1.activity.MainActivity;
import com.bluetooth.bms1.activity.ParameterSettingActivity;
import com.bluetooth.bms1.activity.SystemActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.ble.BluetoothTool;

/**
 * Jobs 16-18: general settings, system settings and the parameter pages, opened the way a user does.
 * Native graphics give text its real size, so a dialog is laid out as on a phone.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobsTest extends JobBase {

    /** Index of the first function-6 frame for register = value at or after from, or -1. */
    int write(int register, int value, int from) {
        // Searches a copy of the frames, starting at from, or at 0 if from is negative.
        List<byte[]> frames = new ArrayList<>(device.frames);
        for (int i = Math.max(from, 0); i < frames.size(); i++) {
            byte[] f = frames.get(i);
            // A write is an 8-byte frame with function 6 in byte 1, the register's low byte in
            // byte 3 and the value in bytes 4 and 5, high byte first. Bytes 0x01 and 0x2C, for
            // example, give 300.
            if (f.length == 8 && f[1] == 6 && f[3] == (byte) register && ((f[4] & 0xFF) << 8 | f[5] & 0xFF) == value) {
                return i;
            }
        }
        return -1;
    }

    /** The register holds the value, its write went out and the save write 0xE1=1 followed it. */
    void writtenAndSaved(int register, int value) {
        assertEquals(value, device.register(register));
        int at = write(register, value, 0);
        assertTrue(at >= 0);
        // The save must come after the write, so the search for 0xE1=1 starts one frame past it.
        assertTrue(write(0xE1, 1, at + 1) > at);
    }

    /** A finger's tap on the dialog's window at the button's place, which a collapsed button can't take. */
    static void dialogTap(int id) {
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View button = window.findViewById(id);
        // A button with no width or height could not be hit by a finger, so the test fails here
        // rather than tapping empty space.
        assertTrue(button.getWidth() > 0 && button.getHeight() > 0);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // The tap lands at the button's centre, in the dialog window's coordinates, so the
        // window's own touch handling decides which view takes it.
        tap(window, at[0] + button.getWidth() / 2f, at[1] + button.getHeight() / 2f);
        idle(300);
    }

    static String dialogText(int id) {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id);
    }

    @Test
    public void generalSettingsWriteSwitchesHeatingSleepAndBatteryType() {
        GeneralSettingsActivity screen = open(R.id.ll_general_settings, R.id.rl_normal, GeneralSettingsActivity.class);
        // read from 0xD7 = 1, 0xD9 = 0, 0xE8 = 0
        assertTrue(screen.ivChargingMosTube.isSelected());
        assertFalse(screen.ivDedicatedCharger.isSelected());
        assertTrue(screen.ivHeatingOff.isSelected());

        // Each switch tap is followed by 300 ms, time for the write, its echo and the save to pass
        // before the checks.
        click(screen, R.id.iv_dedicated_charger);
        idle(300);
        assertTrue(screen.ivDedicatedCharger.isSelected());
        writtenAndSaved(0xD9, 1);

        click(screen, R.id.iv_charging_heating);
        idle(300);
        assertTrue(screen.ivChargingHeating.isSelected());
        assertFalse(screen.ivHeatingOff.isSelected());
        writtenAndSaved(0xE8, 1);

        // once the password window has run out, the mode chosen behind the prompt still goes out
        BluetoothTool.getInstance().setVerifyPwdTime(0);
        click(screen, R.id.iv_discharge_heating);
        password("123456");
        idle(300);
        assertTrue(screen.ivDischargeHeating.isSelected());
        writtenAndSaved(0xE8, 2);

        click(screen, R.id.iv_smart_sleep);
        // Smart sleep asks for confirmation in a dialog, and the write to 0xE2 goes out only after
        // its OK.
        dialogTap(R.id.tv_ok);
        writtenAndSaved(0xE2, 1);

        click(screen, R.id.tv_ternary_lithium_battery);
        idle(500);
        // Choosing ternary lithium sets 0xC0 to 4200. After 500 ms the dialog reports success.
        assertEquals(4200, device.register(0xC0));
        assertEquals(screen.getString(R.string.ternary_lithium_battery_protection_mode_is_set_successfully), dialogText(R.id.tv_msg));
        int shown = device.frames.size();
        dialogTap(R.id.btn_ok);
        // The first frame after the success dialog's OK is the save write, so its index equals the
        // frame count taken just before the tap.
        assertEquals(shown, write(0xE1, 1, shown));

        // the user leaves while the password's answer is on its way: the screen, gone, takes no reply
        BluetoothTool.getInstance().setVerifyPwdTime(0);
        click(screen, R.id.iv_dedicated_charger);
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.et_pwd)).setText("123456");
        prompt.findViewById(R.id.btn_ok).performClick();
        // The screen is destroyed after the password is confirmed but before its reply arrives, so
        // the reply finds no screen.
        destroy(screen);
        idle(300);
        assertEquals("[]", ShadowLog.getLogsForTag("BmsDevice").toString());
    }

    @Test
    public void batteryTypeNotTakenShowsFailureAndTryRepeatsIt() {
        GeneralSettingsActivity screen = open(R.id.ll_general_settings, R.id.rl_normal, GeneralSettingsActivity.class);
        click(screen, R.id.tv_lithium_titanate_battery);
        // Resetting 0xC0 straight after the tap makes the read-back disagree, which brings up the
        // failure message.
        device.setRegister(0xC0, 3650); // the board keeps its old protection voltage
        idle(500);
        assertEquals(screen.getString(R.string.lithium_titanate_battery_protection_mode_is_set_failly), dialogText(R.id.tv_msg));
        // Try repeats the write, and this time 0xC0 keeps 2800 and the dialog reports success.
        dialogTap(R.id.btn_try);
        idle(500);
        assertEquals(2800, device.register(0xC0));
        assertEquals(screen.getString(R.string.lithium_titanate_battery_protection_mode_is_set_successfully), dialogText(R.id.tv_msg));
    }

    @Test
    public void systemSettingsReadWriteChangePasswordClearAndUpgrade() {
        SystemActivity screen = open(R.id.ll_general_settings, R.id.rl_system, SystemActivity.class);
        // 0xDF = 10 -> 1.0, 0xDE = 300, 0xE0 = 1, 0xE3 = 50 -> 5.0
        assertEquals("1.0", screen.tvCurrentCalibration.getText().toString());
        assertEquals("300", screen.tvDiffPressureProtectionValue.getText().toString());
        assertEquals("1", screen.tvProtectionBoardAddress.getText().toString());
        assertEquals("5.0", screen.tvChargerCurrent.getText().toString());

        // The calibration is stored at ten times its value: 2.5 is written as 25, and the 10 read
        // at the start was shown as 1.0.
        screen.etCurrentCalibration.setText("2.5");
        click(screen, R.id.iv_current_calibration);
        idle(300);
        assertEquals(25, device.register(0xDF));
        assertEquals("2.5", screen.tvCurrentCalibration.getText().toString());

        click(screen, R.id.tv_change_password);
        Dialog change = ShadowDialog.getLatestDialog();
        ((EditText) change.findViewById(R.id.et_new_pwd)).setText("654321");
        ((EditText) change.findViewById(R.id.et_pwd)).setText("654321");
        // Toasts are reset so that the password-correct toast checked below can only have come
        // from this change.
        ShadowToast.reset();
        dialogTap(R.id.btn_ok);
        assertEquals("654321", device.password());
        assertEquals(screen.getString(R.string.password_correct), toast());

        click(screen, R.id.tv_clear);
        assertEquals(screen.getString(R.string.are_you_sure_to_clear_the_record_data), dialogText(R.id.title));
        int before = device.frames.size();
        dialogTap(R.id.tv_ok);
        // Confirming the clear sends exactly one frame.
        assertEquals(before + 1, device.frames.size());
        assertArrayEquals(new byte[]{}, device.frames.get(before));
        // the clear closed the password window: the next clear asks for it, then opens its dialog
        click(screen, R.id.tv_clear);
        password("654321");
        assertEquals(screen.getString(R.string.are_you_sure_to_clear_the_record_data), dialogText(R.id.title));

        click(screen, R.id.tv_firmware_upgrade);
        assertEquals(screen.getString(R.string.stay_tuned_for_upgraded_features), toast());
    }

    @Test
    public void parameterPageShowsDeviceValuesAndWritesBackWithSave() {
        ParameterSettingActivity screen = open(R.id.ll_parameter_settings, R.id.rl_temp, ParameterSettingActivity.class);
        // The temperature page's values are stored as the raw register minus 40. 120 shows as 80℃
        // and 35 as -5℃.
        assertEquals(screen.getString(R.string.temp), screen.tvTitle.getText().toString());
        // raw - 40: 0xCD = 120, 0xD1 = 100, 0xDC = 35, 0xEA = 45
        assertEquals("80℃", text(screen.fragmentContainer, R.id.tv_power_board_temp_value));
        assertEquals("60℃", text(screen.fragmentContainer, R.id.tv_battery_temp_protection_value));
        assertEquals("-5℃", text(screen.fragmentContainer, R.id.tv_low_temp_protection_value));
        assertEquals("5℃", text(screen.fragmentContainer, R.id.tv_low_temp_heating_recovery_value));

        // a lone minus sign is no number, in a low-temperature field or another: nothing goes out
        int sent = device.frames.size();
        ((EditText) screen.findViewById(R.id.et_low_temp_protection_value)).setText("-");
        click(screen, R.id.iv_low_temp_protection_value);
        ((EditText) screen.findViewById(R.id.et_power_board_temp_value)).setText("-");
        click(screen, R.id.iv_power_board_temp_value);
        // No frame went out for either lone minus sign.
        assertEquals(sent, device.frames.size());

        ((EditText) screen.findViewById(R.id.et_low_temp_protection_value)).setText("-10");
        click(screen, R.id.iv_low_temp_protection_value);
        idle(300);
        assertEquals("-10℃", text(screen.fragmentContainer, R.id.tv_low_temp_protection_value));
        // -10℃ is written as -10 + 40 = 30.
        writtenAndSaved(0xDC, 30);

        // the user leaves while a write's echo is on its way: the page, gone, takes no reply
        ((EditText) screen.findViewById(R.id.et_low_temp_protection_value)).setText("-5");
        click(screen, R.id.iv_low_temp_protection_value);
        // Back is tapped straight after the write, so the screen is destroyed while the write's
        // echo is still on its way.
        click(screen, R.id.iv_back);
        destroy(screen);
        idle(300);
        assertTrue(ShadowLog.getLogsForTag("BmsDevice").isEmpty());
    }
}
