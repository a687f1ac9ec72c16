package ui.map;

import factory.Factory2;

import settings.MapSettingsSource;

/**
 * Wraps a MapSettingsSource in new ChinaMapModePreferences on each get().
 */
public final class ChinaMapModeDependencyFactory implements Factory2 {
    public final inject.Provider sourceProvider;

    public ChinaMapModeDependencyFactory(inject.Provider sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static ChinaMapModeDependencyFactory create(inject.Provider sourceProvider) {
        return new ChinaMapModeDependencyFactory(sourceProvider);
    }

    @Override
    public ChinaMapModePreferences get() {
        // sourceProvider must yield a MapSettingsSource, and it is resolved again on every call.
        return ChinaMapModeDependencyFactory.newInstance(((MapSettingsSource)this.sourceProvider.get()));
    }

    public static ChinaMapModePreferences newInstance(MapSettingsSource source) {
        return new ChinaMapModePreferences(source);
    }
}
