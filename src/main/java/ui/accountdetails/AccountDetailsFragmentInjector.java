/*
 * Static setters that wire an AccountDetailsFragment to its map share store, device list adapter,
 * records and account info managers, account service, auth repository and web map share scheduler.
 * Each method is a single unchecked field assignment, so order does not matter and repeated calls
 * keep only the last value.
 */
package ui.accountdetails;

import ui.devices.CombinedExploreDeviceDatabaseRecordsManager;
import ui.devices.DeviceListAccountInfoManager;
import ui.devices.DeviceListAdapter;
import ui.devices.ExploreAccountService;

import util.LegacyAuthRepository;

public abstract class AccountDetailsFragmentInjector {
    /**
     * Named for an analytics tracker, but it takes the MapShareStore and sets mapShareManager; the
     * scheduler for the same feature goes to mapShareManagerWork.
     */
    public static void injectAnalyticsTracker(AccountDetailsFragment accountDetailsFragment, MapShareStore mapShareStore) {
        accountDetailsFragment.mapShareManager = mapShareStore;
    }

    public static void injectDeviceListManager(AccountDetailsFragment accountDetailsFragment, DeviceListAdapter deviceListAdapter) {
        accountDetailsFragment.adapter = deviceListAdapter;
    }

    public static void injectRecordsManager(AccountDetailsFragment accountDetailsFragment, CombinedExploreDeviceDatabaseRecordsManager combinedExploreDeviceDatabaseRecordsManager) {
        accountDetailsFragment.recordsManager = combinedExploreDeviceDatabaseRecordsManager;
    }

    public static void injectAccountInfoManager(AccountDetailsFragment accountDetailsFragment, DeviceListAccountInfoManager deviceListAccountInfoManager) {
        accountDetailsFragment.accountInfoManager = deviceListAccountInfoManager;
    }

    public static void injectExploreAccountService(AccountDetailsFragment accountDetailsFragment, ExploreAccountService exploreAccountService) {
        accountDetailsFragment.accountService = exploreAccountService;
    }

    /**
     * The LegacyAuthRepository is held in the field named dialogManager.
     */
    public static void injectAccountStatus(AccountDetailsFragment accountDetailsFragment, LegacyAuthRepository legacyAuthRepository) {
        accountDetailsFragment.dialogManager = legacyAuthRepository;
    }

    public static void injectWebMapShareListener(AccountDetailsFragment accountDetailsFragment, WebMapShareWorker.WebMapShareScheduler webMapShareScheduler) {
        accountDetailsFragment.mapShareManagerWork = webMapShareScheduler;
    }
}
