/*
 * Wires the split-install object graph. A ContextHolder feeds providers for a CollectionsModel, a
 * SplitInstallStore and the local testing directory. These combine into a SplitInstallBackend, a
 * WaypointDetailsClick manager, and finally the SplitInstallDelegate that getApi() returns.
 * Construction order matters, because each provider takes already-assigned fields as its inputs.
 */
package splitinstall;

import core.DefaultRotation;
import core.LibraryDigest;
import localtesting.WaypointDetailsClick;

public final class SplitComponent implements ApiProvider {
    public final LibraryDigest apiProvider;
    public final LibraryDigest stateProvider;
    public final LibraryDigest backendProvider;
    public final LibraryDigest storeSource;
    public final LibraryDigest storeSource2;
    public final LibraryDigest moduleProvider;
    public final LibraryDigest contextProvider;
    /**
     * Holds the local testing directory File from LocalTestingDirProvider, not a set of languages.
     */
    public final LibraryDigest languageProvider;
    public final LibraryDigest sessionProvider;
    public final LibraryDigest managerProvider;


    /**
     * BackendProvider receives storeSource as its CollectionsModel, moduleProvider as its
     * UriFallbackHandler, stateProvider as its ServerWantItem and storeSource2 as its
     * SplitInstallStore. DelegateFactory receives the backend as primary, the manager as fallback
     * and the local testing directory as the check. As a result, a configured local testing
     * directory sends every API call to the manager.
     */
    public SplitComponent(SplitInstallModule splitInstallModule, ComponentTag tag) {
        // Create context provider
        this.contextProvider = new ContextHolder(splitInstallModule);

        // Build storeSource and provide context as input digest
        LibraryDigest contextProvider = this.contextProvider;
        // The ContextHolder has to be assigned first, because ContextProvider, StoreProvider and
        // LocalTestingDirProvider all cast their source to ContextHolder.
        this.storeSource = DefaultRotation.cached(new ContextProvider(contextProvider));

        // Build moduleProvider using splitInstallModule
        this.moduleProvider = DefaultRotation.cached(new StateUpdaterProvider(splitInstallModule));

        // Build stateProvider using contextProvider as input digest
        this.stateProvider = DefaultRotation.cached(new splitinstall.LibraryDigest(this.contextProvider));

        // Build storeSource2 using contextProvider
        this.storeSource2 = DefaultRotation.cached(new StoreProvider(this.contextProvider));

        // Build backendProvider using all previous build objects
        this.backendProvider = DefaultRotation.cached(
                new BackendProvider(
                        this.storeSource,
                        this.moduleProvider,
                        this.stateProvider,
                        this.storeSource2
                )
        );

        // build languageProvider using contextProvider
        this.languageProvider = DefaultRotation.cached(new LocalTestingDirProvider(this.contextProvider));

        // build sessionProvider using languageProvider
        this.sessionProvider = new FileProvider2(this.languageProvider);

        // build managerProvider using separate providers
        this.managerProvider = DefaultRotation.cached(
                new WaypointDetailsClick(
                        this.contextProvider,
                        this.languageProvider,
                        this.stateProvider,
                        this.sessionProvider
                )
        );

        // build apiProvider using separate providers
        this.apiProvider = DefaultRotation.cached(new DelegateFactory(
                                                     this.backendProvider,
                                                     this.managerProvider,
                                                     this.languageProvider
                                             )
        );

        // build apiHolder using separate providers
        this.apiHolder = DefaultRotation.cached(
                new DelegateProvider(
                        splitInstallModule,
                        this.apiProvider
                )
        );
    }

    /**
     * This field initializer runs before the constructor body, so self is set even while the
     * providers are being built.
     */
    public final SplitComponent self = this;
    /**
     * Assigned last in the constructor, because it wraps apiProvider.
     */
    public final LibraryDigest apiHolder;

    @Override
    public final SplitInstallApi getApi() {
        // The cast holds because DelegateProvider returns a SplitInstallDelegate, which implements
        // SplitInstallApi.
        return (SplitInstallApi) this.apiHolder.get();
    }
}
