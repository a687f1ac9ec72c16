/*
 * Dagger factory for MapInReachTrackPoints: get pulls an InReachTrackPointDao and a
 * MapViewConfiguration from two providers, casts each and passes them to newInstance, which runs
 * the constructor.
 */
package ui.map;

import com.garmin.explore.database.inreach.livetrack.InReachTrackPointDao;

public final class MapInReachTrackPointsFactory implements dagger.internal.Factory<MapInReachTrackPoints> {
    /**
     * Untyped; the casts in get fix what these must supply.
     */
    public final javax.inject.Provider configurationProvider;
    public final javax.inject.Provider trackDataProvider;

    /**
     * Takes the track data provider first, the reverse of the field order; create keeps this same
     * order.
     */
    public MapInReachTrackPointsFactory(javax.inject.Provider trackDataProvider, javax.inject.Provider configurationProvider) {
        this.trackDataProvider = trackDataProvider;
        this.configurationProvider = configurationProvider;
    }

    public static MapInReachTrackPointsFactory create(javax.inject.Provider trackDataProvider, javax.inject.Provider configurationProvider) {
        return new MapInReachTrackPointsFactory(trackDataProvider, configurationProvider);
    }

    @Override
    public MapInReachTrackPoints get() {
        return MapInReachTrackPointsFactory.newInstance(((InReachTrackPointDao)this.trackDataProvider.get()), ((MapViewConfiguration)this.configurationProvider.get()));
    }

    public static MapInReachTrackPoints newInstance(InReachTrackPointDao trackPointDao, MapViewConfiguration configuration) {
        return new MapInReachTrackPoints(trackPointDao, configuration);
    }
}
