/*
 * Displays a stride-distance number input together with its unit and leaves input handling to
 * NumberInputTransform. The stored value is shown as an integer followed by the unit named by the
 * unit dependency. It shows "--" when the value is empty, when toIntSafe yields -1, or when the
 * first transform dependency is not the unit.
 */
package app.settings.transform

import android.content.Context
import com.garmin.androiddynamicsettings.app.constants.DistanceUnit
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.androiddynamicsettings.app.constants.ViewValues
import app.dsl.helpers.SettingsLogger
import app.dsl.helpers.UnitConversions
import com.garmin.android.apps.explore.R.string as StringIds
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.NumberInputTransform
import com.google.gson.stream.MalformedJsonException

class StrideDistanceTransform(context: Context) : NumberInputTransform(context) {
    override val logger = SettingsLogger("CustomStrideDistanceTransform")


    override fun getDisplayValue(
        settingsViewModel: SettingsViewModel2,
        viewAttributeMap: Map<*, *>
    ): String {
        val value = getViewValue(settingsViewModel, viewAttributeMap)
        // A toIntSafe result of -1 is rejected in the same way as an empty value.
        if (value.isNotEmpty() && UnitConversions.toIntSafe(value) != -1) {
            // Only the first dependency is examined, because both branches return: the unit ID
            // gives the labelled value, and any other ID gives "--".
            settingsViewModel.getTransformDependencies(viewAttributeMap)?.forEach { dependent ->
                if (dependent[ViewKeys.ID.key] == ViewValues.UNIT.key) {
                    val distanceUnit =
                        getDataValueFromDataModel(
                            settingsViewModel,
                            dependent[ViewKeys.VALUE_ID.key].toString()
                        )
                    // Foot and metre are the only accepted units; anything else, including an
                    // empty value, throws MalformedJsonException.
                    val unit = when (distanceUnit) {
                        DistanceUnit.FOOT.key -> {
                            context.getString(DistanceUnit.FOOT.unit_string_id)
                        }
                        DistanceUnit.METER.key -> {
                            context.getString(DistanceUnit.METER.unit_string_id)
                        }
                        else -> {
                            throw MalformedJsonException("[$distanceUnit] is not a valid distance unit")
                        }
                    }
                    // Example: a stored "75" with the metre unit fills the value-with-unit string
                    // with "75" and the metre label.
                    return String.format(
                        context.getString(
                            StringIds.value_with_unit_string,
                            UnitConversions.toIntSafe(value).toString(),
                            unit
                        )
                    )
                } else {
                    return "--"
                }
            }
            // With no transform dependencies, the bare stored value is returned without a unit.
            return value
        } else {
            return "--"
        }
    }
}
