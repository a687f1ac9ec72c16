package map;

import jg.a_2;

import ui.details.line.LineDetailsFragment;
import ui.map.MapViewConfigurationProvider;

/**
 * Takes ui.details.line.LineDetailsFragment. The saved-line factory takes a different class with
 * the same simple name.
 */
public final class LineDetailsMapFactory implements kf.e_2 {
    public final a_2 provider;

    public LineDetailsMapFactory(a_2 provider) {
        this.provider = provider;
    }

    public static LineDetailsMapFactory create(a_2 provider) {
        return new LineDetailsMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(LineDetailsFragment lineDetailsFragment) {
        return (MapViewConfigurationProvider) kf.h_2.f(LineDetailsMapHostAdapter.asMapHost(lineDetailsFragment));
    }

    /**
     * The provider must yield the ui.details.line type, or the cast fails.
     */
    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((LineDetailsFragment) provider.get());
    }
}
