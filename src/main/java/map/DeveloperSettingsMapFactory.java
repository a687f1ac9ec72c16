/*
 * Supplies the MapViewConfigurationProvider for the developer settings screen: get fetches a
 * DeveloperSettingsFragment from the provider, and provideMap adapts it through
 * DeveloperSettingsMapHostAdapter.asMapHost.
 */
package map;

import javax.inject.Provider;

import ui.accountdetails.DeveloperSettingsFragment;
import ui.map.MapViewConfigurationProvider;

public final class DeveloperSettingsMapFactory implements dagger.internal.Factory<MapViewConfigurationProvider> {
    public final Provider provider;

    public DeveloperSettingsMapFactory(Provider provider) {
        this.provider = provider;
    }

    public static DeveloperSettingsMapFactory create(Provider provider) {
        return new DeveloperSettingsMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(DeveloperSettingsFragment developerSettingsFragment) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(DeveloperSettingsMapHostAdapter.asMapHost(developerSettingsFragment));
    }

    @Override
    public MapViewConfigurationProvider get() {
        // The cast throws a ClassCastException if the raw provider yields something other than a
        // DeveloperSettingsFragment. Each call repeats the lookup.
        return provideMap((DeveloperSettingsFragment) provider.get());
    }
}
