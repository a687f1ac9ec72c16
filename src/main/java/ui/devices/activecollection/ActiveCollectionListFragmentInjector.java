/*
 * Static setters that hand each dependency to an ActiveCollectionListFragment by writing it
 * straight into one of its fields. Each method writes a different field, so the calls can run in
 * any order.
 */
package ui.devices.activecollection;

import app.library.entity.CollectionDao;
import app.library.entity.ExploreSyncDao;

import ui.devices.ExploreAccountService;
import ui.devices.syncoptions.ActiveCollectionUtils;

import util.DevicePairingCache;

public abstract class ActiveCollectionListFragmentInjector {
    public static void injectUtils(ActiveCollectionListFragment activeCollectionListFragment, ActiveCollectionUtils activeCollectionUtils) {
        activeCollectionListFragment.activeCollectionUtils = activeCollectionUtils;
    }

    public static void injectSettings(ActiveCollectionListFragment activeCollectionListFragment, DevicePairingCache devicePairingCache) {
        // The DevicePairingCache lands in collectionPreferences, so trace its use by this
        // assignment rather than by the method name.
        activeCollectionListFragment.collectionPreferences = devicePairingCache;
    }

    public static void injectHelper(ActiveCollectionListFragment activeCollectionListFragment, CollectionDao collectionDao) {
        activeCollectionListFragment.collectionRepository = collectionDao;
    }

    public static void injectPreferences(ActiveCollectionListFragment activeCollectionListFragment, ExploreSyncDao exploreSyncDao) {
        // ExploreSyncDao is kept in capabilitiesService, and a second call with another value
        // simply replaces the first.
        activeCollectionListFragment.capabilitiesService = exploreSyncDao;
    }

    public static void injectAccountService(ActiveCollectionListFragment activeCollectionListFragment, ExploreAccountService exploreAccountService) {
        activeCollectionListFragment.accountService = exploreAccountService;
    }
}
