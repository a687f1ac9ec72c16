/*
 * Common base for documents reached through java.io.File or a content Uri. Each node keeps a link
 * to the parent that listed it, and the static factories create root nodes with a null parent.
 */
package storage.documents;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.File;

public abstract class DocumentFile {
    public final DocumentFile parent;

    public DocumentFile(DocumentFile parent) {
        this.parent = parent;
    }

    public static DocumentFile fromFile(File file) {
        return new FileDocumentFile(null, file);
    }

    public static DocumentFile fromSingleUri(Context context, Uri singleUri) {
        return new ContentDocumentFile(null, context, singleUri);
    }

    /**
     * Converts the tree Uri into the document Uri of the tree's root document, so that the node
     * can be queried and its children listed.
     */
    public static DocumentFile fromTreeUri(Context context, Uri treeUri) {
        return new TreeDocumentFile(null, context, DocumentsContract.buildDocumentUriUsingTree(treeUri,
                DocumentsContract.getTreeDocumentId(treeUri)));
    }

    public abstract Uri getUri();

    public abstract String getName();

    public abstract boolean isDirectory();

    public abstract DocumentFile[] listFiles();
}
