package map;

import jg.a_2;

import ui.details.unsavedpoint.UnsavedPointDetailsFragment;
import ui.map.MapViewConfigurationProvider;

/**
 * Supplies the map configuration provider for UnsavedPointDetailsFragment.
 */
public final class UnsavedPointDetailsMapFactory implements kf.e_2 {
    public final a_2 provider;

    public UnsavedPointDetailsMapFactory(a_2 provider) {
        this.provider = provider;
    }

    public static UnsavedPointDetailsMapFactory create(a_2 provider) {
        return new UnsavedPointDetailsMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(UnsavedPointDetailsFragment unsavedPointDetailsFragment) {
        return (MapViewConfigurationProvider) kf.h_2.f(UnsavedPointDetailsMapHostAdapter.asMapHost(unsavedPointDetailsFragment));
    }

    /**
     * Reads the fragment on every call; anything other than an UnsavedPointDetailsFragment throws
     * ClassCastException.
     */
    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((UnsavedPointDetailsFragment) provider.get());
    }
}
