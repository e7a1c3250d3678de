/*
 * Sends two one-byte writes in sequence through BluetoothTool.writeSpecialData2, first 32 then 49,
 * each with 2000 as the first argument, as a Runnable for UpgradeActivity2.
 */
package app.ui.listeners;

import com.bluetooth.bms1.activity.UpgradeActivity2;

import app.ble.BluetoothTool;

public class Upgrade2CommandTask implements Runnable {
    public Upgrade2CommandTask(UpgradeActivity2 upgradeActivity){

    }
    @Override
    public void run() {
        byte[] specialParam1 = new byte[]{32};
        BluetoothTool.getInstance().writeSpecialData2(2000, specialParam1);
        specialParam1[0] = 49;
        BluetoothTool.getInstance().writeSpecialData2(2000, specialParam1);
    }
}
