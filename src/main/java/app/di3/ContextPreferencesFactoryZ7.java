package app.di3;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Context to SharedPreferences through SharedPreferencesModule's provideDefaultSharedPreferences: the
 * name names none of the module's files, so this gives the context's default preferences file.
 */
public final class ContextPreferencesFactoryZ7 implements dagger.internal.Factory<SharedPreferences> {
    public final javax.inject.Provider<Context> provider;

    public ContextPreferencesFactoryZ7(javax.inject.Provider<Context> provider) {
        this.provider = provider;
    }

    public static SharedPreferences provideContextPreferencesZ7(Context context) {
        return dagger.internal.Preconditions.checkNotNull(SharedPreferencesModule.Companion.provideDefaultSharedPreferences(context));
    }

    public static ContextPreferencesFactoryZ7 create(javax.inject.Provider<Context> provider) {
        return new ContextPreferencesFactoryZ7(provider);
    }

    /**
     * No caching here; the Context is read again on every call.
     */
    @Override
    public SharedPreferences get() {
        return provideContextPreferencesZ7(this.provider.get());
    }
}
