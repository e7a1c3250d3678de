/*
 * Application class that, on process start, hooks the activity tracker into lifecycle callbacks,
 * sets a black status bar color, loads the preferences singleton and installs itself as the
 * default uncaught-exception handler.
 */
package com.bluetooth.bms1;

import android.app.Application;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import ui.ActivityTracker;
import ui.BarStyle;

import app.ble.BluetoothTool;
import app.ble.LanguageUtil;
import app.ble.PrefsManager;

public class App extends Application implements Thread.UncaughtExceptionHandler {
    public static App instance;
    public Thread.UncaughtExceptionHandler defaultHandler;

    public App() {
        super();
        // Set in the constructor, so App.instance is usable before onCreate runs, including by the
        // language call below.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("bms App", "onCreate: ");

        ActivityTracker.application  = this;
        registerActivityLifecycleCallbacks(ActivityTracker.callbacks);

        BarStyle.statusBarColor = Color.BLACK;

        // Every uncaught exception on any thread now goes to uncaughtException below, which passes
        // it on to the handler that was there before.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        PrefsManager.getInstance(this);
        String language = PrefsManager.prefs.getString("language", "");
        // The saved language is applied at startup only on versions older than Android N.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            LanguageUtil.setLanguage(App.instance, language);
        }
    }

    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        // Calls reset on the Bluetooth tool before the previous handler sees the crash.
        BluetoothTool.getInstance().reset();
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
