/*
 * Builds MapDownloadFilter instances for Dagger from five providers: supported map packages,
 * about-info, the account service, boolean flags and map settings. Each get() reads every provider
 * once in constructor order, casts each value to the filter's constructor type and constructs a
 * new filter through newMapDownloadFilter. ExploreMapDownloadManagerFactory takes a
 * MapDownloadFilter as one of its inputs.
 */
package map.download;

import about.AboutInfoManager;

import javax.inject.Provider;

import dagger.internal.Factory;

import app.mappackage.SupportedMapPackages;

import providers.BooleanFlags;

import ui.devices.ExploreAccountService;
import ui.map.MapSettingsRepository;

/**
 * Implements raw Factory, so get() is seen as returning Object through a plain Provider reference.
 */
public final class MapDownloadFilterFactory implements Factory {
    public final Provider aboutInfoManagerProvider;

    public final Provider accountServiceProvider;

    public final Provider booleanFlagsProvider;

    public final Provider mapSettingsRepositoryProvider;

    public final Provider supportedMapPackagesProvider;

    /**
     * Parameters are in the filter's constructor order, which differs from the alphabetical field
     * order. With raw Provider types a swap still compiles and only fails as a ClassCastException
     * in get().
     */
    public MapDownloadFilterFactory(Provider supportedMapPackagesProvider,
            Provider aboutInfoManagerProvider,
            Provider accountServiceProvider,
            Provider booleanFlagsProvider,
            Provider mapSettingsRepositoryProvider) {
        this.supportedMapPackagesProvider = supportedMapPackagesProvider;
        this.aboutInfoManagerProvider = aboutInfoManagerProvider;
        this.accountServiceProvider = accountServiceProvider;
        this.booleanFlagsProvider = booleanFlagsProvider;
        this.mapSettingsRepositoryProvider = mapSettingsRepositoryProvider;
    }

    public static MapDownloadFilterFactory create(
            Provider supportedMapPackagesProvider,
            Provider aboutInfoManagerProvider,
            Provider accountServiceProvider,
            Provider booleanFlagsProvider,
            Provider mapSettingsRepositoryProvider) {
        return new MapDownloadFilterFactory(supportedMapPackagesProvider, aboutInfoManagerProvider, accountServiceProvider, booleanFlagsProvider, mapSettingsRepositoryProvider);
    }

    /**
     * Each call constructs a separate filter from the given values.
     */
    public static MapDownloadFilter newMapDownloadFilter(
            SupportedMapPackages supportedMapPackages, AboutInfoManager aboutInfoManager,
            ExploreAccountService accountService, BooleanFlags booleanFlags,
            MapSettingsRepository mapSettingsRepository) {
        return new MapDownloadFilter(supportedMapPackages, aboutInfoManager, accountService, booleanFlags, mapSettingsRepository);
    }

    @Override
    public MapDownloadFilter get() {
        return newMapDownloadFilter((SupportedMapPackages) supportedMapPackagesProvider.get(), (AboutInfoManager) aboutInfoManagerProvider.get(), (ExploreAccountService) accountServiceProvider.get(), (BooleanFlags) booleanFlagsProvider.get(), (MapSettingsRepository) mapSettingsRepositoryProvider.get());
    }
}
