/*
 * Static setters that fill an ActivitySummaryBottomSheetFragment's view model factory, unit
 * formatter and unit preferences fields directly, one field per call.
 */
package ui.compose.saved.activities;

import app.formatting.UnitFormatter;

import app.settings2.UnitPreferences;

public abstract class ActivitySummaryBottomSheetFragmentMembersInjector {
    public static void injectActivitySummaryState(ActivitySummaryBottomSheetFragment instance, ActivitySummaryViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * Stores the UnitFormatter in the valueFormatter field.
     */
    public static void injectElevationChartData(ActivitySummaryBottomSheetFragment instance, UnitFormatter valueFormatter) {
        instance.valueFormatter = valueFormatter;
    }

    /**
     * Stores the UnitPreferences in the unitsSettingsRepository field.
     */
    public static void injectActivitySummaryBottomSheetState(ActivitySummaryBottomSheetFragment instance, UnitPreferences unitsSettingsRepository) {
        instance.unitsSettingsRepository = unitsSettingsRepository;
    }
}
