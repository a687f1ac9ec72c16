package ui.accountdetails;

import jg.a_2;

import kf.e_2;

import mapsettings.MapSettingsSource;

/**
 * Each get call builds a new MapShareStore.
 */
public final class SessionProviderFactory implements e_2 {
    public final a_2 provider;

    public SessionProviderFactory(a_2 provider) {
        this.provider = provider;
    }

    public static SessionProviderFactory create(a_2 provider) {
        return new SessionProviderFactory(provider);
    }

    public static MapShareStore createSession(MapSettingsSource mapSettingsSource) {
        return new MapShareStore(mapSettingsSource);
    }

    @Override
    public MapShareStore get() {
        // A provider value that is not a MapSettingsSource throws ClassCastException here.
        return createSession((MapSettingsSource) provider.get());
    }
}
