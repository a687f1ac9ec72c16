package map;

import android.content.Context;

import jg.a_2;

import util.MapFeatureSettings;

public final class ImportMapsNotifierFactory implements kf.e_2 {
    public final a_2 contextProvider;
    public final a_2 settingsProvider;

    /**
     * The first provider is the Context and the second the MapFeatureSettings. get casts them in
     * that order, so swapping them throws ClassCastException.
     */
    public ImportMapsNotifierFactory(a_2 provider, a_2 provider2) {
        this.contextProvider = provider;
        this.settingsProvider = provider2;
    }

    public static ImportMapsNotifierFactory create(a_2 provider, a_2 provider2) {
        return new ImportMapsNotifierFactory(provider, provider2);
    }

    public static ImportMapsNotifier provideContextual(Context context, MapFeatureSettings mapFeatureSettings) {
        return new ImportMapsNotifier(context, mapFeatureSettings);
    }

    /**
     * Each call creates a separate notifier.
     */
    @Override
    public ImportMapsNotifier get() {
        return provideContextual((Context) contextProvider.get(), (MapFeatureSettings) settingsProvider.get());
    }
}
