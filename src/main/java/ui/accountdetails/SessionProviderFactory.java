/*
 * Builds a MapShareStore from an RxSharedPreferences supplied by a raw Provider. get asks the
 * provider for a value, casts it and passes it to createSession, which returns a new store on
 * every call.
 */
package ui.accountdetails;

import javax.inject.Provider;
import dagger.internal.Factory;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

public final class SessionProviderFactory implements Factory {
    public final Provider provider;

    public SessionProviderFactory(Provider provider) {
        // The Provider is raw, so the type of its value is checked only by the cast in get.
        this.provider = provider;
    }

    public static SessionProviderFactory create(Provider provider) {
        return new SessionProviderFactory(provider);
    }

    public static MapShareStore createSession(RxSharedPreferences mapSettingsSource) {
        return new MapShareStore(mapSettingsSource);
    }

    @Override
    public MapShareStore get() {
        // A provider value that is not a RxSharedPreferences throws ClassCastException here.
        return createSession((RxSharedPreferences) provider.get());
    }
}
