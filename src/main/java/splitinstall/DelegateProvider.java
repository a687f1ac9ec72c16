/*
 * Returns the SplitInstallDelegate produced by the delegate source after passing it through
 * ServerWantItem.checkNotNull. If the source yields any other type, the cast throws
 * ClassCastException.
 */
package splitinstall;

import core.LibraryDigest;
import core.ServerWantItem;

public final class DelegateProvider implements LibraryDigest {
    public final SplitInstallModule module;

    public final LibraryDigest delegateSource;

    public DelegateProvider(SplitInstallModule splitInstallModule, LibraryDigest digest) {
        this.module = splitInstallModule;
        this.delegateSource = digest;
    }

    @Override
    public final Object get() {
        Object delegate = this.delegateSource.get();
        ServerWantItem.checkNotNull((SplitInstallDelegate) delegate);
        return (SplitInstallDelegate) delegate;
    }
}
