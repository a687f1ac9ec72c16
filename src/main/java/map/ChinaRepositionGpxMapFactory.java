package map;

import jg.a_2;

import ui.china.ChinaRepositionGpxFragment;
import ui.map.MapViewConfigurationProvider;

/**
 * Supplies the map configuration provider for ChinaRepositionGpxFragment, using
 * ChinaRepositionMapHost.toMapHost.
 */
public final class ChinaRepositionGpxMapFactory implements kf.e_2 {
    public final a_2 provider;

    public ChinaRepositionGpxMapFactory(a_2 provider) {
        this.provider = provider;
    }

    public static ChinaRepositionGpxMapFactory create(a_2 provider) {
        return new ChinaRepositionGpxMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(ChinaRepositionGpxFragment chinaRepositionGpxFragment) {
        return (MapViewConfigurationProvider) kf.h_2.f(ChinaRepositionMapHost.toMapHost(chinaRepositionGpxFragment));
    }

    /**
     * The provider is read on every call and must yield a ChinaRepositionGpxFragment, or the cast
     * throws.
     */
    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((ChinaRepositionGpxFragment) provider.get());
    }
}
