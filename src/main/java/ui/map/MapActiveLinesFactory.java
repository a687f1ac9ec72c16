/*
 * Dagger factory that builds a new MapActiveLines on each get() call, taking an
 * ActiveLineDataSource and a MapViewConfiguration from its two providers and passing them through
 * the static createActiveLines helper.
 */
package ui.map;

import com.garmin.explore.sync.library.device.ActiveLineDataSource;

import javax.inject.Provider;

public final class MapActiveLinesFactory implements dagger.internal.Factory<MapActiveLines> {
    public final Provider activeLineDataSourceProvider;
    public final Provider configurationProvider;

    public MapActiveLinesFactory(Provider activeLineDataSourceProvider, Provider configurationProvider) {
        this.activeLineDataSourceProvider = activeLineDataSourceProvider;
        this.configurationProvider = configurationProvider;
    }

    public static MapActiveLinesFactory newInstance(Provider activeLineDataSourceProvider, Provider configurationProvider) {
        return new MapActiveLinesFactory(activeLineDataSourceProvider, configurationProvider);
    }

    public static MapActiveLines createActiveLines(ActiveLineDataSource activeLineDataSource, MapViewConfiguration mapViewConfiguration) {
        return new MapActiveLines(activeLineDataSource, mapViewConfiguration);
    }

    @Override
    public MapActiveLines get() {
        // The raw providers are cast here, so a provider bound to the wrong type fails with
        // ClassCastException at this call; the data source provider is resolved before the
        // configuration provider.
        return createActiveLines((ActiveLineDataSource) this.activeLineDataSourceProvider.get(), (MapViewConfiguration) this.configurationProvider.get());
    }
}
