package ui.messages;

import android.content.SharedPreferences;

/**
 * Each get() wraps the supplied SharedPreferences in a new SharedPrefsCleaner. Any other value
 * from the provider fails at the cast in get().
 */
public final class MessagesPreferencesFactory implements kf.e_2 {

    public final jg.a_2 preferencesProvider;

    public MessagesPreferencesFactory(jg.a_2 provider) {
        this.preferencesProvider = provider;
    }

    public static MessagesPreferencesFactory create(jg.a_2 provider) {
        return new MessagesPreferencesFactory(provider);
    }

    public static SharedPrefsCleaner newPreferences(SharedPreferences sharedPreferences) {
        return new SharedPrefsCleaner(sharedPreferences);
    }

    @Override
    public SharedPrefsCleaner get() {
        return newPreferences((SharedPreferences) this.preferencesProvider.get());
    }
}
