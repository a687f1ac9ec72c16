/*
 * Produces the MapViewConfigurationProvider for MainActivity: get casts the provider's value to
 * MainActivity, and provideMap passes it to
 * MainActivityMapHost.provideMapViewConfigurationProvider.
 */
package map;

import javax.inject.Provider;

import ui.MainActivity;
import ui.map.MapViewConfigurationProvider;

public final class MainActivityMapFactory implements dagger.internal.Factory<MapViewConfigurationProvider> {
    public final Provider provider;

    public MainActivityMapFactory(Provider provider) {
        this.provider = provider;
    }

    public static MainActivityMapFactory create(Provider provider) {
        return new MainActivityMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(MainActivity mainActivity) {
        // checkNotNullFromProvides throws a NullPointerException if the host returns null, so get
        // never yields null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(MainActivityMapHost.provideMapViewConfigurationProvider(mainActivity));
    }

    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((MainActivity) provider.get());
    }
}
