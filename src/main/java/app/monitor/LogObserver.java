/*
 * Reacts to integer events for a monitoring fragment and logs each one. On value 2 it turns off
 * the fragment's automatic refresh and disposes its pending subscription, then clears the
 * reference so it is not disposed again. Other values are only logged.
 */
package app.monitor;

import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.bluetooth.bms1.fragment.MonitorFragment2;

public class LogObserver implements Observer {
    public final MonitorFragment2 fragment;

    public LogObserver(MonitorFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Object object) {
        Integer integer = (Integer) object;
        Log.i("MonitorFragment", "LiveEventBus onChanged: integer =" + integer);
        if (integer == 2) {
            fragment.autoRefresh = false;
            if (fragment.disposable != null && !fragment.disposable.isDisposed()) {
                fragment.disposable.dispose();
                fragment.disposable = null;
            }
        }
    }
}
