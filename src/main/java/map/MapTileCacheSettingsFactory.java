/*
 * Creates MapTileCacheSettings from Android Resources: get casts the raw provider's value to
 * Resources, and provideResources constructs a new settings object each time.
 */
package map;

import android.content.res.Resources;

/**
 * The Factory is raw, so get's MapTileCacheSettings return type is a covariant override of an
 * Object-returning get.
 */
public final class MapTileCacheSettingsFactory implements dagger.internal.Factory {
    public final javax.inject.Provider provider;

    public MapTileCacheSettingsFactory(javax.inject.Provider provider) {
        this.provider = provider;
    }

    public static MapTileCacheSettingsFactory create(javax.inject.Provider provider) {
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
