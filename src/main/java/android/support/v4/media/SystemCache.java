/*
 * Maps the app's numeric language setting to a two-letter language code string.
 */
package android.support.v4.media;

/**
 * The app's language codes: getLanguage gives the code of language 1 (Chinese) or 2 (English),
 * which LanguageUtil compares with the saved "language" preference.
 */
public final class SystemCache {
    private SystemCache() {
    }

    public static String getLanguage(int language) {
        switch (language) {
            case 1:
                return "zh";
            case 2:
                return "en";
            default:
                // Any other number gives null, so callers must handle a missing code.
                return null;
        }
    }
}
