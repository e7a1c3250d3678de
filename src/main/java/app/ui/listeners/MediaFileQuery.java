/*
 * Takes a path pattern, asks the media scanner to rescan external storage, then queries the
 * MediaStore files table for rows whose DATA path matches the pattern. Each row becomes a
 * FileBean. As an RxJava Function, it runs on whatever scheduler the chain gives it. Its list
 * result feeds a consumer such as FileListConsumer.
 */
package app.ui.listeners;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.bluetooth.bms1.activity.UpgradeActivity2;

import java.util.ArrayList;
import java.util.List;

import app.device.FileBean;
import io.reactivex.functions.Function;

public class MediaFileQuery implements Function {
    private final UpgradeActivity2 activity;

    public MediaFileQuery(UpgradeActivity2 upgradeActivity2) {
        activity = upgradeActivity2;
    }

    @Override
    public Object apply(Object o) {
        String path = (String) o;
        Log.i("zsw UpgradeActivity", "apply: currentThread().getName =" + Thread.currentThread().getName());

        Uri uri = MediaStore.Files.getContentUri("external");
        // The broadcast is asynchronous and the query does not wait for it, so files that were
        // just added may only appear on a later call.
        Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        activity.sendBroadcast(intentBc);
        List<FileBean> fileBeans = new ArrayList<>();
        ContentResolver contentResolver = activity.getContentResolver();
        String[] projection = new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.MediaColumns.SIZE};
        // The argument is a SQL LIKE pattern: % and _ in it act as wildcards, so "%.bin" matches
        // every indexed path ending in .bin.
        Cursor cursor = contentResolver.query(Uri.parse("content://media/external/file"), projection, MediaStore.Files.FileColumns.DATA + " like ?", new String[]{path}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                FileBean fileBean = new FileBean();
                fileBean.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                // The name is the text after the last slash: "/sdcard/fw/a.bin" gives "a.bin".
                // With no slash, lastIndexOf returns -1 and the whole path is kept.
                fileBean.name = fileBean.path.substring(fileBean.path.lastIndexOf("/") + 1);
                fileBean.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));
                fileBeans.add(fileBean);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // The list is empty when nothing matches or the query returned a null cursor.
        return fileBeans;
    }
}
