/*
 * Builds an ElevationLookupSettingLifecycleObserver from two injected values: get reads both
 * providers, casts their values and passes them to provideObserver, which calls the observer's
 * constructor directly.
 */
package map;

import com.garmin.mapengine.MapDataSource;
import com.garmin.mapengine.ElevationService;

import javax.inject.Provider;

/**
 * The first provider supplies the elevation service and the second the MapDataSource map data source.
 */
public final class ElevationLookupSettingLifecycleObserverFactory implements dagger.internal.Factory<ElevationLookupSettingLifecycleObserver> {
    /**
     * Read first in get and cast to ElevationService. handlerProvider is cast to MapDataSource.
     */
    public final Provider engineProvider;
    public final Provider handlerProvider;

    public ElevationLookupSettingLifecycleObserverFactory(Provider provider, Provider provider2) {
        this.engineProvider = provider;
        this.handlerProvider = provider2;
    }

    public static ElevationLookupSettingLifecycleObserverFactory create(Provider provider, Provider provider2) {
        return new ElevationLookupSettingLifecycleObserverFactory(provider, provider2);
    }

    public static ElevationLookupSettingLifecycleObserver provideObserver(ElevationService elevationService, MapDataSource mapDataSource) {
        // No null check is applied, and every call creates a new observer, so two gets yield two
        // distinct observers.
        return new ElevationLookupSettingLifecycleObserver(elevationService, mapDataSource);
    }

    @Override
    public ElevationLookupSettingLifecycleObserver get() {
        // Java evaluates arguments left to right, so engineProvider is queried before
        // handlerProvider.
        return provideObserver((ElevationService) engineProvider.get(), (MapDataSource) handlerProvider.get());
    }
}
