package app.di3;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Context to SharedPreferences through SharedPreferencesModule's provideDefaultSharedPreferences: the
 * name names none of the module's files, so this gives the context's default preferences file.
 */
public final class ContextPreferencesFactoryW8 implements dagger.internal.Factory<SharedPreferences> {
    public final javax.inject.Provider<Context> provider;

    public ContextPreferencesFactoryW8(javax.inject.Provider<Context> provider) {
        this.provider = provider;
    }

    public static ContextPreferencesFactoryW8 create(javax.inject.Provider<Context> provider) {
        return new ContextPreferencesFactoryW8(provider);
    }

    public static SharedPreferences provideContextPreferencesW8(Context context) {
        return dagger.internal.Preconditions.checkNotNull(SharedPreferencesModule.Companion.provideDefaultSharedPreferences(context));
    }

    /**
     * No instance is held; each call goes back to the module.
     */
    @Override
    public SharedPreferences get() {
        return provideContextPreferencesW8(this.provider.get());
    }
}
