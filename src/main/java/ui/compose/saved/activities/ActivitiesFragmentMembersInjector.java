/*
 * Static setters that assign an ActivitiesFragment's view model factories, date formatter and tab
 * helper directly to its fields, one per method, with no shared state or order.
 */
package ui.compose.saved.activities;

import ui.compose.util.SavedTabHelper;
import ui.stringformat.DateFormatter;

public abstract class ActivitiesFragmentMembersInjector {
    /**
     * Stores the ActivitiesViewModelFactory in the viewModelFactory field.
     */
    public static void injectActivityFilterState(ActivitiesFragment instance, ActivitiesViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * Stores the ActivityTypeFilterViewModelFactory in the filterProvider field.
     */
    public static void injectActivityTypeFilterViewModel(ActivitiesFragment instance, ActivityTypeFilterViewModelFactory filterProvider) {
        instance.filterProvider = filterProvider;
    }

    public static void injectDateFormatter(ActivitiesFragment instance, DateFormatter dateFormatter) {
        instance.dateFormatter = dateFormatter;
    }

    public static void injectSavedTabHelper(ActivitiesFragment instance, SavedTabHelper savedTabHelper) {
        instance.savedTabHelper = savedTabHelper;
    }
}
