/*
 * Looks up the string on the calling thread, then posts only the finished text to the main thread
 * for display.
 */
package util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import ui.ActivityTracker;

/**
 * The toast helper: shows a string resource as a short toast from any thread
 * (the Bluetooth callbacks too) by posting to a main-looper handler, with the application context.
 */
public class ToastUtils {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showToast(int resId) {
        // Every toast here is short, and the resource is resolved before posting rather than when
        // the toast shows.
        handler.post(new HandlerTask(ActivityTracker.application.getString(resId), Toast.LENGTH_SHORT));
    }
}
