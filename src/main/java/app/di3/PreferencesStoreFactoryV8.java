package app.di3;

import android.content.SharedPreferences;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

/**
 * Wraps the SharedPreferences handed in with RxSharedPreferences.create, through
 * SharedPreferencesModule's provideDefaultRxPreferences, as the sibling factories do: the file read is
 * the one handed in.
 */
public final class PreferencesStoreFactoryV8 implements dagger.internal.Factory<RxSharedPreferences> {
    public final javax.inject.Provider<SharedPreferences> provider;

    public PreferencesStoreFactoryV8(javax.inject.Provider<SharedPreferences> provider) {
        this.provider = provider;
    }

    public static PreferencesStoreFactoryV8 create(javax.inject.Provider<SharedPreferences> provider) {
        return new PreferencesStoreFactoryV8(provider);
    }

    public static RxSharedPreferences providePreferencesStoreV8(SharedPreferences sharedPreferences) {
        return dagger.internal.Preconditions.checkNotNull(SharedPreferencesModule.Companion.provideDefaultRxPreferences(sharedPreferences));
    }

    /**
     * Each call fetches SharedPreferences again and builds through the module.
     */
    @Override
    public RxSharedPreferences get() {
        return providePreferencesStoreV8(this.provider.get());
    }
}
