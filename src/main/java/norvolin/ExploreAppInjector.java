/*
 * Static setters that each store one dependency in a field of ExploreApplication. None of them
 * reads a field or checks for null. The calls can therefore run in any order, and repeating one
 * replaces the earlier value. Method names and field names often differ from the types they carry,
 * so find a setter by the field it writes, not by its name.
 */
package norvolin;

import androidx.work.WorkManager;

import application.ExploreApplication;

import authentication.MobileAuthLifecycleObserver;

import app.settings.AppSettings;

import com.garmin.analytics.AnalyticsTracker;
import com.garmin.analytics.AnalyticsEventTracker;
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager;
import com.garmin.explore.deviceinteraction.ephemeris.EphemerisStateStore;

import location.ExploreLocationObserverFactory;

import collection.CollectionItem;

import ui.feedback.FeedbackTriggersRepository;
import ui.map.CollectionsChangesObserver;

import util.ApplicationLifecycleObserver;

import app.watcher.Cleaner;

public abstract class ExploreAppInjector
{
	/**
	 * Despite the method name, the only effect is storing the AppSettings as the application's
	 * themeProvider.
	 */
	public static void injectWorkService(ExploreApplication exploreApplication, AppSettings appSettings)
	{
		exploreApplication.themeProvider = appSettings;
	}

	public static void injectApplicationLifecycleObserver(ExploreApplication exploreApplication, ApplicationLifecycleObserver applicationLifecycleObserver)
	{
		exploreApplication.applicationLifecycleObserver = applicationLifecycleObserver;
	}

	public static void injectCollectionsChangesObserver(ExploreApplication exploreApplication, CollectionsChangesObserver collectionsChangesObserver)
	{
		exploreApplication.collectionsChangesObserver = collectionsChangesObserver;
	}

	/**
	 * Writes analyticsTracker; the similarly named injectAnalyticsTracker writes a separate field,
	 * analyticsManager.
	 */
	public static void injectAnalytics(ExploreApplication exploreApplication, AnalyticsTracker analyticsTracker)
	{
		exploreApplication.analyticsTracker = analyticsTracker;
	}

	/**
	 * Takes an AnalyticsEventTracker and stores it as analyticsManager, not analyticsTracker.
	 */
	public static void injectAnalyticsTracker(ExploreApplication exploreApplication, AnalyticsEventTracker analyticsTracker2)
	{
		exploreApplication.analyticsManager = analyticsTracker2;
	}

	/**
	 * The CollectionItem argument ends up in deviceInitializer.
	 */
	public static void injectInteractionService(ExploreApplication exploreApplication, CollectionItem deviceInteractionInitializer)
	{
		exploreApplication.deviceInitializer = deviceInteractionInitializer;
	}

	/**
	 * The ExploreLocationObserverFactory is stored in the locationObserver field.
	 */
	public static void injectLocationService(ExploreApplication exploreApplication, ExploreLocationObserverFactory locationService)
	{
		exploreApplication.locationObserver = locationService;
	}

	public static void injectFeedbackTriggersRepository(ExploreApplication exploreApplication, FeedbackTriggersRepository feedbackTriggersRepository)
	{
		exploreApplication.feedbackTriggersRepository = feedbackTriggersRepository;
	}

	/**
	 * The ExploreDeviceManager is stored in deviceAdapterManager.
	 */
	public static void injectDeviceAdapter(ExploreApplication exploreApplication, ExploreDeviceManager deviceManager2)
	{
		exploreApplication.deviceAdapterManager = deviceManager2;
	}

	/**
	 * Despite the method name, this stores the Cleaner as startupInitializer and touches nothing
	 * else.
	 */
	public static void injectEventBus(ExploreApplication exploreApplication, Cleaner startupInitializer)
	{
		exploreApplication.startupInitializer = startupInitializer;
	}

	public static void injectMobileAuthLifecycleObserver(ExploreApplication exploreApplication, MobileAuthLifecycleObserver mobileAuthLifecycleObserver)
	{
		exploreApplication.mobileAuthObserver = mobileAuthLifecycleObserver;
	}

	/**
	 * The EphemerisStateStore is stored in ephemerisManager.
	 */
	public static void injectEphemerisService(ExploreApplication exploreApplication, EphemerisStateStore ephemerisStateStore)
	{
		exploreApplication.ephemerisManager = ephemerisStateStore;
	}

	/**
	 * Only stores the WorkManager reference; no work is scheduled here.
	 */
	public static void injectWorkManager(ExploreApplication exploreApplication, WorkManager workManager)
	{
		exploreApplication.workManager = workManager;
	}
}
