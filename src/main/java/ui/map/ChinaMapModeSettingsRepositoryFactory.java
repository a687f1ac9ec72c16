/*
 * Dagger factory for ChinaMapModeSettingsRepository: get takes preferences, a CoordinateSystemDao
 * and a MapEngine from three providers, casts each and passes them to newInstance, which calls the
 * constructor.
 */
package ui.map;

import com.garmin.mapengine.MapEngine;

import app.library.entity.CoordinateSystemDao;

public final class ChinaMapModeSettingsRepositoryFactory implements dagger.internal.Factory<ChinaMapModeSettingsRepository> {
    /**
     * Untyped providers; only the casts in get decide what each must yield.
     */
    public final javax.inject.Provider dependencyProvider;
    public final javax.inject.Provider engineProvider;
    public final javax.inject.Provider resourceProvider;

    /**
     * Order is preferences, DAO, engine, unlike the field order; create mirrors it, and the DAO
     * comes from resourceProvider.
     */
    public ChinaMapModeSettingsRepositoryFactory(javax.inject.Provider dependencyProvider, javax.inject.Provider resourceProvider, javax.inject.Provider engineProvider) {
        this.dependencyProvider = dependencyProvider;
        this.resourceProvider = resourceProvider;
        this.engineProvider = engineProvider;
    }

    public static ChinaMapModeSettingsRepositoryFactory create(javax.inject.Provider dependencyProvider, javax.inject.Provider resourceProvider, javax.inject.Provider engineProvider) {
        return new ChinaMapModeSettingsRepositoryFactory(dependencyProvider, resourceProvider, engineProvider);
    }

    /**
     * A provider that yields the wrong type throws ClassCastException here, on each get, not at
     * construction.
     */
    @Override
    public ChinaMapModeSettingsRepository get() {
        return ChinaMapModeSettingsRepositoryFactory.newInstance(((ChinaMapModePreferences)this.dependencyProvider.get()), ((CoordinateSystemDao)this.resourceProvider.get()), ((MapEngine)this.engineProvider.get()));
    }

    public static ChinaMapModeSettingsRepository newInstance(ChinaMapModePreferences preferences, CoordinateSystemDao coordinateSystemDao, MapEngine engine) {
        return new ChinaMapModeSettingsRepository(preferences, coordinateSystemDao, engine);
    }
}
