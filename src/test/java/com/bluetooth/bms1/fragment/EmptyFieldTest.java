/*
 * Checks that the capacity write button on the parameter screen sends no frame while its field is
 * empty, and sends one Modbus register write once the field holds a number. GattRecorder collects
 * each frame the tool writes as a hex string.
 */
package com.bluetooth.bms1.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Intent;
import android.view.View;

import app.ble.BluetoothTool;
import app.ble.GattRecorder;
import app.ui.listeners.HexUtils;

import com.bluetooth.bms1.R;
import com.bluetooth.bms1.activity.ParameterSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EmptyFieldTest {

    @Test
    public void writeButtonWithEmptyFieldSendsNoFrame() throws Exception {
        com.bluetooth.bms1.JobBase.enableClicks();
        // Cleared so that getInstance builds a fresh tool for the recorder to wrap.
        BluetoothTool.instance = null;
        HexUtils.header = 1;
        BluetoothTool tool = BluetoothTool.getInstance();
        GattRecorder link = new GattRecorder(tool);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParameterSettingActivity.class).putExtra("target", 1000);
        ParameterSettingActivity activity = Robolectric.buildActivity(ParameterSettingActivity.class, intent).setup().get();
        CapacityFragment fragment = (CapacityFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        tool.markVerifyPwdTime();
        // Drops the frames sent while the screen opened, so only the button's frames are counted.
        link.frames.clear();
        View write = fragment.getView().findViewById(R.id.iv_battery_capacity);

        fragment.etBatteryCapacity.setText("");
        write.performClick();
        idleMainLooper();
        assertEquals(0, link.frames.size());

        fragment.etBatteryCapacity.setText("100");
        write.performClick();
        // 06 is the Modbus write-single-register function, 00d5 the address, 0064 the value 100,
        // and 99d9 the CRC, low byte first.
        assertEquals(Arrays.asList("010600d5006499d9"), link.frames);
    }
}
