/*
 * A DocumentFile for a document inside a document tree under the Storage Access Framework. The
 * name and directory checks go through DocumentQueries. listFiles asks the ContentResolver for the
 * children's document ids and wraps each id as a new TreeDocumentFile. Each of those children has
 * this node as parent and shares the same context.
 */
package storage.documents;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TreeDocumentFile extends DocumentFile {
    public Context context;
    public Uri uri;

    /**
     * Closes a resource if one is given. Checked exceptions from close are swallowed, but
     * RuntimeExceptions still propagate.
     */
    public static void closeQuietly(AutoCloseable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (RuntimeException rethrown) {
            throw rethrown;
        } catch (Exception ignored) {
        }
    }

    public TreeDocumentFile(DocumentFile parent, Context context, Uri uri) {
        super(parent);
        this.context = context;
        this.uri = uri;
    }

    public String getName() {
        return DocumentQueries.getName(context, uri);
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public boolean isDirectory() {
        return DocumentQueries.isDirectory(context, uri);
    }

    @Override
    public DocumentFile[] listFiles() {
        final ContentResolver resolver = context.getContentResolver();
        // Builds the Uri that lists children, using this document's id within the same tree.
        final Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri,
                DocumentsContract.getDocumentId(uri));
        final List<Uri> results = new ArrayList<>();

        Cursor c = null;
        try {
            c = resolver.query(childrenUri, new String[]{
                    DocumentsContract.Document.COLUMN_DOCUMENT_ID
            }, null, null, null);
            // If the query returns a null cursor, this line throws and control falls into the
            // catch, so a failed query yields an empty array instead of an exception.
            while (c.moveToNext()) {
                final String documentId = c.getString(0);
                results.add(DocumentsContract.buildDocumentUriUsingTree(uri, documentId));
            }
        } catch (Exception e) {
            Log.w("TreeDocumentFile", new StringBuilder().append("Failed query: ")
                    .append(e).toString());
        } finally {
            closeQuietly(c);
        }

        final Uri[] uris = results.toArray(new Uri[results.size()]);

        final DocumentFile[] result = new DocumentFile[uris.length];
        for (int i = 0; i < uris.length; i++) {
            result[i] = new TreeDocumentFile(this, context, uris[i]);
        }

        return result;
    }
}
