/*
 * Static setters that put a SavedFragment's three view model factories and its GpxFeature straight
 * into its fields; each call overwrites one field, and the order of calls does not matter.
 */
package ui.compose.saved;

import ui.compose.saved.activities.ActivitiesViewModelFactory;
import ui.compose.saved.library.LibraryViewModelFactory;
import ui.gpx.GpxFeature;
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModelFactory;

public abstract class SavedFragmentMembersInjector {
    /**
     * Stores the ActivitiesViewModelFactory in the activitiesFactory field.
     */
    public static void injectActivityFilterState(SavedFragment instance, ActivitiesViewModelFactory activitiesFactory) {
        instance.activitiesFactory = activitiesFactory;
    }

    public static void injectGpxFeature(SavedFragment instance, GpxFeature gpxFeature) {
        instance.gpxFeature = gpxFeature;
    }

    /**
     * Stores the LibraryViewModelFactory in the libraryFactory field.
     */
    public static void injectLibraryFilterState(SavedFragment instance, LibraryViewModelFactory libraryFactory) {
        instance.libraryFactory = libraryFactory;
    }

    /**
     * Stores the NavigationMasterFragmentViewModelFactory in the navigationFactory field.
     */
    public static void injectNavigationViewModel(SavedFragment instance, NavigationMasterFragmentViewModelFactory navigationFactory) {
        instance.navigationFactory = navigationFactory;
    }
}
