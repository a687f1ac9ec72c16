/*
 * Sets the bottom sheet fragment's factoryProvider field to the given map layers view-model
 * factory.
 */
package ui.lineedit.maplayers;

public abstract class MapLayerBottomSheetFragmentMembersInjector {
    public static void injectFactoryProvider(MapLayerBottomSheetFragment instance, MapLayersViewModelFactory factoryProvider) {
        instance.factoryProvider = factoryProvider;
    }
}
