package app.di3;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Context to SharedPreferences through SharedPreferencesModule's provideDefaultSharedPreferences: the
 * name names none of the module's files, so this gives the context's default preferences file.
 */
public final class ContextPreferencesFactoryW7 implements dagger.internal.Factory<SharedPreferences> {
    public final javax.inject.Provider<Context> provider;

    public ContextPreferencesFactoryW7(javax.inject.Provider<Context> provider) {
        this.provider = provider;
    }

    public static SharedPreferences provideContextPreferencesW7(Context context) {
        return dagger.internal.Preconditions.checkNotNull(SharedPreferencesModule.Companion.provideDefaultSharedPreferences(context));
    }

    public static ContextPreferencesFactoryW7 create(javax.inject.Provider<Context> provider) {
        return new ContextPreferencesFactoryW7(provider);
    }

    /**
     * Nothing is stored, so each call reads the Context again.
     */
    @Override
    public SharedPreferences get() {
        return provideContextPreferencesW7(this.provider.get());
    }
}
