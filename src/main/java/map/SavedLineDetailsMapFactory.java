package map;

import jg.a_2;

import ui.compose.saved.line.LineDetailsFragment;
import ui.map.MapViewConfigurationProvider;

/**
 * Bound to ui.compose.saved.line.LineDetailsFragment, not the ui.details.line class of the same
 * name; the import decides which type is accepted.
 */
public final class SavedLineDetailsMapFactory implements kf.e_2 {
    public final a_2 provider;

    public SavedLineDetailsMapFactory(a_2 provider) {
        this.provider = provider;
    }

    public static SavedLineDetailsMapFactory create(a_2 provider) {
        return new SavedLineDetailsMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(LineDetailsFragment lineDetailsFragment) {
        return (MapViewConfigurationProvider) kf.h_2.f(SavedLineDetailsMapHostAdapter.asMapHost(lineDetailsFragment));
    }

    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((LineDetailsFragment) provider.get());
    }
}
