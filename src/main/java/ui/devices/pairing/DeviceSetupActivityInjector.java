/*
 * Static setters that fill the dependency fields of a DeviceSetupActivity, each method assigning
 * its one argument to one field without any check. Several method names differ from the field they
 * write, so trace each value by its assignment rather than by its name. The fields written are all
 * distinct, so the calls carry no order.
 */
package ui.devices.pairing;

import android.location.LocationManager;

import com.garmin.account.network.OAuthClientIdDataStore;
import com.garmin.explore.account.network.alphaapi.AlphaApiDevicesService;
import com.garmin.explore.deviceinteraction.gcm.GcmAppRemote;
import com.garmin.explore.deviceinteraction.pairing.ExplorePairingDelegate;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import providers.ChinaFeatures;

import ui.devices.ExploreAccountService;
import ui.devices.GetRegisteredDevicesWorker;
import ui.feedback.FeedbackTriggersRepository;

import util.LegacyAuthRepository;

public abstract class DeviceSetupActivityInjector {
    public static void injectDevicesServiceFactory(DeviceSetupActivity deviceSetupActivity, AlphaApiDevicesService.Factory factory) {
        // The factory itself is stored, not an AlphaApiDevicesService built from it.
        deviceSetupActivity.alphaApiFactory = factory;
    }

    public static void injectAnalytics(DeviceSetupActivity deviceSetupActivity, ChinaFeatures chinaFeatures) {
        // ChinaFeatures is held in pairingRepository, so every read of pairingRepository in the
        // activity gets this object.
        deviceSetupActivity.pairingRepository = chinaFeatures;
    }

    public static void injectAccountService(DeviceSetupActivity deviceSetupActivity, ExploreAccountService exploreAccountService) {
        deviceSetupActivity.exploreAccountService = exploreAccountService;
    }

    public static void injectFeedbackRepository(DeviceSetupActivity deviceSetupActivity, FeedbackTriggersRepository feedbackTriggersRepository) {
        deviceSetupActivity.feedbackTriggersRepository = feedbackTriggersRepository;
    }

    public static void injectGcmRemote(DeviceSetupActivity deviceSetupActivity, GcmAppRemote gcmAppRemote) {
        deviceSetupActivity.gcmAppRemote = gcmAppRemote;
    }

    public static void injectDevicesWorker(DeviceSetupActivity deviceSetupActivity, GetRegisteredDevicesWorker.Factory getRegisteredDevicesWorkerFactory) {
        // Stores the nested GetRegisteredDevicesWorker.Factory type, not a worker instance.
        deviceSetupActivity.registeredDevicesWorkerFactory = getRegisteredDevicesWorkerFactory;
    }

    /**
     * LegacyAuthRepository is stored in legacyAuthRepository.
     */
    public static void injectSetupCallbacks(DeviceSetupActivity deviceSetupActivity, LegacyAuthRepository legacyAuthRepository) {
        deviceSetupActivity.legacyAuthRepository = legacyAuthRepository;
    }

    /**
     * LocalBroadcastManager is stored in receiverRegistrar.
     */
    public static void injectPairingHelper(DeviceSetupActivity deviceSetupActivity, LocalBroadcastManager collectionConfig) {
        // The parameter name collectionConfig has no effect; the LocalBroadcastManager is what
        // ends up as receiverRegistrar.
        deviceSetupActivity.receiverRegistrar = collectionConfig;
    }

    public static void injectLocationManager(DeviceSetupActivity deviceSetupActivity, LocationManager locationManager) {
        deviceSetupActivity.locationManager = locationManager;
    }

    public static void injectAccountNetwork(DeviceSetupActivity deviceSetupActivity, OAuthClientIdDataStore oAuthClientIdDataStore) {
        // The OAuthClientIdDataStore becomes accountManager.
        deviceSetupActivity.accountManager = oAuthClientIdDataStore;
    }

    public static void injectPairingManager(DeviceSetupActivity deviceSetupActivity, ExplorePairingDelegate explorePairingDelegate) {
        // ExplorePairingDelegate is assigned to wakeLockManager, so code that uses wakeLockManager
        // calls into the pairing delegate.
        deviceSetupActivity.wakeLockManager = explorePairingDelegate;
    }

    public static void injectSetupState(DeviceSetupActivity deviceSetupActivity, DeviceSetupFactoryProvider deviceSetupFactoryProvider) {
        // DeviceSetupFactoryProvider fills viewModelFactory under the method name
        // injectSetupState.
        deviceSetupActivity.viewModelFactory = deviceSetupFactoryProvider;
    }
}
