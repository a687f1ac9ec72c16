package app.di3;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Context to SharedPreferences through SharedPreferencesModule's provideDefaultSharedPreferences: the
 * name names none of the module's files, so this gives the context's default preferences file.
 */
public final class ContextPreferencesFactory4 implements dagger.internal.Factory<SharedPreferences> {
    public final javax.inject.Provider<Context> provider;

    public ContextPreferencesFactory4(javax.inject.Provider<Context> provider) {
        this.provider = provider;
    }

    public static ContextPreferencesFactory4 create(javax.inject.Provider<Context> provider) {
        return new ContextPreferencesFactory4(provider);
    }

    public static SharedPreferences provideContextPreferences(Context context) {
        return dagger.internal.Preconditions.checkNotNull(SharedPreferencesModule.Companion.provideDefaultSharedPreferences(context));
    }

    /**
     * Nothing is cached, so every call reads the Context again.
     */
    @Override
    public SharedPreferences get() {
        return provideContextPreferences(this.provider.get());
    }
}
