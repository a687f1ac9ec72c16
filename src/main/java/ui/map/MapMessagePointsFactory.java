/*
 * Dagger factory for MapMessagePoints: get draws a MessagesDao, a MapIdAllocator, a
 * MapViewConfiguration and a MapSettingsRepository from four providers, casts each and passes them
 * to newInstance, which calls the constructor with them.
 */
package ui.map;

import com.garmin.explore.database.inreach.messages.dao.MessagesDao;
import com.garmin.mapengine.MapIdAllocator;

public final class MapMessagePointsFactory implements dagger.internal.Factory<MapMessagePoints> {
    /**
     * Raw providers, declared alphabetically; their types are enforced only by the casts in get,
     * so a wrong type fails there with ClassCastException.
     */
    public final javax.inject.Provider configurationProvider;
    public final javax.inject.Provider daoProvider;
    /**
     * Its value is cast to MapIdAllocator and passed as the id allocator.
     */
    public final javax.inject.Provider mapEngineProvider;
    public final javax.inject.Provider settingsRepositoryProvider;

    /**
     * Arguments go dao, engine, configuration, settings; this differs from the field order.
     */
    public MapMessagePointsFactory(javax.inject.Provider daoProvider, javax.inject.Provider mapEngineProvider, javax.inject.Provider configurationProvider, javax.inject.Provider settingsRepositoryProvider) {
        this.daoProvider = daoProvider;
        this.mapEngineProvider = mapEngineProvider;
        this.configurationProvider = configurationProvider;
        this.settingsRepositoryProvider = settingsRepositoryProvider;
    }

    public static MapMessagePointsFactory create(javax.inject.Provider daoProvider, javax.inject.Provider mapEngineProvider, javax.inject.Provider configurationProvider, javax.inject.Provider settingsRepositoryProvider) {
        return new MapMessagePointsFactory(daoProvider, mapEngineProvider, configurationProvider, settingsRepositoryProvider);
    }

    /**
     * Each call asks every provider again.
     */
    @Override
    public MapMessagePoints get() {
        return MapMessagePointsFactory.newInstance(((MessagesDao)this.daoProvider.get()), ((MapIdAllocator)this.mapEngineProvider.get()), ((MapViewConfiguration)this.configurationProvider.get()), ((MapSettingsRepository)this.settingsRepositoryProvider.get()));
    }

    public static MapMessagePoints newInstance(MessagesDao dao, MapIdAllocator idAllocator, MapViewConfiguration configuration, MapSettingsRepository settingsRepository) {
        return new MapMessagePoints(dao, idAllocator, configuration, settingsRepository);
    }
}
