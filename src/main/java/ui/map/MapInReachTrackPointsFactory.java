package ui.map;

import com.garmin.explore.database.inreach.livetrack.InReachTrackPointDao;

import factory.Factory2;

/**
 * Supplies MapInReachTrackPoints from a track point DAO and a view configuration. Every get()
 * builds a new instance.
 */
public final class MapInReachTrackPointsFactory implements Factory2 {
    public final inject.Provider configurationProvider;
    public final inject.Provider trackDataProvider;

    /**
     * trackDataProvider must yield an InReachTrackPointDao, which get() casts to that type.
     */
    public MapInReachTrackPointsFactory(inject.Provider trackDataProvider, inject.Provider configurationProvider) {
        this.trackDataProvider = trackDataProvider;
        this.configurationProvider = configurationProvider;
    }

    public static MapInReachTrackPointsFactory create(inject.Provider trackDataProvider, inject.Provider configurationProvider) {
        return new MapInReachTrackPointsFactory(trackDataProvider, configurationProvider);
    }

    @Override
    public MapInReachTrackPoints get() {
        // Both providers are resolved on every call, and nothing is cached between calls.
        return MapInReachTrackPointsFactory.newInstance(((InReachTrackPointDao)this.trackDataProvider.get()), ((MapViewConfiguration)this.configurationProvider.get()));
    }

    public static MapInReachTrackPoints newInstance(InReachTrackPointDao trackPointDao, MapViewConfiguration configuration) {
        return new MapInReachTrackPoints(trackPointDao, configuration);
    }
}
