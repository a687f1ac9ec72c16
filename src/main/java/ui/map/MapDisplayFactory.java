/*
 * Builds a new MapLineStyleProvider on each get() from a Context, DisplayMetrics and
 * MapLineStyleProvider.Config taken from three stored providers, which are resolved again on every
 * call.
 */
package ui.map;

import android.content.Context;
import android.util.DisplayMetrics;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Implements the raw Factory type, so through that interface get() is seen as returning Object.
 */
public final class MapDisplayFactory implements Factory {
    public final Provider contextProvider;
    public final Provider metricsProvider;
    public final Provider settingsProvider;

    public MapDisplayFactory(Provider contextProvider, Provider metricsProvider, Provider settingsProvider) {
        this.contextProvider = contextProvider;
        this.metricsProvider = metricsProvider;
        this.settingsProvider = settingsProvider;
    }

    public static MapDisplayFactory newInstance(Provider contextProvider, Provider metricsProvider, Provider settingsProvider) {
        return new MapDisplayFactory(contextProvider, metricsProvider, settingsProvider);
    }

    public static MapLineStyleProvider createMapDisplay(Context context, DisplayMetrics displayMetrics, MapLineStyleProvider.Config config) {
        return new MapLineStyleProvider(context, displayMetrics, config);
    }

    @Override
    public MapLineStyleProvider get() {
        // Providers are resolved in argument order: context, metrics, then settings, whose value
        // must be a MapLineStyleProvider.Config.
        return createMapDisplay((Context) this.contextProvider.get(), (DisplayMetrics) this.metricsProvider.get(), (MapLineStyleProvider.Config) this.settingsProvider.get());
    }
}
