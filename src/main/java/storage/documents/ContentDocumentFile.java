/*
 * A DocumentFile for a single content Uri. The name and directory checks go to DocumentQueries
 * with the stored context and uri. listFiles always throws UnsupportedOperationException, so
 * children can only be listed through another DocumentFile type.
 */
package storage.documents;

import android.content.Context;
import android.net.Uri;

public class ContentDocumentFile extends DocumentFile {
    public Uri uri;
    public Context context;

    public ContentDocumentFile(DocumentFile parent, Context context, Uri uri) {
        super(parent);

        this.context = context;
        this.uri = uri;
    }

    @Override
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
        throw new UnsupportedOperationException();
    }

}
