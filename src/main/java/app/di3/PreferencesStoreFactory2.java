package app.di3;

import android.content.SharedPreferences;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

/**
 * Wraps the SharedPreferences handed in with RxSharedPreferences.create, through
 * SharedPreferencesModule's provideDefaultRxPreferences, as the sibling factories do: the file read is
 * the one handed in.
 */
public final class PreferencesStoreFactory2 implements dagger.internal.Factory<RxSharedPreferences> {
    public final javax.inject.Provider<SharedPreferences> provider;

    public PreferencesStoreFactory2(javax.inject.Provider<SharedPreferences> provider) {
        this.provider = provider;
    }

    public static PreferencesStoreFactory2 create(javax.inject.Provider<SharedPreferences> provider) {
        return new PreferencesStoreFactory2(provider);
    }

    public static RxSharedPreferences providePreferencesStore(SharedPreferences sharedPreferences) {
        return dagger.internal.Preconditions.checkNotNull(SharedPreferencesModule.Companion.provideDefaultRxPreferences(sharedPreferences));
    }

    /**
     * Reads SharedPreferences anew on every call and caches nothing.
     */
    @Override
    public RxSharedPreferences get() {
        return providePreferencesStore(this.provider.get());
    }
}
