/*
 * Final step of the upgrade screen's RxJava chain: receives a list of FileBean and shows it in the
 * file RecyclerView. An empty list shows the tip image instead. The value arrives as a raw Object
 * and is cast, so the upstream step has to emit a List<FileBean>, as MediaFileQuery.apply does.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bluetooth.bms1.activity.UpgradeActivity2;
import com.bluetooth.bms1.adapter.FileAdapter;

import java.util.List;

import app.device.FileBean;
import io.reactivex.functions.Consumer;

public class FileListConsumer implements Consumer {
    private final UpgradeActivity2 activity;

    public FileListConsumer(UpgradeActivity2 upgradeActivity2) {
        activity = upgradeActivity2;
    }

    @Override
    public void accept(Object o) {

        List<FileBean> fileBeans = (List<FileBean>) o;

        Log.i("zsw UpgradeActivity", "accept: fileBeans =" + fileBeans);
        // This method changes views, so it has to run on the Android main thread; the log shows
        // which thread it got.
        Log.i("zsw UpgradeActivity", "apply: Disposable currentThread().getName =" + Thread.currentThread().getName());

        // A new adapter and layout manager are built on each call, replacing whatever list was
        // shown before.
        if (fileBeans.size() > 0) {
            FileAdapter fileAdapter = new FileAdapter(activity, fileBeans);
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            manager.setOrientation(RecyclerView.VERTICAL);
            fileAdapter.listener = activity;

            activity.rvFile.setLayoutManager(manager);
            activity.rvFile.setAdapter(fileAdapter);

            // The tip is hidden only when files exist.
            activity.ivTip.setVisibility(View.GONE);
        } else {
            activity.ivTip.setVisibility(View.VISIBLE);
        }

    }
}//end class FileListConsumer
