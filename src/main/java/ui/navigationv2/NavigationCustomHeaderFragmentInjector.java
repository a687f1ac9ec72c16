/*
 * Supplies a NavigationCustomHeaderFragment with its map settings repository and the shared
 * navigation view-model factory. It does this through two independent static setters that assign
 * the fields directly.
 */
package ui.navigationv2;

import ui.map.MapSettingsRepository;
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModelFactory;

public abstract class NavigationCustomHeaderFragmentInjector {

    public static void setMapSettingsRepository(NavigationCustomHeaderFragment instance, MapSettingsRepository obj) {
        instance.mapSettingsRepository = obj;
    }

    public static void setViewModel(NavigationCustomHeaderFragment instance, NavigationMasterFragmentViewModelFactory obj) {
        instance.viewModelFactory = obj;
    }
}
