package splitinstall;

import android.content.Context;

import core.LibraryDigest;

/**
 * Creates a new SplitInstallStore over the ContextHolder's context on each get. The source must be
 * a ContextHolder, because it is cast rather than read through get().
 */
public final class StoreProvider implements LibraryDigest {
      public final LibraryDigest contextSource;
      public StoreProvider(LibraryDigest contextSource) {
        this.contextSource = contextSource;
      }

      @Override
      public final Object get() {
        Context context = ((ContextHolder) contextSource).getContext();
        return new SplitInstallStore(context);
      }
}
