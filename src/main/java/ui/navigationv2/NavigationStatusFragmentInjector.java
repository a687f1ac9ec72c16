/*
 * Fills five fields of a NavigationStatusFragment, including two separate view-model factories:
 * one specific to the status screen and one shared across the navigation fragments. Each setter is
 * a single unchecked assignment, so the setters can run in any order.
 */
package ui.navigationv2;

import navigation.cardlist.NavigationCardAdapter;

import ui.map.MapSettingsRepository;
import ui.navigationv2.adapter.NavigationCardHeaderAdapter;
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModelFactory;
import ui.navigationv2.viewmodel.NavigationStatusFragmentViewModelFactory;

public abstract class NavigationStatusFragmentInjector {

    public static void setMapSettingsRepository(NavigationStatusFragment instance, MapSettingsRepository obj) {
        instance.mapSettingsRepository = obj;
    }

    public static void setStatusHelper(NavigationStatusFragment instance, NavigationCardAdapter obj) {
        // A NavigationCardAdapter goes into attributesAdapter, under the setter name
        // setStatusHelper.
        instance.attributesAdapter = obj;
    }

    public static void setCardHeaderAdapter(NavigationStatusFragment instance, NavigationCardHeaderAdapter obj) {
        instance.cardHeaderAdapter = obj;
    }

    public static void setStatusViewModel(NavigationStatusFragment instance, NavigationStatusFragmentViewModelFactory obj) {
        // This factory is kept apart from viewModelFactory below; swapping the two setters'
        // arguments would not compile, because their types differ.
        instance.statusViewModelFactory = obj;
    }

    public static void setViewModel(NavigationStatusFragment instance, NavigationMasterFragmentViewModelFactory obj) {
        instance.viewModelFactory = obj;
    }
}
