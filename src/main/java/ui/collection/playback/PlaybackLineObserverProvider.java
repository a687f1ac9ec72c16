/*
 * Dagger factory that builds a PlaybackLineObserver from nine dependencies. On each get() call,
 * every untyped Provider field is read once, its result is cast to the matching constructor
 * parameter type, and a new observer is constructed, so nothing is cached or shared between calls.
 * The constructor, create, newPlaybackLineObserver and get all use one positional argument order,
 * which differs from the order in which the fields are declared. Any reordering must be made in
 * all four places.
 */
package ui.collection.playback;

import collection.PlaybackManager;

import markers.AssetLabelDistanceFormatter;
import com.garmin.mapengine.AssetLabelsOverlayController;
import com.garmin.mapengine.ImportProgressSink;
import com.garmin.mapengine.MapAnnotationController;
import com.garmin.mapengine.MapLineController;
import com.garmin.mapengine.MapStyleProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

import ui.map.MapAssetStatePoints;

import util.Schedulers;

public final class PlaybackLineObserverProvider implements Factory<PlaybackLineObserver> {
    public final Provider assetLabelsControllerProvider;

    public final Provider assetStatePointsProvider;

    public final Provider mapAnnotationControllerProvider;

    /**
     * Yields the Schedulers value, which is passed to the observer as the fourth argument.
     */
    public final Provider mapCameraHelperProvider;

    public final Provider mapLineControllerProvider;

    /**
     * Yields the MapStyleProvider passed to the observer as its second argument.
     */
    public final Provider mapLineSourceProvider;

    /**
     * Yields the ImportProgressSink passed as the seventh argument.
     */
    public final Provider mapStyleProvider;

    /**
     * Yields the AssetLabelDistanceFormatter passed as the ninth and last argument.
     */
    public final Provider mapViewportProvider;

    /**
     * Yields the PlaybackManager passed as the first argument.
     */
    public final Provider playbackManagerProvider;

    /**
     * All parameters are positional and share the type Provider, so swapping two still compiles
     * but moves values into the wrong slots, which then fails at the casts in get().
     */
    public PlaybackLineObserverProvider(Provider playbackManagerProvider, Provider mapLineSourceProvider, Provider mapLineControllerProvider, Provider mapCameraHelperProvider, Provider mapAnnotationControllerProvider, Provider assetStatePointsProvider, Provider mapStyleProvider, Provider assetLabelsControllerProvider, Provider mapViewportProvider) {
        this.playbackManagerProvider = playbackManagerProvider;
        this.mapLineSourceProvider = mapLineSourceProvider;
        this.mapLineControllerProvider = mapLineControllerProvider;
        this.mapCameraHelperProvider = mapCameraHelperProvider;
        this.mapAnnotationControllerProvider = mapAnnotationControllerProvider;
        this.assetStatePointsProvider = assetStatePointsProvider;
        this.mapStyleProvider = mapStyleProvider;
        this.assetLabelsControllerProvider = assetLabelsControllerProvider;
        this.mapViewportProvider = mapViewportProvider;
    }

    public static PlaybackLineObserverProvider create(Provider playbackManagerProvider, Provider mapLineSourceProvider, Provider mapLineControllerProvider, Provider mapCameraHelperProvider, Provider mapAnnotationControllerProvider, Provider assetStatePointsProvider, Provider mapStyleProvider, Provider assetLabelsControllerProvider, Provider mapViewportProvider) {
        return new PlaybackLineObserverProvider(playbackManagerProvider, mapLineSourceProvider, mapLineControllerProvider, mapCameraHelperProvider, mapAnnotationControllerProvider, assetStatePointsProvider, mapStyleProvider, assetLabelsControllerProvider, mapViewportProvider);
    }

    /**
     * Builds an observer from ready dependencies, bypassing the providers; the parameter names
     * follow the provider fields rather than the parameter types.
     */
    public static PlaybackLineObserver newPlaybackLineObserver(PlaybackManager playbackManager, MapStyleProvider mapLineSource, MapLineController mapLineController, Schedulers mapCameraHelper, MapAnnotationController mapAnnotationController, MapAssetStatePoints assetStatePoints, ImportProgressSink mapStyle, AssetLabelsOverlayController assetLabelsController, AssetLabelDistanceFormatter mapViewport) {
        return new PlaybackLineObserver(playbackManager, mapLineSource, mapLineController, mapCameraHelper, mapAnnotationController, assetStatePoints, mapStyle, assetLabelsController, mapViewport);
    }

    @Override
    public PlaybackLineObserver get() {
        // Each provider is queried in argument order, and a binding of the wrong type throws a
        // ClassCastException at its cast.
        return newPlaybackLineObserver((PlaybackManager) this.playbackManagerProvider.get(), (MapStyleProvider) this.mapLineSourceProvider.get(), (MapLineController) this.mapLineControllerProvider.get(), (Schedulers) this.mapCameraHelperProvider.get(), (MapAnnotationController) this.mapAnnotationControllerProvider.get(), (MapAssetStatePoints) this.assetStatePointsProvider.get(), (ImportProgressSink) this.mapStyleProvider.get(), (AssetLabelsOverlayController) this.assetLabelsControllerProvider.get(), (AssetLabelDistanceFormatter) this.mapViewportProvider.get());
    }
}
