/*
 * Carries a message and a duration to the main thread and shows them there as a toast.
 */
package util;

import android.widget.Toast;

import ui.ActivityTracker;

/**
 * The toast task: posted to ToastUtils.handler, it shows text as a toast with
 * the application context; duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
 */
public class HandlerTask implements Runnable {
    public final String text;
    public final int duration;

    public HandlerTask(String text, int duration) {
        this.text = text;
        this.duration = duration;
    }

    @Override
    public void run() {
        // The application context lets the toast show without an activity, even after the calling
        // screen is gone.
        Toast.makeText(ActivityTracker.application, text, duration).show();
    }
}
