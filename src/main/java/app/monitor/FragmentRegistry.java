/*
 * Keeps a single process-wide map from integer keys to fragments in a static field.
 */
package app.monitor;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

public class FragmentRegistry {
    public static HashMap<Integer, Fragment> fragments = new HashMap<>();
}
