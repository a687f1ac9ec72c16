/*
 * Three setters copy a GpxFeature, a SavedTabHelper and a details view-model factory into fields
 * of a WaypointDetailsBottomSheetFragment. Each is one unchecked assignment that can run in any
 * order.
 */
package ui.compose.saved.waypoint;

import ui.compose.util.SavedTabHelper;
import ui.gpx.GpxFeature;

public abstract class WaypointDetailsBottomSheetFragmentBinder {
    public static void setGpxFeature(WaypointDetailsBottomSheetFragment injectedField, GpxFeature injectedValue) {
        injectedField.gpxFeature = injectedValue;
    }

    public static void setSavedTabHelper(WaypointDetailsBottomSheetFragment injectedField, SavedTabHelper injectedValue) {
        // The SavedTabHelper is kept in savedTabHelper, the same field name used by the other
        // fragments' binders.
        injectedField.savedTabHelper = injectedValue;
    }

    /**
     * The details factory is stored in viewModelFactory, as in the details fragment.
     */
    public static void setWaypointDetailsCache(WaypointDetailsBottomSheetFragment injectedField, WaypointDetailsViewModelFactory injectedValue) {
        injectedField.viewModelFactory = injectedValue;
    }
}
