package app.di3;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A SharedPreferences variant built from a Context through contextPreferencesZ8. Its output type
 * matches the other ContextPreferences factories.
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
        return (SharedPreferences) dagger.internal.Preconditions.checkNotNull(PreferencesModule2.Companion.contextPreferencesZ8(context));
    }

    /**
     * Nothing is stored, so each call goes back to the module.
     */
    @Override
    public SharedPreferences get() {
        return provideContextPreferencesZ8((Context) this.provider.get());
    }
}
