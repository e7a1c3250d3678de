/*
 * Applies a language choice to the app's resources. setLanguage maps the given string through
 * getLocaleByLanguage and writes that locale into the current configuration. A value equal to
 * SystemCache.getLanguage(1) gives simplified Chinese, SystemCache.getLanguage(2) gives English,
 * and anything else gives the device locale. An empty or null argument leaves the configuration
 * untouched.
 */
package app.ble;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.media.SystemCache;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class LanguageUtil {


    /**
     * 更改应用语言
     */
    public static void setLanguage(Context context, String language) {

        if (TextUtils.isEmpty(language)) {
            return;
        }
        Resources res = context.getResources();
        Configuration configuration = res.getConfiguration();
        configuration.setLocale(getLocaleByLanguage(context, language));
        // Updates the app's resources in place, so text loaded afterwards uses the new locale.
        res.updateConfiguration(configuration, res.getDisplayMetrics());
    }

    public static Locale getLocaleByLanguage(Context context, String language) {
        Locale locale = Locale.SIMPLIFIED_CHINESE;
        if (language.equals(SystemCache.getLanguage(1))) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (language.equals(SystemCache.getLanguage(2))) {
            locale = Locale.ENGLISH;
        } else {
            locale = getSystemLocale(context);
        }
        Log.d("LanguageUtil", "getLocaleByLanguage: " + locale.getDisplayName());
        return locale;
    }


    private static Locale getSystemLocale(Context context) {
        // The system's own resources keep the device language; the app's carry the one set above.
        return Resources.getSystem().getConfiguration().locale;
    }


}
