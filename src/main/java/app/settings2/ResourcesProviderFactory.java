package app.settings2;

import android.content.res.Resources;

import jg.a_2;

import kf.e_2;

import maps.MapSettingsSource;

/**
 * Builds a new UnitPreferences on each get(), using whatever the two providers return at that
 * moment.
 */
public final class ResourcesProviderFactory implements e_2<UnitPreferences> {

    public final a_2 resourcesProvider;

    public final a_2 dependencyProvider;

    public ResourcesProviderFactory(a_2 resourceProvider, a_2 dependencyProvider) {
        this.resourcesProvider = resourceProvider;
        this.dependencyProvider = dependencyProvider;
    }

    public static ResourcesProviderFactory create(a_2 resourceProvider, a_2 settingsSourceProvider) {
        return new ResourcesProviderFactory(resourceProvider, settingsSourceProvider);
    }

    public static UnitPreferences newInstance(Resources resources, MapSettingsSource settingsSource) {
        return new UnitPreferences(resources, settingsSource);
    }

    @Override
    public UnitPreferences get() {
        // Order matters here: the first provider must yield Resources and the second a
        // MapSettingsSource, otherwise a cast fails.
        return newInstance((Resources)this.resourcesProvider.get(), (MapSettingsSource)this.dependencyProvider.get());
    }
}
