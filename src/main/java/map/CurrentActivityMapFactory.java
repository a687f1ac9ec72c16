package map;

import jg.a_2;

import ui.details.currentActivity.CurrentActivityFragment;
import ui.map.MapViewConfigurationProvider;

/**
 * Supplies the map configuration provider for CurrentActivityFragment.
 */
public final class CurrentActivityMapFactory implements kf.e_2 {
    public final a_2 provider;

    public CurrentActivityMapFactory(a_2 provider) {
        this.provider = provider;
    }

    public static CurrentActivityMapFactory create(a_2 provider) {
        return new CurrentActivityMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(CurrentActivityFragment currentActivityFragment) {
        return (MapViewConfigurationProvider) kf.h_2.f(CurrentActivityMapHostAdapter.asMapHost(currentActivityFragment));
    }

    /**
     * The provider is read on each call and must yield a CurrentActivityFragment, or the cast
     * fails.
     */
    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((CurrentActivityFragment) provider.get());
    }
}
