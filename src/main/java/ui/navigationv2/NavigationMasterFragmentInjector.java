/*
 * Writes the navigation view-model factory into the viewModelFactory field of a
 * NavigationMasterFragment and touches no other state.
 */
package ui.navigationv2;

import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModelFactory;

public abstract class NavigationMasterFragmentInjector {

    public static void setViewModel(NavigationMasterFragment instance, NavigationMasterFragmentViewModelFactory obj) {
        instance.viewModelFactory = obj;
    }
}
