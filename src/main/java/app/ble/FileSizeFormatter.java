/*
 * Turns a byte count into short size text, with whole bytes below 1024 and two decimals above
 * that.
 */
package app.ble;

import java.util.Locale;

/**
 * The size formatter: a byte count as B, KB or MB text, e.g. 2048 gives "2.00KB".
 */
public class FileSizeFormatter {
    public static String format(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            // Locale.US keeps the decimal point a dot whatever the device locale, so 1536 gives
            // "1.50KB".
            return String.format(Locale.US, "%.2fKB", bytes / 1024f);
        }
        return String.format(Locale.US, "%.2fMB", bytes / (1024f * 1024f));
    }
}
