/*
 * Converts an EditLineFragment into a MapViewConfigurationProvider: get reads the fragment from
 * the provider, and provideMap adapts it with EditLineMapHostAdapter.asMapHost.
 */
package map;

import javax.inject.Provider;

import ui.compose.saved.line.EditLineFragment;
import ui.map.MapViewConfigurationProvider;

public final class EditLineMapFactory implements dagger.internal.Factory<MapViewConfigurationProvider> {
    public final Provider provider;

    public EditLineMapFactory(Provider provider) {
        this.provider = provider;
    }

    public static EditLineMapFactory create(Provider provider) {
        return new EditLineMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(EditLineFragment editLineFragment) {
        // checkNotNullFromProvides turns a null adapter result into a NullPointerException, so the
        // method never returns null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(EditLineMapHostAdapter.asMapHost(editLineFragment));
    }

    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((EditLineFragment) provider.get());
    }
}
