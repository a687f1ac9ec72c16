/*
 * Derives a read-only stride length by dividing the distance setting by the steps setting, both
 * taken from the transform dependencies. A third dependency supplies the unit label. The stride is
 * formatted with formatNumber and placed into the value-with-unit string. When there are no
 * dependencies or the step count is not positive, the result is "--".
 */
package app.settings.transform

import android.content.Context
import android.util.MalformedJsonException
import com.garmin.androiddynamicsettings.app.constants.DistanceUnit
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.androiddynamicsettings.app.constants.ViewValues
import app.dsl.helpers.SettingsLogger
import app.dsl.helpers.UnitConversions
import com.garmin.android.apps.explore.R.string as StringIds
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform

class StrideCalculationTransform(context: Context): SettingsTransform(context) {

    override val logger = SettingsLogger("CustomStrideCalculationTransform")

    override fun getDisplayValue(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>): String {
        settingsViewModel.getTransformDependencies(viewAttributeMap)?.let { dependingValues ->
            var unit = ""
            var stepsValue = 0.0
            var distanceValue = 0.0
            // Dependencies may come in any order; each one's ID decides which local it fills, and
            // unknown IDs are ignored.
            dependingValues.forEach { depDict ->
                val dataValue =
                    getViewValue(settingsViewModel, depDict)
                val key = depDict[ViewKeys.ID.key].toString()
                logger.info("Stride Length: key $key & data value $dataValue")
                when {
                    key == ViewValues.DISTANCE.key -> distanceValue = if (dataValue.isNotEmpty()) {
                        dataValue.toDouble()
                    } else {
                        0.0
                    }
                    key == ViewValues.STEPS.key -> stepsValue = if (dataValue.isNotEmpty()) {
                        dataValue.toDouble()
                    } else {
                        0.0
                    }
                    key == ViewValues.UNIT.key -> {
                        // An empty unit leaves the label blank, while any unit other than foot or
                        // metre aborts with MalformedJsonException.
                        if (dataValue.isNotEmpty()) {
                            if (dataValue == DistanceUnit.FOOT.key) {
                                unit =
                                    context.getString(DistanceUnit.FOOT.unit_string_id)
                            } else if (dataValue == DistanceUnit.METER.key) {
                                unit =
                                    context.getString(DistanceUnit.METER.unit_string_id)
                            } else {
                                throw MalformedJsonException("$dataValue is not a valid distance unit")
                            }
                        }
                    }
                }
            }
            // Requiring more than zero steps avoids dividing by zero; for example, distance 150
            // and steps 200 give a stride of 0.75 in the chosen unit.
            if (stepsValue > 0) {
                val stride = distanceValue / stepsValue
                return String.format(context.getString(StringIds.value_with_unit_string), UnitConversions.formatNumber(stride), unit)
            }
        }
        return "--"
    }

}
