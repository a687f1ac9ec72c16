/*
 * Static setters that give an AccountValidatorActivity its collaborators: account and token
 * access, login flow control, analytics, country-code storage, device requests and schedulers for
 * several background workers. Each method makes one field assignment with no checks, so the calls
 * are independent and may run in any order. Calling a setter again replaces the earlier value, and
 * a null argument leaves the field null. The class is abstract with only static members, so it is
 * not instantiated directly, and the activity fields it writes must stay visible to this package.
 */
package ui.account.creation;

import com.garmin.account.AccountManager;
import com.garmin.account.creation.LoginFlowController;
import com.garmin.analytics.AnalyticsTracker;
import com.garmin.explore.cache.database.CountryCodeStore;
import com.garmin.explore.deviceinteraction.gcm.GcmAppRemote;

import geolocation.GarminCountryCodesWorker;
import geolocation.GeolocationPreferences;
import geolocation.WhereAmIUpdateWorker;

import map.preloadedmaps.PreloadedMapsWorker;

import providers.ChinaFeatures;

import ui.AppLaunchHelper;
import ui.devices.ExploreAccountService;
import ui.devices.wifi.GetExploreDevicesWorker;
import ui.gpx.GpxFeature;

public abstract class AccountValidatorActivityInjector {
    public static void injectAppLaunchHelper(AccountValidatorActivity accountValidatorActivity, AppLaunchHelper appLaunchHelper) {
        accountValidatorActivity.appLaunchHelper = appLaunchHelper;
    }

    /**
     * Takes the ChinaFeatures object, not a task runner, and keeps it in deviceSettings.
     */
    public static void injectTaskRunner(AccountValidatorActivity accountValidatorActivity, ChinaFeatures chinaFeatures) {
        accountValidatorActivity.deviceSettings = chinaFeatures;
    }

    /**
     * The CountryCodeStore ends up in the field named database, the same field name that
     * CountrySettingsFragmentInjector.injectDatabase uses for this type.
     */
    public static void injectExploreDatabase(AccountValidatorActivity accountValidatorActivity, CountryCodeStore countryCodeStore) {
        accountValidatorActivity.database = countryCodeStore;
    }

    public static void injectAnalytics(AccountValidatorActivity accountValidatorActivity, AnalyticsTracker analyticsTracker) {
        accountValidatorActivity.analytics = analyticsTracker;
    }

    /**
     * The token retriever is a type nested in AccountManager and is kept in its own field, apart
     * from the AccountManager set by injectAccountManager; setting one does not set the other.
     */
    public static void injectAccessTokenRetriever(AccountValidatorActivity accountValidatorActivity, AccountManager.ExploreAccessTokenRetriever exploreAccessTokenRetriever) {
        accountValidatorActivity.accessTokenRetriever = exploreAccessTokenRetriever;
    }

    public static void injectAccountService(AccountValidatorActivity accountValidatorActivity, ExploreAccountService exploreAccountService) {
        accountValidatorActivity.exploreAccountService = exploreAccountService;
    }

    /**
     * Receives the Requester nested in GetExploreDevicesWorker, so the activity holds a requester
     * object for that worker rather than the worker itself.
     */
    public static void injectDeviceRequester(AccountValidatorActivity accountValidatorActivity, GetExploreDevicesWorker.Requester requester) {
        accountValidatorActivity.devicesRequester = requester;
    }

    /**
     * Takes the scheduler nested in GarminCountryCodesWorker, not a listener, and stores it in
     * countryCodesWorker.
     */
    public static void injectCountryCodesListener(AccountValidatorActivity accountValidatorActivity, GarminCountryCodesWorker.CountryCodesScheduler countryCodesScheduler) {
        accountValidatorActivity.countryCodesWorker = countryCodesScheduler;
    }

    public static void injectGcmRemote(AccountValidatorActivity accountValidatorActivity, GcmAppRemote gcmAppRemote) {
        accountValidatorActivity.gcmAppRemote = gcmAppRemote;
    }

    public static void injectGeolocationPreferences(AccountValidatorActivity accountValidatorActivity, GeolocationPreferences geolocationPreferences) {
        accountValidatorActivity.geolocationPreferences = geolocationPreferences;
    }

    public static void injectGpxFeature(AccountValidatorActivity accountValidatorActivity, GpxFeature gpxFeature) {
        accountValidatorActivity.gpxFeature = gpxFeature;
    }

    public static void injectLoginFlowController(AccountValidatorActivity accountValidatorActivity, LoginFlowController loginFlowController) {
        accountValidatorActivity.loginFlowController = loginFlowController;
    }

    public static void injectAccountManager(AccountValidatorActivity accountValidatorActivity, AccountManager accountManager) {
        accountValidatorActivity.accountManager = accountManager;
    }

    /**
     * Stores the WorkScheduler nested in PreloadedMapsWorker under preloadedMapsWorker, so the
     * field holds that scheduler object, not a worker.
     */
    public static void injectPreloadedMapsListener(AccountValidatorActivity accountValidatorActivity, PreloadedMapsWorker.WorkScheduler workScheduler) {
        accountValidatorActivity.preloadedMapsWorker = workScheduler;
    }

    /**
     * The same pattern holds for WhereAmIUpdateWorker: its nested Scheduler, not a listener, is
     * what whereAmIUpdateWorker holds.
     */
    public static void injectWhereAmIListener(AccountValidatorActivity accountValidatorActivity, WhereAmIUpdateWorker.Scheduler scheduler) {
        accountValidatorActivity.whereAmIUpdateWorker = scheduler;
    }
}
