/*
 * Wires a CollectionManagerFragment's collection, sync, account and map-mode dependencies, each
 * static method doing one unchecked assignment into a non-private field. Calls are independent,
 * and a second call to the same setter replaces the first value. Several setter names describe a
 * role that the stored type does not have.
 */
package ui.devices;

import com.garmin.explore.sync.library.device.DeviceSyncService;

import app.library.entity.CollectionDao;
import app.library.entity.ExploreSyncDao;

import ui.devices.syncoptions.ActiveCollectionUtils;
import ui.map.ChinaMapModeSettingsRepository;

public abstract class CollectionManagerFragmentInjector {
    public static void setActiveCollectionUtils(CollectionManagerFragment collectionManagerFragment, ActiveCollectionUtils activeCollectionUtils) {
        collectionManagerFragment.activeCollectionUtils = activeCollectionUtils;
    }

    public static void setCollectionListener(CollectionManagerFragment collectionManagerFragment, DeviceCollectionAdapter deviceCollectionAdapter) {
        // setCollectionListener stores a DeviceCollectionAdapter in deviceCollectionAdapter.
        collectionManagerFragment.deviceCollectionAdapter = deviceCollectionAdapter;
    }

    public static void setChinaMapModeRepository(CollectionManagerFragment collectionManagerFragment, ChinaMapModeSettingsRepository chinaMapModeSettingsRepository) {
        collectionManagerFragment.chinaMapModeSettingsRepository = chinaMapModeSettingsRepository;
    }

    public static void setSettingsStore(CollectionManagerFragment collectionManagerFragment, CollectionDao collectionDao) {
        // setSettingsStore takes the CollectionDao and keeps it in collectionDao.
        collectionManagerFragment.collectionDao = collectionDao;
    }

    public static void setAppSettings(CollectionManagerFragment collectionManagerFragment, ExploreSyncDao exploreSyncDao) {
        // setAppSettings stores the ExploreSyncDao in exploreSyncDao. DeviceInfoFragmentInjector's
        // setAppSettings takes the same type but writes subscriptionStatusRepository.
        collectionManagerFragment.exploreSyncDao = exploreSyncDao;
    }

    public static void setDeviceSyncService(CollectionManagerFragment collectionManagerFragment, DeviceSyncService deviceSyncService) {
        collectionManagerFragment.deviceSyncService = deviceSyncService;
    }

    public static void setAccountService(CollectionManagerFragment collectionManagerFragment, ExploreAccountService exploreAccountService) {
        collectionManagerFragment.exploreAccountService = exploreAccountService;
    }

    public static void setCollectionPresenter(CollectionManagerFragment collectionManagerFragment, SyncSettingsFactory syncSettingsFactory) {
        // setCollectionPresenter fills syncSettingsFactory with a SyncSettingsFactory.
        collectionManagerFragment.syncSettingsFactory = syncSettingsFactory;
    }
}
