/*
 * Assigns an ActivityTypeFilterFragment's ActivityTypeFilterViewModelFactory directly to its
 * viewModelFactory field.
 */
package ui.compose.saved.activities;

public abstract class ActivityTypeFilterFragmentMembersInjector {
    public static void injectActivityTypeFilterViewModel(ActivityTypeFilterFragment instance, ActivityTypeFilterViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
