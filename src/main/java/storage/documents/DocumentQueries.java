package storage.documents;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;

/**
 * Reads a document's columns through the content resolver, for the document files here.
 */
public final class DocumentQueries {
    private DocumentQueries() {
    }

    public static String getName(Context context, Uri uri) {
        return queryForString(context, uri, DocumentsContract.Document.COLUMN_DISPLAY_NAME);
    }

    public static boolean isDirectory(Context context, Uri uri) {
        return DocumentsContract.Document.MIME_TYPE_DIR.equals(
                queryForString(context, uri, DocumentsContract.Document.COLUMN_MIME_TYPE));
    }

    /**
     * The column's value in the document's first row, or null when there is none or the query
     * fails.
     */
    private static String queryForString(Context context, Uri uri, String column) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (c != null && c.moveToFirst() && !c.isNull(0)) {
                return c.getString(0);
            }
            return null;
        } catch (Exception e) {
            Log.w("DocumentQueries", "Failed query: " + e);
            return null;
        } finally {
            TreeDocumentFile.closeQuietly(c);
        }
    }
}
