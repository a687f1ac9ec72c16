/*
 * Acts as a factory for MapViewConfiguration: get takes a MapViewConfigurationProvider, the type
 * the fragment map factories produce, and provideViewConfiguration extracts the configuration with
 * MapViewHelpers.configurationOf.
 */
package map;

import javax.inject.Provider;

import ui.map.MapViewConfiguration;
import ui.map.MapViewConfigurationProvider;

public final class FragmentViewModule implements dagger.internal.Factory<MapViewConfiguration> {
    public final Provider provider;

    public FragmentViewModule(Provider provider) {
        this.provider = provider;
    }

    public static FragmentViewModule create(Provider provider) {
        return new FragmentViewModule(provider);
    }

    public static MapViewConfiguration provideViewConfiguration(MapViewConfigurationProvider mapViewConfigurationProvider) {
        // checkNotNullFromProvides throws a NullPointerException if configurationOf returns null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(MapViewHelpers.configurationOf(mapViewConfigurationProvider));
    }

    @Override
    public MapViewConfiguration get() {
        return provideViewConfiguration((MapViewConfigurationProvider) provider.get());
    }
}
