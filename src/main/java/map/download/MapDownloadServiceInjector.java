/*
 * Performs Dagger members injection for MapDownloadService: each static method writes one
 * dependency into one field of a given service instance, so those fields must be reachable from
 * this package. No method reads, checks or combines values. The order of calls does not matter,
 * and calling a method again simply overwrites its field. Several field names differ from the
 * method and parameter names, so trace a dependency by the field each method assigns.
 */
package map.download;

import android.content.Context;

import com.garmin.analytics.AnalyticsEventTracker;
import com.garmin.mapengine.MapEngine;
import com.garmin.mapengine.SharedState;
import com.synenex.map_snapshots_database.MapSnapshotCollectionDao;

import com.tonyodev.fetch2.Fetch;

import map.automatic.MapAutomaticDownloadManager;
import map.automatic.MapAutomaticDownloadSettingsRepository;

import ui.collection.library.LineStatsManager;
import ui.feedback.FeedbackTriggersRepository;
import ui.map.MapSettingsRepository;

import util.NetworkConnectionObserver;

/**
 * Abstract with only static members, so it cannot be instantiated itself; callers use the methods
 * directly.
 */
public abstract class MapDownloadServiceInjector {
    public static void injectContext(MapDownloadService instance, Context context) {
        instance.context = context;
    }

    public static void injectDatabase(MapDownloadService instance, DownloadsDatabase database) {
        instance.downloadsDatabase = database;
    }

    public static void injectAnalytics(MapDownloadService instance, AnalyticsEventTracker analytics) {
        instance.analytics = analytics;
    }

    /**
     * The Fetch client lands in the field fetchQueue.
     */
    public static void injectDownloadClient(MapDownloadService instance, Fetch downloadClient) {
        instance.fetchQueue = downloadClient;
    }

    public static void injectFeedbackTriggers(MapDownloadService instance,
            FeedbackTriggersRepository feedbackTriggers) {
        instance.feedbackTriggers = feedbackTriggers;
    }

    public static void injectLineStats(MapDownloadService instance, LineStatsManager lineStats) {
        instance.lineStats = lineStats;
    }

    public static void injectAutomaticDownloadManager(MapDownloadService instance,
            MapAutomaticDownloadManager manager) {
        instance.automaticDownloadManager = manager;
    }

    public static void injectAutomaticSettings(MapDownloadService instance,
            MapAutomaticDownloadSettingsRepository settings) {
        instance.automaticDownloadSettings = settings;
    }

    /**
     * A DownloadPackageFinalizer is stored in downloadUrlResolver, not in a field named after the
     * repository.
     */
    public static void injectDownloadRepository(MapDownloadService instance,
            DownloadPackageFinalizer repository) {
        instance.downloadUrlResolver = repository;
    }

    public static void injectMapDownloadManager(MapDownloadService instance,
            ExploreMapDownloadManager mapDownloadManager) {
        instance.mapDownloadManager = mapDownloadManager;
    }

    /**
     * The MapDownloadNotifier goes into notificationController.
     */
    public static void injectDownloadMonitor(MapDownloadService instance,
            MapDownloadNotifier downloadNotifier) {
        instance.notificationController = downloadNotifier;
    }

    public static void injectMapEngine(MapDownloadService instance, MapEngine mapEngineFacade) {
        instance.mapEngine = mapEngineFacade;
    }

    /**
     * The SharedState argument is stored in lockedCounter.
     */
    public static void injectEngineFacade(MapDownloadService instance, SharedState engineFacade) {
        instance.lockedCounter = engineFacade;
    }

    public static void injectSettingsRepository(MapDownloadService instance,
            MapSettingsRepository mapSettingsRepository) {
        instance.mapSettings = mapSettingsRepository;
    }

    public static void injectSnapshotDao(MapDownloadService instance,
            MapSnapshotCollectionDao snapshotDao) {
        instance.snapshotDao = snapshotDao;
    }

    public static void injectConnectionObserver(MapDownloadService instance,
            NetworkConnectionObserver connectionObserver) {
        instance.networkObserver = connectionObserver;
    }

    /**
     * Takes the same MapEngine type as injectMapEngine. The method called, not the type, decides
     * whether mapEngine or secondaryMapEngine is set, so swapping the two calls swaps the engines
     * without any error.
     */
    public static void injectSecondaryMapEngine(MapDownloadService instance,
            MapEngine secondaryMapEngine) {
        instance.secondaryMapEngine = secondaryMapEngine;
    }
}
