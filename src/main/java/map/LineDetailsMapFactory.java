/*
 * Supplies the map configuration provider for ui.details.line.LineDetailsFragment, adapted through
 * LineDetailsMapHostAdapter.asMapHost. The same-named fragment in ui.compose.saved.line goes
 * through SavedLineDetailsMapFactory instead.
 */
package map;

import javax.inject.Provider;

import ui.details.line.LineDetailsFragment;
import ui.map.MapViewConfigurationProvider;

public final class LineDetailsMapFactory implements dagger.internal.Factory<MapViewConfigurationProvider> {
    public final Provider provider;

    public LineDetailsMapFactory(Provider provider) {
        this.provider = provider;
    }

    public static LineDetailsMapFactory create(Provider provider) {
        return new LineDetailsMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(LineDetailsFragment lineDetailsFragment) {
        // A null result is rejected by checkNotNullFromProvides with a NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(LineDetailsMapHostAdapter.asMapHost(lineDetailsFragment));
    }

    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((LineDetailsFragment) provider.get());
    }
}
