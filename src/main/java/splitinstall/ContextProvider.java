/*
 * Builds a CollectionsModel from the context and its package name. The source must be a
 * ContextHolder, because it is cast rather than read through get().
 */
package splitinstall;

import android.content.Context;

import core.LibraryDigest;

public final class ContextProvider implements LibraryDigest {
  public final LibraryDigest contextSource;

  public ContextProvider(LibraryDigest contextSource) {
    this.contextSource = contextSource;
  }

  @Override
  public final Object get() {
    Context context = ((ContextHolder) contextSource).getContext();
    return new CollectionsModel(context, context.getPackageName());
  }
}
