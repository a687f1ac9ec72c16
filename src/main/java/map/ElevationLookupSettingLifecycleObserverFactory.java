package map;

import com.garmin.mapengine.MapDataSource;
import com.garmin.mapengine.r_2;

import jg.a_2;

/**
 * The first provider supplies the r_2 elevation service and the second the MapDataSource map data source.
 */
public final class ElevationLookupSettingLifecycleObserverFactory implements kf.e_2 {
    public final a_2 engineProvider;
    public final a_2 handlerProvider;

    public ElevationLookupSettingLifecycleObserverFactory(a_2 provider, a_2 provider2) {
        this.engineProvider = provider;
        this.handlerProvider = provider2;
    }

    public static ElevationLookupSettingLifecycleObserverFactory create(a_2 provider, a_2 provider2) {
        return new ElevationLookupSettingLifecycleObserverFactory(provider, provider2);
    }

    public static ElevationLookupSettingLifecycleObserver provideObserver(r_2 elevationService, MapDataSource mapDataSource) {
        return new ElevationLookupSettingLifecycleObserver(elevationService, mapDataSource);
    }

    /**
     * Swapping the providers makes these casts fail. Each call builds a new observer, and nothing
     * is cached here.
     */
    @Override
    public ElevationLookupSettingLifecycleObserver get() {
        return provideObserver((r_2) engineProvider.get(), (MapDataSource) handlerProvider.get());
    }
}
