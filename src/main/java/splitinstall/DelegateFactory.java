/*
 * Builds a SplitInstallDelegate from three sources, each wrapped with DefaultRotation.lazy before
 * being passed in.
 */
package splitinstall;

import core.DefaultRotation;
import core.LibraryDigest;
import core.PartHistory;

public final class DelegateFactory implements LibraryDigest {
    public final LibraryDigest primarySource;
    public final LibraryDigest fallbackSource;
    public final LibraryDigest emulatedSource;

    public DelegateFactory(LibraryDigest primarySource, LibraryDigest fallbackSource, LibraryDigest emulatedSource) {
        this.primarySource = primarySource;
        this.fallbackSource = fallbackSource;
        this.emulatedSource = emulatedSource;
    }

    @Override
    public final Object get() {
        // The delegate uses the third source to choose between the first two. In SplitComponent
        // these are the backend, the WaypointDetailsClick manager and the local testing directory.
        PartHistory primary = DefaultRotation.lazy(this.primarySource);
        PartHistory fallback = DefaultRotation.lazy(this.fallbackSource);
        PartHistory emulatedCheck = DefaultRotation.lazy(this.emulatedSource);
        return new SplitInstallDelegate(primary, fallback, emulatedCheck);
    }
}
