/*
 * Injects the start-option dialog fragment's dependency by assigning the given
 * MapAutomaticDownloadViewModelFactory to its viewModelFactoryProvider field, with no checks.
 */
package ui.map;

public abstract class MapAutomaticDownloadStartOptionDialogFragmentInjector {
    public static void setStartOptionListener(MapAutomaticDownloadStartOptionDialogFragment mapAutomaticDownloadStartOptionDialogFragment, MapAutomaticDownloadViewModelFactory mapAutomaticDownloadViewModelFactory) {
        mapAutomaticDownloadStartOptionDialogFragment.viewModelFactoryProvider = mapAutomaticDownloadViewModelFactory;
    }
}
