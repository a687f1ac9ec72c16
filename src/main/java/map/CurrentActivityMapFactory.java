/*
 * Connects a CurrentActivityFragment to the map: get reads the fragment from the provider, and
 * provideMap converts it into a MapViewConfigurationProvider with
 * CurrentActivityMapHostAdapter.asMapHost.
 */
package map;

import javax.inject.Provider;

import ui.details.currentActivity.CurrentActivityFragment;
import ui.map.MapViewConfigurationProvider;

public final class CurrentActivityMapFactory implements dagger.internal.Factory<MapViewConfigurationProvider> {
    public final Provider provider;

    public CurrentActivityMapFactory(Provider provider) {
        this.provider = provider;
    }

    public static CurrentActivityMapFactory create(Provider provider) {
        return new CurrentActivityMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(CurrentActivityFragment currentActivityFragment) {
        // A null from asMapHost is not passed on; checkNotNullFromProvides throws a
        // NullPointerException instead.
        return dagger.internal.Preconditions.checkNotNullFromProvides(CurrentActivityMapHostAdapter.asMapHost(currentActivityFragment));
    }

    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((CurrentActivityFragment) provider.get());
    }
}
