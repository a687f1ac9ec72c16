package splitinstall;

import core.LibraryDigest;
import core.ServerWantItem;

/**
 * Yields the module's UriFallbackHandler, obtained from SplitInstallModule.getStateUpdater on
 * every get and passed through ServerWantItem.checkNotNull.
 */
public final class StateUpdaterProvider implements LibraryDigest {
  public final SplitInstallModule module;

  public StateUpdaterProvider(SplitInstallModule splitInstallModule) {
    this.module = splitInstallModule;
  }

  @Override
  public final Object get() {
    UriFallbackHandler stateUpdater = this.module.getStateUpdater();
    ServerWantItem.checkNotNull(stateUpdater);
    return stateUpdater;
  }
}
