package map;

import jg.a_2;

import ui.compose.saved.line.EditLineFragment;
import ui.map.MapViewConfigurationProvider;

/**
 * Supplies the map configuration provider for EditLineFragment.
 */
public final class EditLineMapFactory implements kf.e_2 {
    public final a_2 provider;

    public EditLineMapFactory(a_2 provider) {
        this.provider = provider;
    }

    public static EditLineMapFactory create(a_2 provider) {
        return new EditLineMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(EditLineFragment editLineFragment) {
        return (MapViewConfigurationProvider) kf.h_2.f(EditLineMapHostAdapter.asMapHost(editLineFragment));
    }

    /**
     * The provider must yield an EditLineFragment; it is read again on every call.
     */
    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((EditLineFragment) provider.get());
    }
}
