/*
 * Exposes the Context held by a SplitInstallModule. Both getContext() and the generic get() read
 * it from the module and pass it through ServerWantItem.checkNotNull before returning it.
 */
package splitinstall;

import android.content.Context;

import core.LibraryDigest;
import core.ServerWantItem;

public final class ContextHolder implements LibraryDigest {

  public final SplitInstallModule module;

  public ContextHolder(SplitInstallModule splitInstallModule) {
    this.module = splitInstallModule;
  }

  public final Context getContext() {
    Context context = this.module.getContext();
    ServerWantItem.checkNotNull(context);
    return context;
  }

  @Override
  public final Object get() {
    Context context = this.module.getContext();
    ServerWantItem.checkNotNull(context);
    return context;
  }
}
