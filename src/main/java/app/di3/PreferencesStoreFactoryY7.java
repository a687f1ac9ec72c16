package app.di3;

import android.content.SharedPreferences;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

/**
 * Wraps the SharedPreferences handed in with RxSharedPreferences.create, through
 * SharedPreferencesModule's provideDefaultRxPreferences, as the sibling factories do: the file read is
 * the one handed in.
 */
public final class PreferencesStoreFactoryY7 implements dagger.internal.Factory<RxSharedPreferences> {
    public final javax.inject.Provider<SharedPreferences> provider;

    public PreferencesStoreFactoryY7(javax.inject.Provider<SharedPreferences> provider) {
        this.provider = provider;
    }

    public static RxSharedPreferences providePreferencesStoreY7(SharedPreferences sharedPreferences) {
        return dagger.internal.Preconditions.checkNotNull(SharedPreferencesModule.Companion.provideDefaultRxPreferences(sharedPreferences));
    }

    public static PreferencesStoreFactoryY7 create(javax.inject.Provider<SharedPreferences> provider) {
        return new PreferencesStoreFactoryY7(provider);
    }

    /**
     * Nothing is kept, so each call fetches SharedPreferences again.
     */
    @Override
    public RxSharedPreferences get() {
        return providePreferencesStoreY7(this.provider.get());
    }
}
