/*
 * Static setters that put each collaborator of a LiveTrackFragment into a matching field of that
 * fragment, one field per method. No method reads or checks the value, so a null argument is
 * stored as given. Every method writes its own field, so the call order does not matter.
 */
package ui.devices.livetrack;

import com.garmin.explore.database.inreach.messages.tables.CapabilityDao;
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager;
import com.garmin.explore.deviceinteraction.livetrack.InReachTrackingDelegate;

import devices.ExploreDeviceFeaturesDataSource;

import ui.accountdetails.MapShareStore;
import ui.accountdetails.WebMapShareWorker;
import ui.devices.ExploreAccountService;
import ui.feedback.FeedbackTriggersRepository;

public abstract class LiveTrackFragmentInjector {
    public static void injectShareSettings(LiveTrackFragment liveTrackFragment, MapShareStore mapShareStore) {
        liveTrackFragment.mapShareStore = mapShareStore;
    }

    public static void injectTrackMessages(LiveTrackFragment liveTrackFragment, CapabilityDao capabilityDao) {
        // The method is named for track messages, but it stores the CapabilityDao into
        // capabilityDao.
        liveTrackFragment.capabilityDao = capabilityDao;
    }

    public static void injectAccountService(LiveTrackFragment liveTrackFragment, ExploreAccountService exploreAccountService) {
        liveTrackFragment.exploreAccountService = exploreAccountService;
    }

    public static void injectFeaturesDataSource(LiveTrackFragment liveTrackFragment, ExploreDeviceFeaturesDataSource exploreDeviceFeaturesDataSource) {
        liveTrackFragment.deviceFeaturesDataSource = exploreDeviceFeaturesDataSource;
    }

    /**
     * The ExploreDeviceManager is stored in deviceManager.
     */
    public static void injectAdapter(LiveTrackFragment liveTrackFragment, ExploreDeviceManager deviceManager2) {
        // The field keeps a reference to the passed object, so the fragment uses the same manager
        // instance the caller holds.
        liveTrackFragment.deviceManager = deviceManager2;
    }

    public static void injectFeedbackRepository(LiveTrackFragment liveTrackFragment, FeedbackTriggersRepository feedbackTriggersRepository) {
        liveTrackFragment.feedbackTriggersRepository = feedbackTriggersRepository;
    }

    public static void injectLiveTrackClient(LiveTrackFragment liveTrackFragment, InReachTrackingDelegate inReachTrackingDelegate) {
        liveTrackFragment.inReachTrackingDelegate = inReachTrackingDelegate;
    }

    public static void injectLiveTrackHelper(LiveTrackFragment liveTrackFragment, MovingIntervalAdapter movingIntervalAdapter) {
        // The MovingIntervalAdapter is stored as movingIntervalAdapter under the name
        // injectLiveTrackHelper.
        liveTrackFragment.movingIntervalAdapter = movingIntervalAdapter;
    }

    public static void injectShareWorker(LiveTrackFragment liveTrackFragment, WebMapShareWorker.WebMapShareScheduler webMapShareScheduler) {
        // Only the nested WebMapShareScheduler type is accepted here, not the worker class that
        // encloses it.
        liveTrackFragment.webMapShareScheduler = webMapShareScheduler;
    }
}
