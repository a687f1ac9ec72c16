/*
 * Creates an ImportMapsController from MapDirectorySettings: get casts the provider's value, and
 * provideState passes it to the controller's constructor.
 */
package map;

import javax.inject.Provider;

import ui.map.MapDirectorySettings;

public final class ImportMapsControllerFactory implements dagger.internal.Factory<ImportMapsController> {
    public final Provider provider;

    public ImportMapsControllerFactory(Provider provider) {
        this.provider = provider;
    }

    public static ImportMapsControllerFactory create(Provider provider) {
        return new ImportMapsControllerFactory(provider);
    }

    public static ImportMapsController provideState(MapDirectorySettings mapDirectorySettings) {
        // No caching or null check is applied, so each get builds a separate controller.
        return new ImportMapsController(mapDirectorySettings);
    }

    @Override
    public ImportMapsController get() {
        return provideState((MapDirectorySettings) provider.get());
    }
}
