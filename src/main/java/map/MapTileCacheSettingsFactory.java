package map;

import android.content.res.Resources;

import jg.a_2;

/**
 * Creates new tile cache settings from Resources on every get; no instance is shared between
 * calls.
 */
public final class MapTileCacheSettingsFactory implements kf.e_2 {
    public final a_2 provider;

    public MapTileCacheSettingsFactory(a_2 provider) {
        this.provider = provider;
    }

    public static MapTileCacheSettingsFactory create(a_2 provider) {
        return new MapTileCacheSettingsFactory(provider);
    }

    public static MapTileCacheSettings provideResources(Resources resources) {
        return new MapTileCacheSettings(resources);
    }

    @Override
    public MapTileCacheSettings get() {
        return provideResources((Resources) provider.get());
    }
}
