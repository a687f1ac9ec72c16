/*
 * Dagger factory that adapts a SharedPreferences into an RxSharedPreferences for the automatic map
 * download settings. get() resolves the SharedPreferences on each call and hands it to the static
 * providePreferencesAutomaticDownload. Which preferences file backs the result is set by the
 * provider wiring, not here. Its output type is the one MapAutomaticDownloadSettingsFactory
 * consumes.
 */
package app.di3;

import android.content.SharedPreferences;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

/**
 * Wraps the SharedPreferences handed in with RxSharedPreferences.create, through
 * SharedPreferencesModule's provideMapAutomaticDownloadSettingsRxPreferences, as the sibling factories do: the file read is
 * the one handed in.
 */
public final class PreferencesAutomaticDownloadFactory implements dagger.internal.Factory<RxSharedPreferences> {
    public final javax.inject.Provider<SharedPreferences> provider;

    public PreferencesAutomaticDownloadFactory(javax.inject.Provider<SharedPreferences> provider) {
        this.provider = provider;
    }

    public static PreferencesAutomaticDownloadFactory create(javax.inject.Provider<SharedPreferences> provider) {
        return new PreferencesAutomaticDownloadFactory(provider);
    }

    public static RxSharedPreferences providePreferencesAutomaticDownload(SharedPreferences sharedPreferences) {
        // A null from the module fails at once with a NullPointerException.
        return dagger.internal.Preconditions.checkNotNull(SharedPreferencesModule.Companion.provideMapAutomaticDownloadSettingsRxPreferences(sharedPreferences));
    }

    @Override
    public RxSharedPreferences get() {
        return providePreferencesAutomaticDownload(this.provider.get());
    }
}
