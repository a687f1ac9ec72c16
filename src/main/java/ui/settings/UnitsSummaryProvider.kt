/*
 * Supplies the summary text shown under unit-related list preferences. When the list has a
 * selected entry, that entry is shown; otherwise the current value from UnitPreferences is turned
 * into its ordinal string, looked up in the matching values resource array, and the label at the
 * same index is returned. Unknown keys, and values missing from the array, give an empty summary.
 */
package ui.settings

import android.content.res.Resources
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.garmin.android.apps.explore.R
import app.settings2.UnitPreferences

class UnitsSummaryProvider(
    private val resources: Resources,
    private val unitsSettingsRepository: UnitPreferences,
) : Preference.SummaryProvider<Preference> {

    private val emptySummary = ""

    override fun provideSummary(preference: Preference): CharSequence {
        // The cast throws ClassCastException if this provider is attached to anything other than a
        // ListPreference.
        return buildSummary(preference as ListPreference)
    }

    private fun buildSummary(preference: ListPreference): CharSequence {
        // default to default summary provider
        if (preference.entry.isNullOrEmpty().not()) {
            // entry is the label for the list's current value; when it is null or empty, the code
            // below derives one instead.
            return checkNotNull(preference.entry)
        }

        // otherwise use defaults based on shared preferences
        return when (preference.key) {
            // Each branch relies on the values array listing ordinals as strings, for example "1"
            // for the second enum constant, in the same order as the labels array.
            resources.getString(R.string.settings_weather_temperature_units_key) -> findLabel(
                value = unitsSettingsRepository.temperature
                    // rx shared preference for enum stores value as string of ordinal!
                    .ordinal.toString(),
                valuesArrayId = R.array.settings_weather_temperature_unit_values,
                labelsArrayId = R.array.settings_weather_temperature_unit_labels,
            )
            resources.getString(R.string.settings_unit_system_measures_key) -> findLabel(
                value = unitsSettingsRepository.distanceSystem
                    // rx shared preference for enum stores value as string of ordinal!
                    .ordinal.toString(),
                valuesArrayId = R.array.settings_unit_system_measures_values,
                labelsArrayId = R.array.settings_unit_system_measures_labels,
            )
            resources.getString(R.string.settings_weather_wind_speed_units_key) -> findLabel(
                value = unitsSettingsRepository.windSpeed.ordinal.toString(),
                valuesArrayId = R.array.settings_weather_wind_speed_unit_values,
                labelsArrayId = R.array.settings_weather_wind_speed_unit_labels,
            )
            resources.getString(R.string.settings_coordinate_format_key) -> findLabel(
                value = unitsSettingsRepository.coordinateFormat.ordinal.toString(),
                valuesArrayId = R.array.settings_coordinate_format_values,
                labelsArrayId = R.array.settings_coordinate_format_labels,
            )
            resources.getString(R.string.settings_units_coordinate_datum_key) -> findLabel(
                value = unitsSettingsRepository.datum.ordinal.toString(),
                valuesArrayId = R.array.settings_units_coordinate_datum_values,
                labelsArrayId = R.array.settings_units_coordinate_datum_labels,
            )
            else -> emptySummary
        }
    }

    /**
     * Finds the position of value in the values array and returns the label at that position; a -1
     * from indexOfFirst becomes the empty summary.
     */
    private fun findLabel(value: String, valuesArrayId: Int, labelsArrayId: Int): String =
        resources
            .getStringArray(valuesArrayId)
            .indexOfFirst { value ==(it) }
            .takeIf { i -> i >= 0 }
            ?.let { i -> resources.getStringArray(labelsArrayId)[i] }
            ?: emptySummary
}
