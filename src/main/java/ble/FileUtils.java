/*
 * Resolves a content Uri to a file-system path by querying the provider's _data column. It returns
 * null whenever the query fails, finds no row or lacks the column.
 */
package ble;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * The file helper: the file path of a content Uri from its "_data" column,
 * or null.
 */
public class FileUtils {
    public static String getPath(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            // Only the first row is read, and an empty cursor falls through to null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally closes the cursor on success, on an exception and on the early return
            // alike.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
