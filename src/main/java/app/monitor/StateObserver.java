/*
 * Drives a monitoring fragment from integer state events. Value 2 stops automatic refresh and
 * disposes the running subscription, value 1 asks the fragment to fetch data again, and any other
 * value is ignored.
 */
package app.monitor;

import androidx.lifecycle.Observer;

import com.bluetooth.bms1.fragment.MonitorFragment2;

public class StateObserver implements Observer {

    public final MonitorFragment2 fragment;

    public StateObserver(MonitorFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object object) {
        Integer integer = (Integer) object;

        if (integer == 2) {
            if (fragment.disposable != null && !fragment.disposable.isDisposed()) {
                fragment.disposable.dispose();
                fragment.disposable = null;
            }
            fragment.autoRefresh = false;
        } else if (integer == 1) {
            fragment.getData();
        }
    }
}
