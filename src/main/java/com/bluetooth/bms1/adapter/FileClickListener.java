/*
 * Starts the upgrade flow for a tapped file row. It casts the adapter's listener to
 * UpgradeActivity2, points the activity's file at the bean's path and sends a special write with
 * address 0 and an empty payload through BluetoothTool. One second later it runs
 * Upgrade2CommandTask with that activity on the current thread's Looper.
 */
package com.bluetooth.bms1.adapter;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.ble.BluetoothTool;
import app.device.FileBean;
import app.ui.listeners.Upgrade2CommandTask;

import com.bluetooth.bms1.activity.UpgradeActivity2;

import java.io.File;
import java.util.Objects;

public class FileClickListener implements View.OnClickListener{
    public final int position;
    public final FileBean fileBean;
    public final FileAdapter adapter;

    public FileClickListener( FileAdapter adapter,int position,FileBean fileBean) {
        this.adapter = adapter;
        this.position = position;
        this.fileBean = fileBean;
    }

    @Override
    public void onClick(View v) {
        FileAdapter.OnFileItemClickListener listener = adapter.listener;
        // Fails with ClassCastException for any other listener type, and requireNonNull stops a
        // null one before any write.
        UpgradeActivity2 activity = (UpgradeActivity2) listener;
        Objects.requireNonNull(activity);
        Log.d("dev UpgradeActivity", "onItemClick() called with: Position = [" + position + "], fileBean = [" + fileBean + "]");
        activity.file = new File(fileBean.path);
        Log.i("dev UpgradeActivity", "upgrade: ");
        BluetoothTool.getInstance().writeSpecialData2(0, new byte[]{});
        // The task is posted one second after the write, and new Handler() binds it to the click
        // thread, the main thread.
        new Handler().postDelayed(new Upgrade2CommandTask(activity), 1000L);
    }
}
