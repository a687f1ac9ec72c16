package splitinstall;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import java.io.File;

import core.LibraryDigest;

/**
 * Looks up the app's own metadata for a "local_testing_dir" entry. If one is present, it returns a
 * File with that name under the app's external files directory; otherwise it returns null.
 */
public final class LocalTestingDirProvider implements LibraryDigest {
    public final LibraryDigest contextSource;

    public LocalTestingDirProvider(LibraryDigest contextSource) {
        this.contextSource = contextSource;
    }

    @Override
    public final Object get() {
        // The source is cast, so it must be a ContextHolder.
        Context context = ((ContextHolder) this.contextSource).getContext();
        BaseBundle metaData;
        try {
            metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    128
            ).metaData;
            if (metaData == null) {
                return null;
            }
            String string = metaData.getString("local_testing_dir");
            if (string != null) {
                return new File(context.getExternalFilesDir(null), string);
            }
            return null;
        } catch (PackageManager.NameNotFoundException unused) {
            return null;
        }
    }
}
