/*
 * Dagger factory for LineStatsManager that holds five untyped Providers. On each get() it pulls
 * one value from each provider, casts it to the matching constructor parameter type and builds a
 * new manager. The constructor, create and newLineStatsManager take their arguments in the same
 * positional order as the manager's constructor, so that order must stay aligned across all of
 * them.
 */
package ui.collection.library;

import com.garmin.explore.cache.database.LineStatsDao;

import geomath.TileSource;

import dagger.internal.Factory;
import javax.inject.Provider;

import librarydata.LineDataStore;

import util.ReverseGeocodingManager;

import app.library.entity.LineDao;

public final class LineStatsManagerProvider implements Factory<LineStatsManager> {
    public final Provider cacheDatabaseProvider;

    public final Provider geoMathHelperProvider;

    public final Provider libraryDataProvider;

    /**
     * Supplies the LineDao argument; likewise geoMathHelperProvider supplies the TileSource and
     * cacheDatabaseProvider supplies the LineStatsDao.
     */
    public final Provider lineStatsHelperProvider;

    public final Provider reverseGeocodingManagerProvider;

    public LineStatsManagerProvider(Provider libraryDataProvider, Provider cacheDatabaseProvider, Provider lineStatsHelperProvider, Provider geoMathHelperProvider, Provider reverseGeocodingManagerProvider) {
        this.libraryDataProvider = libraryDataProvider;
        this.cacheDatabaseProvider = cacheDatabaseProvider;
        this.lineStatsHelperProvider = lineStatsHelperProvider;
        this.geoMathHelperProvider = geoMathHelperProvider;
        this.reverseGeocodingManagerProvider = reverseGeocodingManagerProvider;
    }

    public static LineStatsManagerProvider create(Provider libraryDataProvider, Provider cacheDatabaseProvider, Provider lineStatsHelperProvider, Provider geoMathHelperProvider, Provider reverseGeocodingManagerProvider) {
        return new LineStatsManagerProvider(libraryDataProvider, cacheDatabaseProvider, lineStatsHelperProvider, geoMathHelperProvider, reverseGeocodingManagerProvider);
    }

    /**
     * Lets callers that already hold the dependencies build a manager without providers.
     */
    public static LineStatsManager newLineStatsManager(LineDataStore libraryData, LineStatsDao cacheDatabase, LineDao lineStatsHelper, TileSource geoMathHelper, ReverseGeocodingManager reverseGeocodingManager) {
        return new LineStatsManager(libraryData, cacheDatabase, lineStatsHelper, geoMathHelper, reverseGeocodingManager);
    }

    @Override
    public LineStatsManager get() {
        // Providers are queried in argument order, and a binding of the wrong type fails here with
        // a ClassCastException.
        return newLineStatsManager((LineDataStore) this.libraryDataProvider.get(), (LineStatsDao) this.cacheDatabaseProvider.get(), (LineDao) this.lineStatsHelperProvider.get(), (TileSource) this.geoMathHelperProvider.get(), (ReverseGeocodingManager) this.reverseGeocodingManagerProvider.get());
    }
}
