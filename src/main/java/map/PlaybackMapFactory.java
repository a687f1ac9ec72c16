package map;

import jg.a_2;

import ui.collection.playback.PlaybackFragment;
import ui.map.MapViewConfigurationProvider;

/**
 * Supplies the map configuration provider for PlaybackFragment.
 */
public final class PlaybackMapFactory implements kf.e_2 {
    public final a_2 provider;

    public PlaybackMapFactory(a_2 provider) {
        this.provider = provider;
    }

    public static PlaybackMapFactory create(a_2 provider) {
        return new PlaybackMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(PlaybackFragment playbackFragment) {
        return (MapViewConfigurationProvider) kf.h_2.f(PlaybackMapHostAdapter.asMapHost(playbackFragment));
    }

    /**
     * The provider must yield a PlaybackFragment; it is read again on every call.
     */
    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((PlaybackFragment) provider.get());
    }
}
