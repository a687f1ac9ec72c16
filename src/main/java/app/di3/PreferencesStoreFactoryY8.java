package app.di3;

import android.content.SharedPreferences;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

/**
 * Wraps the SharedPreferences handed in with RxSharedPreferences.create, through
 * SharedPreferencesModule's provideDefaultRxPreferences, as the sibling factories do: the file read is
 * the one handed in.
 */
public final class PreferencesStoreFactoryY8 implements dagger.internal.Factory<RxSharedPreferences> {
    public final javax.inject.Provider<SharedPreferences> provider;

    public PreferencesStoreFactoryY8(javax.inject.Provider<SharedPreferences> provider) {
        this.provider = provider;
    }

    public static PreferencesStoreFactoryY8 create(javax.inject.Provider<SharedPreferences> provider) {
        return new PreferencesStoreFactoryY8(provider);
    }

    public static RxSharedPreferences providePreferencesStoreY8(SharedPreferences sharedPreferences) {
        return dagger.internal.Preconditions.checkNotNull(SharedPreferencesModule.Companion.provideDefaultRxPreferences(sharedPreferences));
    }

    /**
     * No instance is stored; every call goes back to the module.
     */
    @Override
    public RxSharedPreferences get() {
        return providePreferencesStoreY8(this.provider.get());
    }
}
