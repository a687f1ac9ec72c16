/*
 * Two static setters each write one argument straight into a field of the given
 * CollectionDetailsBottomSheetFragment. Neither checks for null or reads the other's field, so
 * they can run in any order.
 */
package ui.compose.saved.collections;

import ui.gpx.GpxFeature;

public abstract class CollectionDetailsBottomSheetFragmentBinder {
    public static void setCollectionDetails(CollectionDetailsBottomSheetFragment injectedField,
                                            CollectionDetailsViewModelFactory injectedValue) {
        injectedField.factory = injectedValue;
    }

    public static void setGpxFeature(CollectionDetailsBottomSheetFragment injectedField, GpxFeature injectedValue) {
        injectedField.gpxFeature = injectedValue;
    }
}
