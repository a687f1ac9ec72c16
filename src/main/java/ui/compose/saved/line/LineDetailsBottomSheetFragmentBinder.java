/*
 * Setters copy a UnitFormatter, a GpxFeature, a LineDetailsDependencies and a UnitPreferences into
 * fields of a LineDetailsBottomSheetFragment, one plain assignment each, in any order.
 */
package ui.compose.saved.line;

import app.formatting.UnitFormatter;
import app.settings2.UnitPreferences;

import ui.gpx.GpxFeature;

public abstract class LineDetailsBottomSheetFragmentBinder {
    public static void setLineDetails(LineDetailsBottomSheetFragment injectedField, UnitFormatter injectedValue) {
        // The UnitFormatter is kept in mapSettings, so that field's declared type must accept a
        // UnitFormatter.
        injectedField.mapSettings = injectedValue;
    }

    public static void setGpxFeature(LineDetailsBottomSheetFragment injectedField, GpxFeature injectedValue) {
        injectedField.gpxFeature = injectedValue;
    }

    public static void setLineSettings(LineDetailsBottomSheetFragment injectedField, LineDetailsDependencies injectedValue) {
        injectedField.dependencies = injectedValue;
    }

    public static void setLineSource(LineDetailsBottomSheetFragment injectedField, UnitPreferences injectedValue) {
        // The UnitPreferences value is kept in snapshotHelper.
        injectedField.snapshotHelper = injectedValue;
    }
}
