package app.di3;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Context to SharedPreferences through SharedPreferencesModule's provideDefaultSharedPreferences: the
 * name names none of the module's files, so this gives the context's default preferences file.
 */
public final class ContextPreferencesFactoryZ8 implements dagger.internal.Factory<SharedPreferences> {
    public final javax.inject.Provider<Context> provider;

    public ContextPreferencesFactoryZ8(javax.inject.Provider<Context> provider) {
        this.provider = provider;
    }

    public static ContextPreferencesFactoryZ8 create(javax.inject.Provider<Context> provider) {
        return new ContextPreferencesFactoryZ8(provider);
    }

    public static SharedPreferences provideContextPreferencesZ8(Context context) {
        return dagger.internal.Preconditions.checkNotNull(SharedPreferencesModule.Companion.provideDefaultSharedPreferences(context));
    }

    /**
     * Nothing is stored, so each call goes back to the module.
     */
    @Override
    public SharedPreferences get() {
        return provideContextPreferencesZ8(this.provider.get());
    }
}
