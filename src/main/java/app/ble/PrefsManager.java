/*
 * Keeps one private preferences file and its editor in static fields. The first getInstance call
 * builds them, and later calls ignore their context and return that same instance.
 */
package app.ble;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;
    public static PrefsManager instance;

    public PrefsManager(Context context) {
        // Each direct construction replaces the static prefs and editor.
        prefs = context.getSharedPreferences("poemTripSpref", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static PrefsManager getInstance(Context ctx) {
        if (instance == null) {
            synchronized (PrefsManager.class) {
                if (instance == null) {
                    instance = new PrefsManager(ctx);
                }
            }
        }
        return instance;
    }


}
