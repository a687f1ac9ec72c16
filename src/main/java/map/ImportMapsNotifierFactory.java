/*
 * Builds an ImportMapsNotifier from a Context and MapFeatureSettings. Both providers are typed, so
 * get passes their values to provideContextual without any casts.
 */
package map;

import android.content.Context;

import util.MapFeatureSettings;

public final class ImportMapsNotifierFactory implements dagger.internal.Factory<ImportMapsNotifier> {
    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<MapFeatureSettings> settingsProvider;

    /**
     * The first provider is the Context and the second the MapFeatureSettings.
     */
    public ImportMapsNotifierFactory(javax.inject.Provider<Context> provider, javax.inject.Provider<MapFeatureSettings> provider2) {
        this.contextProvider = provider;
        this.settingsProvider = provider2;
    }

    public static ImportMapsNotifierFactory create(javax.inject.Provider<Context> provider, javax.inject.Provider<MapFeatureSettings> provider2) {
        return new ImportMapsNotifierFactory(provider, provider2);
    }

    public static ImportMapsNotifier provideContextual(Context context, MapFeatureSettings mapFeatureSettings) {
        // A new notifier is built on every call, with no null check on either argument, so this
        // factory never shares instances.
        return new ImportMapsNotifier(context, mapFeatureSettings);
    }

    @Override
    public ImportMapsNotifier get() {
        // Java's left-to-right argument order means contextProvider is read before
        // settingsProvider.
        return provideContextual(contextProvider.get(), settingsProvider.get());
    }
}
