/*
 * Builds the day-count label and picker bounds for a period duration setting, capping the upper
 * bound by one dependency's stored value. getDisplayValue formats the stored number as a plural
 * day string, or "--" when it is empty. getMetaDataFromDataModel derives the bounds and selected
 * value from the first dependency, and setValueInDataModel stores the picked value as a string and
 * notifies through the view model.
 */
package app.settings.transform

import android.annotation.SuppressLint
import android.content.Context
import app.dsl.helpers.SettingsLogger
import app.dsl.helpers.UnitConversions
import com.garmin.android.apps.explore.R
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.androiddynamicsettings.app.util.LoggingGroup

class PeriodDurationTransform(context: Context) : SettingsTransform(context) {

    override val logger = SettingsLogger("PeriodDurationTransform", LoggingGroup.MCT.tag)

    @SuppressLint("StringFormatMatches")
    override fun getDisplayValue(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>): String {
        val currentValue = getViewValue(settingsViewModel, viewAttributeMap)
        logger.info("Period period duration transform $currentValue")
        return if (currentValue.isNotEmpty()) {
            val periodDurationNumber = UnitConversions.toIntSafe(
                UnitConversions.formatNumberString(
                    currentValue,
                ),
            )
            context.resources.getQuantityString(R.plurals.date_time_format_days_int_param, periodDurationNumber, periodDurationNumber)
        } else {
            "--"
        }
    }

    override fun getMetaDataFromDataModel(
        settingsViewModel: SettingsViewModel2,
        viewAttributeMap: Map<*, *>,
        dataType: Int,
    ): HashMap<String, Any> {
        val dependencies = settingsViewModel.getDependencies(viewAttributeMap)
        val metaDataMap = HashMap<String, Any>()

        // Without dependencies, or when the first one has no string VALUE_ID, an empty map is
        // returned, so neither bound is set.
        dependencies?.firstOrNull()?.let {
            val valueId = it[ViewKeys.VALUE_ID.key] as? String ?: return metaDataMap
            val periodBreakDuration = getDataValueFromDataModel(settingsViewModel, valueId)
            // The minimum is 1 whatever the dependency holds.
            metaDataMap[ViewKeys.DS_MINIMUM_VALUE.key] = 1
            if (periodBreakDuration.isNotEmpty()) {
                // The duration must stay below the dependency value and never exceed 100: a stored
                // "28" gives a maximum of 27, "150" gives 100, and an empty value gives the
                // default 100.
                val minimumValue = UnitConversions.toIntSafe(periodBreakDuration) - 1
                val maximumValue = Math.min(minimumValue, 100)
                logger.info("Period cycle length maximum value $maximumValue")
                metaDataMap[ViewKeys.DS_MAXIMUM_VALUE.key] = maximumValue
            } else {
                logger.info("Period cycle maximum not found - set to default 100")
                metaDataMap[ViewKeys.DS_MAXIMUM_VALUE.key] = 100
            }
            // The selected value is set only when the setting already has a stored value.
            val viewValue = getViewValue(settingsViewModel, viewAttributeMap)
            if (viewValue.isNotEmpty()) {
                metaDataMap[ViewKeys.DS_SELECTED_VALUE.key] = UnitConversions.toIntSafe(viewValue)
            }
        }
        return metaDataMap
    }

    override fun setValueInDataModel(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>, data: Any?) {
        settingsViewModel.updateValueAndNotify((viewAttributeMap[ViewKeys.VALUE_ID.key]).toString(), data.toString())
    }
}
