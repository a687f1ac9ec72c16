/*
 * Adapts a PlaybackManager into LineFilterCallbacks through
 * PlaybackModule.INSTANCE.asLineFilterCallbacks; the single static method throws
 * NullPointerException on a null result.
 */
package app.di3;

import collection.PlaybackManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ui.map.mapsettings.linefilters.LineFilterCallbacks;

public abstract class PlaybackLineFilterModule implements Factory<LineFilterCallbacks> {

    public static LineFilterCallbacks providePlaybackLineFilter(PlaybackManager manager) {
        return Preconditions.checkNotNullFromProvides(PlaybackModule.INSTANCE.asLineFilterCallbacks(manager));
    }
}
