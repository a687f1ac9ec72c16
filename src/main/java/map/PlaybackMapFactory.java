/*
 * Turns a PlaybackFragment into a MapViewConfigurationProvider: get casts the provider's value,
 * and provideMap adapts it with PlaybackMapHostAdapter.asMapHost.
 */
package map;

import javax.inject.Provider;

import ui.collection.playback.PlaybackFragment;
import ui.map.MapViewConfigurationProvider;

public final class PlaybackMapFactory implements dagger.internal.Factory<MapViewConfigurationProvider> {
    public final Provider provider;

    public PlaybackMapFactory(Provider provider) {
        this.provider = provider;
    }

    public static PlaybackMapFactory create(Provider provider) {
        return new PlaybackMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(PlaybackFragment playbackFragment) {
        // checkNotNullFromProvides guards the result and throws a NullPointerException if
        // asMapHost returns null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(PlaybackMapHostAdapter.asMapHost(playbackFragment));
    }

    @Override
    public MapViewConfigurationProvider get() {
        // A ClassCastException here means the provider supplied something other than a
        // PlaybackFragment.
        return provideMap((PlaybackFragment) provider.get());
    }
}
