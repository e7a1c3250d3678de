/*
 * Supplies the four pages of a ViewPager2. Each page's fragment is created on first request and
 * cached in FragmentRegistry.fragments by position, so later requests for that position return the
 * same instance.
 */
package com.bluetooth.bms1.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.monitor.FragmentRegistry;

public class MyFragmentStateAdapter extends FragmentStateAdapter {
    public MyFragmentStateAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public int getItemCount() {
        // Fixed at four, matching positions 0 to 3 in createFragment.
        return 4;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Reuses a fragment already registered for this position. For example, the first call for
        // position 2 builds a GeneralFragment and stores it, and every later call returns that
        // fragment from the registry.
        Fragment fragment = FragmentRegistry.fragments.get(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = new MonitorFragment2();
                    break;
                case 1:
                    fragment = new AlarmFragment();
                    break;
                case 2:
                    fragment = new GeneralFragment();
                    break;
                case 3:
                    fragment = new ParameterFragment();
                    break;
            }
            FragmentRegistry.fragments.put(position, fragment);
        }
        return fragment;
    }
}
