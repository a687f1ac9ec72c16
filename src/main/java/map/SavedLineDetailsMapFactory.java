/*
 * Supplies the map configuration provider for ui.compose.saved.line.LineDetailsFragment, adapted
 * with SavedLineDetailsMapHostAdapter.asMapHost. Despite the shared simple name, it is a different
 * class from the LineDetailsFragment handled by LineDetailsMapFactory.
 */
package map;

import javax.inject.Provider;

import ui.compose.saved.line.LineDetailsFragment;
import ui.map.MapViewConfigurationProvider;

public final class SavedLineDetailsMapFactory implements dagger.internal.Factory<MapViewConfigurationProvider> {
    public final Provider provider;

    public SavedLineDetailsMapFactory(Provider provider) {
        this.provider = provider;
    }

    public static SavedLineDetailsMapFactory create(Provider provider) {
        return new SavedLineDetailsMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(LineDetailsFragment lineDetailsFragment) {
        // checkNotNullFromProvides throws a NullPointerException on a null adapter result.
        return dagger.internal.Preconditions.checkNotNullFromProvides(SavedLineDetailsMapHostAdapter.asMapHost(lineDetailsFragment));
    }

    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((LineDetailsFragment) provider.get());
    }
}
