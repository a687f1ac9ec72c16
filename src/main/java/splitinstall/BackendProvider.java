/*
 * Assembles a new SplitInstallBackend by calling get() on each of its four sources every time its
 * own get() is called.
 */
package splitinstall;

import core.LibraryDigest;

public final class BackendProvider implements LibraryDigest {
  public final LibraryDigest contextSource;
  public final LibraryDigest stateSource;
  public final LibraryDigest availableSource;
  public final LibraryDigest storeSource;

  public BackendProvider(LibraryDigest contextSource, LibraryDigest stateSource, LibraryDigest availableSource, LibraryDigest storeSource) {
    this.contextSource    = contextSource;
    this.stateSource      = stateSource;
    this.availableSource  = availableSource;
    this.storeSource      = storeSource;
  }

  @Override
  public final Object get() {
    // The casts fix the contract: the sources must yield a CollectionsModel, a UriFallbackHandler,
    // a ServerWantItem and a SplitInstallStore, in that order, or get() throws ClassCastException.
    Object context     = this.contextSource.get();
    UriFallbackHandler stateUpdater  = (UriFallbackHandler) this.stateSource.get();
    ServerWantItem services = (ServerWantItem) this.availableSource.get();
    SplitInstallStore store = (SplitInstallStore) this.storeSource.get();

    return new SplitInstallBackend(
        (CollectionsModel) context,
        stateUpdater,
        services,
        store
    );
  }
}
