/*
 * Shows a moderate intensity zone as a numbered zone label and lets the user pick a zone below the
 * vigorous zone. The zone number comes from the view's own value, and zero or below is replaced by
 * 3. The picker's upper bound comes from the first dependency, read as the vigorous zone, with 4
 * as the default. When the dependent view is disabled, the display shows the auto abbreviation
 * instead of a zone. Writes store the chosen value's text under the view's VALUE_ID.
 */
package app.settings.transform

import android.content.Context
import app.dsl.helpers.SettingsLogger
import app.dsl.helpers.UnitConversions
import com.garmin.android.apps.explore.R.string as StringIds
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.constants.ViewKeys.DS_MAXIMUM_VALUE
import com.garmin.welnonix.app.constants.ViewKeys.DS_MINIMUM_VALUE
import com.garmin.welnonix.app.constants.ViewKeys.DS_POSSIBLE_VALUES
import com.garmin.welnonix.app.constants.ViewKeys.DS_SELECTED_VALUE

class ModerateIntensityZoneTransform(
    context: Context,
) : SettingsTransform(context) {

    override val logger = SettingsLogger("ModerateIntensityZoneTransform")

    companion object {
        private const val DEFAULT_NUM_MODERATE_ZONES = 3
        private const val DEFAULT_NUM_VIGOROUS_ZONES = 4
    }

    override fun getDisplayValue(
        settingsViewModel: SettingsViewModel2,
        viewAttributeMap: Map<*, *>,
    ): String {

        if (!settingsViewModel.isDependentViewEnabled(viewAttributeMap)) {
            return context.getString(StringIds.lbl_auto_abbreviation)
        }

        // If reading or converting the value throws NumberFormatException, the display falls back
        // to "--".
        val zoneNumber = try {
            getViewValue(settingsViewModel, viewAttributeMap).let {
                UnitConversions.toIntSafe(it).let { zone ->
                    if (zone <= 0) DEFAULT_NUM_MODERATE_ZONES else zone
                }
            }
        } catch (e: NumberFormatException) {
            logger.logException("Error finding data for display", e)
            return "--"
        }

        return context.getString(StringIds.lbl_zone_number, zoneNumber.toString()).also {
            logger.info("getDisplayFromDataModel: returning $it")
        }
    }

    override fun getMetaDataFromDataModel(
        settingsViewModel: SettingsViewModel2,
        viewAttributeMap: Map<*, *>,
        dependencyId: Int,
    ): HashMap<String, Any> {

        // This uses the same default as the display: a stored zone of zero or below is reported as
        // zone 3.
        val selectedValue = UnitConversions.toIntSafe(
            getViewValue(settingsViewModel, viewAttributeMap)
        ).let { value ->
            if (value <= 0) DEFAULT_NUM_MODERATE_ZONES else value
        }

        // The first dependency holds the vigorous zone, which caps the selectable moderate zones
        val maxVigorousValue = when (val dependency = settingsViewModel.getDependencies(viewAttributeMap)?.firstOrNull()) {
            null -> DEFAULT_NUM_VIGOROUS_ZONES.also {
                logger.warning(
                    "Could not find dependencies for the transform, setting to default: $it"
                )
            }
            else -> {
                // The dependency map itself is passed in as the view attributes, so its own
                // VALUE_ID is read as the vigorous zone.
                val vigorousValue = UnitConversions.toIntSafe(getViewValue(settingsViewModel, dependency))
                logger.info("Found value of vigorous zone: $vigorousValue")

                if (vigorousValue <= 0) {
                    DEFAULT_NUM_VIGOROUS_ZONES
                } else {
                    vigorousValue
                }
            }
        }

        // The choices run from zone 1 up to one below the vigorous zone. For example, a vigorous
        // zone of 4 gives labels for zones 1 to 3, with minimum 1 and maximum 3. A vigorous value
        // of 1 gives an empty list and maximum 0.
        maxVigorousValue.let { maxZone ->
            val possibleValues = mutableListOf<String>()
            for (i in 1 until maxZone) {
                possibleValues += context.getString(StringIds.lbl_zone_number, i.toString())
            }

            return hashMapOf<String, Any>(
                DS_POSSIBLE_VALUES.key to possibleValues.toTypedArray(),
                DS_SELECTED_VALUE.key to selectedValue,
                DS_MINIMUM_VALUE.key to 1,
                DS_MAXIMUM_VALUE.key to maxZone - 1,
            )
        }
    }

    override fun setValueInDataModel(
        settingsViewModel: SettingsViewModel2,
        viewAttributeMap: Map<*, *>,
        value: Any?,
    ) {
        logger.info("postDataValueFromDisplay: Received displayValue(zone) [$value]")
        // Whatever value arrives is stored as its toString text, with no range check.
        settingsViewModel.updateValueAndNotify(viewAttributeMap[ViewKeys.VALUE_ID.key].toString(), value.toString())
    }
}
