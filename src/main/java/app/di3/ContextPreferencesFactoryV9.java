package app.di3;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Context to SharedPreferences through SharedPreferencesModule's provideDefaultSharedPreferences: the
 * name names none of the module's files, so this gives the context's default preferences file.
 */
public final class ContextPreferencesFactoryV9 implements dagger.internal.Factory<SharedPreferences> {
    public final javax.inject.Provider<Context> provider;

    public ContextPreferencesFactoryV9(javax.inject.Provider<Context> provider) {
        this.provider = provider;
    }

    public static ContextPreferencesFactoryV9 create(javax.inject.Provider<Context> provider) {
        return new ContextPreferencesFactoryV9(provider);
    }

    public static SharedPreferences provideContextPreferencesV9(Context context) {
        return dagger.internal.Preconditions.checkNotNull(SharedPreferencesModule.Companion.provideDefaultSharedPreferences(context));
    }

    /**
     * No caching here; every call reads the Context again.
     */
    @Override
    public SharedPreferences get() {
        return provideContextPreferencesV9(this.provider.get());
    }
}
