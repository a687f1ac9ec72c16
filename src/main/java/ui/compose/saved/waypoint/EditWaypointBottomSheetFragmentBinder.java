/*
 * Stores the given EditWaypointViewModelFactory in the fragment's viewModelFactory field, with no
 * null check.
 */
package ui.compose.saved.waypoint;

public abstract class EditWaypointBottomSheetFragmentBinder {
    public static void setWaypointEditor(EditWaypointBottomSheetFragment injectedField, EditWaypointViewModelFactory injectedValue) {
        injectedField.viewModelFactory = injectedValue;
    }
}
