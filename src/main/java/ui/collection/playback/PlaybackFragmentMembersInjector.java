/*
 * Static setters that fill a PlaybackFragment's dependency fields, each assigning its one argument
 * to one field of the passed fragment. They share no state and can run in any order. Method names
 * and field names follow different schemes, so match each pair by parameter type.
 */
package ui.collection.playback;

import com.garmin.analytics.AnalyticsEventTracker;
import com.garmin.mapengine.MapAnnotationController;
import com.garmin.mapengine.MapDataSource;
import com.garmin.mapengine.MapProjectionController;

import ui.details.MapInsets;
import ui.map.MapHostLifecycleFactory;
import ui.map.mapsettings.MapSettingsViewModelFactory;

public abstract class PlaybackFragmentMembersInjector {
    /**
     * Stores a MapInsets in the detailsProvider field.
     */
    public static void injectActivityState(PlaybackFragment instance, MapInsets detailsProvider) {
        instance.detailsProvider = detailsProvider;
    }

    public static void injectAnalytics(PlaybackFragment instance, AnalyticsEventTracker analytics) {
        instance.analytics = analytics;
    }

    public static void injectMapAnnotationController(PlaybackFragment instance, MapAnnotationController annotationController) {
        instance.annotationController = annotationController;
    }

    /**
     * Stores the MapDataSource in the mapComponent field.
     */
    public static void injectMapAnnotationHelper(PlaybackFragment instance, MapDataSource mapComponent) {
        instance.mapComponent = mapComponent;
    }

    /**
     * Stores the MapHostLifecycleFactory in the lineLayerFactory field.
     */
    public static void injectMapOverlayState(PlaybackFragment instance, MapHostLifecycleFactory lineLayerFactory) {
        instance.lineLayerFactory = lineLayerFactory;
    }

    /**
     * Stores the MapProjectionController in the mapModel field.
     */
    public static void injectMapDisplayState(PlaybackFragment instance, MapProjectionController mapModel) {
        instance.mapModel = mapModel;
    }

    public static void injectPlaybackLineObserver(PlaybackFragment instance, PlaybackLineObserver lineObserver) {
        instance.lineObserver = lineObserver;
    }

    /**
     * The map settings and playback view model factories go into mapSettingsFactory and
     * playbackFactory.
     */
    public static void injectMapSettings(PlaybackFragment instance, MapSettingsViewModelFactory mapSettingsFactory) {
        instance.mapSettingsFactory = mapSettingsFactory;
    }

    public static void injectPlaybackState(PlaybackFragment instance, PlaybackViewModelFactory playbackFactory) {
        instance.playbackFactory = playbackFactory;
    }
}
