package map;

import jg.a_2;

import ui.map.MapDirectorySettings;

public final class ImportMapsControllerFactory implements kf.e_2 {
    public final a_2 provider;

    public ImportMapsControllerFactory(a_2 provider) {
        this.provider = provider;
    }

    public static ImportMapsControllerFactory create(a_2 provider) {
        return new ImportMapsControllerFactory(provider);
    }

    /**
     * Lets callers that already hold MapDirectorySettings build the controller without a provider.
     */
    public static ImportMapsController provideState(MapDirectorySettings mapDirectorySettings) {
        return new ImportMapsController(mapDirectorySettings);
    }

    /**
     * Builds a new controller on every call; the provider must yield MapDirectorySettings.
     */
    @Override
    public ImportMapsController get() {
        return provideState((MapDirectorySettings) provider.get());
    }
}
