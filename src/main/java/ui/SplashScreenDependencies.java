/*
 * Static setters that fill SplashScreenActivity's fields with its dependencies by direct
 * assignment, with no checks. Each setter writes its own field, so they can run in any order, but
 * all should run before the activity uses the fields.
 */
package ui;

import com.garmin.account.AccountManager;

import ui.devices.ExploreAccountService;
import ui.devices.GetRegisteredDevicesWorker;
import ui.devices.wifi.GetExploreDevicesWorker;
import ui.map.MapSettingsRepository;

import util.LegacyAuthRepository;

public abstract class SplashScreenDependencies {

    public static void setAppLaunchHelper(SplashScreenActivity instance, AppLaunchHelper appLaunchHelper) {
        instance.appLaunchHelper = appLaunchHelper;
    }

    /**
     * The token retriever goes into accessTokenRetriever, without the Explore prefix.
     */
    public static void setExploreAccessTokenRetriever(SplashScreenActivity instance, AccountManager.ExploreAccessTokenRetriever exploreAccessTokenRetriever) {
        instance.accessTokenRetriever = exploreAccessTokenRetriever;
    }

    public static void setExploreAccountService(SplashScreenActivity instance, ExploreAccountService exploreAccountService) {
        instance.accountService = exploreAccountService;
    }

    public static void setExploreDevicesRequester(SplashScreenActivity instance, GetExploreDevicesWorker.Requester devicesRequester) {
        instance.devicesRequester = devicesRequester;
    }

    /**
     * The setter says loader, but it stores a GetRegisteredDevicesWorker.Factory in
     * registeredDevicesWorkerFactory.
     */
    public static void setRegisteredDevicesLoader(SplashScreenActivity instance, GetRegisteredDevicesWorker.Factory registeredDevicesWorkerFactory) {
        instance.registeredDevicesWorkerFactory = registeredDevicesWorkerFactory;
    }

    /**
     * The LegacyAuthRepository is stored in the field utilHelper, so look for that name in the
     * activity.
     */
    public static void setLegacyAuthRepository(SplashScreenActivity instance, LegacyAuthRepository utilHelper) {
        instance.utilHelper = utilHelper;
    }

    public static void setAccountManager(SplashScreenActivity instance, AccountManager accountManager) {
        instance.accountManager = accountManager;
    }

    public static void setMapSettingsRepository(SplashScreenActivity instance, MapSettingsRepository mapSettingsRepository) {
        instance.mapSettingsRepository = mapSettingsRepository;
    }

    /**
     * The view model factory has type SplashScreenActivityDependencies and lands in
     * viewModelFactory.
     */
    public static void setViewModelFactory(SplashScreenActivity instance, SplashScreenActivityDependencies factory) {
        instance.viewModelFactory = factory;
    }
}
