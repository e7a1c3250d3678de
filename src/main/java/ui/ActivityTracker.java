/*
 * Keeps static, app-wide state for screens: the Application reference used outside any activity,
 * and one lifecycle callback object whose only active hook colours the status bar.
 */
package ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The activity tracker that App fills in: it holds the application (the
 * context the toasts use), and its lifecycle callbacks give every screen BarStyle.statusBarColor
 * when it is created.
 */
public class ActivityTracker {
    /**
     * Null until App sets it. HandlerTask and ToastUtils read it as their context.
     */
    public static Application application;
    public static Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // The colour is read at each creation, so a change reaches only screens created
            // afterwards.
            activity.getWindow().setStatusBarColor(BarStyle.statusBarColor);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
}
