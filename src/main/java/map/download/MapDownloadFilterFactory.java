package map.download;

import about.AboutInfoManager;

import jg.a_2;

import kf.e_2;

import app.mappackage.SupportedMapPackages;

import providers.BooleanFlags;

import ui.devices.ExploreAccountService;
import ui.map.MapSettingsRepository;

/**
 * Supplies a new MapDownloadFilter on every get(). The five sources are read at that point, not
 * when the factory is built.
 */
public final class MapDownloadFilterFactory implements e_2 {
    public final a_2 aboutInfoManagerProvider;

    public final a_2 accountServiceProvider;

    public final a_2 booleanFlagsProvider;

    public final a_2 mapSettingsRepositoryProvider;

    public final a_2 supportedMapPackagesProvider;

    /**
     * All five parameters share one type, so the compiler cannot catch a reordering. Keep create,
     * this constructor and newMapDownloadFilter in the same order.
     */
    public MapDownloadFilterFactory(a_2 supportedMapPackagesProvider,
            a_2 aboutInfoManagerProvider,
            a_2 accountServiceProvider,
            a_2 booleanFlagsProvider,
            a_2 mapSettingsRepositoryProvider) {
        this.supportedMapPackagesProvider = supportedMapPackagesProvider;
        this.aboutInfoManagerProvider = aboutInfoManagerProvider;
        this.accountServiceProvider = accountServiceProvider;
        this.booleanFlagsProvider = booleanFlagsProvider;
        this.mapSettingsRepositoryProvider = mapSettingsRepositoryProvider;
    }

    public static MapDownloadFilterFactory create(
            a_2 supportedMapPackagesProvider,
            a_2 aboutInfoManagerProvider,
            a_2 accountServiceProvider,
            a_2 booleanFlagsProvider,
            a_2 mapSettingsRepositoryProvider) {
        return new MapDownloadFilterFactory(supportedMapPackagesProvider, aboutInfoManagerProvider, accountServiceProvider, booleanFlagsProvider, mapSettingsRepositoryProvider);
    }

    /**
     * Usable without the factory when the dependencies are already at hand. It only forwards them
     * to the MapDownloadFilter constructor.
     */
    public static MapDownloadFilter newMapDownloadFilter(
            SupportedMapPackages supportedMapPackages, AboutInfoManager aboutInfoManager,
            ExploreAccountService accountService, BooleanFlags booleanFlags,
            MapSettingsRepository mapSettingsRepository) {
        return new MapDownloadFilter(supportedMapPackages, aboutInfoManager, accountService, booleanFlags, mapSettingsRepository);
    }

    @Override
    public MapDownloadFilter get() {
        // A source holding the wrong object fails with ClassCastException here, not at
        // construction.
        return newMapDownloadFilter((SupportedMapPackages) supportedMapPackagesProvider.get(), (AboutInfoManager) aboutInfoManagerProvider.get(), (ExploreAccountService) accountServiceProvider.get(), (BooleanFlags) booleanFlagsProvider.get(), (MapSettingsRepository) mapSettingsRepositoryProvider.get());
    }
}
