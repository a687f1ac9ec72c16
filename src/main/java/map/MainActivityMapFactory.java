package map;

import jg.a_2;

import ui.MainActivity;
import ui.map.MapViewConfigurationProvider;

/**
 * Supplies the map configuration provider for MainActivity.
 */
public final class MainActivityMapFactory implements kf.e_2 {
    public final a_2 provider;

    public MainActivityMapFactory(a_2 provider) {
        this.provider = provider;
    }

    public static MainActivityMapFactory create(a_2 provider) {
        return new MainActivityMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(MainActivity mainActivity) {
        return (MapViewConfigurationProvider) kf.h_2.f(MainActivityMapHost.toMapHost(mainActivity));
    }

    /**
     * The provider must yield a MainActivity; it is read again on every call.
     */
    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((MainActivity) provider.get());
    }
}
