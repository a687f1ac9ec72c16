/*
 * Builds the MapViewConfigurationProvider for an UnsavedPointDetailsFragment: get casts the value
 * of the raw provider, and provideMap adapts it through
 * UnsavedPointDetailsMapHostAdapter.asMapHost.
 */
package map;

import javax.inject.Provider;

import ui.details.unsavedpoint.UnsavedPointDetailsFragment;
import ui.map.MapViewConfigurationProvider;

public final class UnsavedPointDetailsMapFactory implements dagger.internal.Factory<MapViewConfigurationProvider> {
    public final Provider provider;

    public UnsavedPointDetailsMapFactory(Provider provider) {
        this.provider = provider;
    }

    public static UnsavedPointDetailsMapFactory create(Provider provider) {
        return new UnsavedPointDetailsMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(UnsavedPointDetailsFragment unsavedPointDetailsFragment) {
        // checkNotNullFromProvides throws a NullPointerException if the adapter returns null, so
        // get never returns null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(UnsavedPointDetailsMapHostAdapter.asMapHost(unsavedPointDetailsFragment));
    }

    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((UnsavedPointDetailsFragment) provider.get());
    }
}
