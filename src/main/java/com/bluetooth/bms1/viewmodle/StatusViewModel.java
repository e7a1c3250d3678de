/*
 * Holds one LiveData of integer codes through which the activity and its fragments signal each
 * other; an observer sees only the latest code.
 */
package com.bluetooth.bms1.viewmodle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The status model shared by MainActivity and its fragments (activity scope).
 * statusData carries 2 (stop auto-refresh, take the data callback), 1 (fetch data) and the page code
 * of a correct password (1000 or 1001).
 */
public class StatusViewModel extends ViewModel {
    public final MutableLiveData<Integer> statusData = new MutableLiveData<>();
}
