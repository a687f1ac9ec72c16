/*
 * Builds the day-count label and number-picker bounds for a period cycle length setting, taking
 * its lower bound from one other stored value. getMetaDataFromDataModel reads the first dependency
 * and derives the minimum, maximum and selected values. setValueInDataModel writes the picked
 * number back as a string under the view's VALUE_ID and notifies through the view model.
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

class PeriodCycleLengthTransform(context: Context) : SettingsTransform(context) {

    override val logger = SettingsLogger("PeriodCycleLengthTransform", LoggingGroup.MCT.tag)

    @SuppressLint("StringFormatMatches")
    override fun getDisplayValue(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>): String {
        val currentValue = getViewValue(settingsViewModel, viewAttributeMap)
        logger.info("Period cycle length transform $currentValue")
        // An empty stored value shows "--". Otherwise the number is passed both as the quantity
        // that chooses the plural form and as the format argument.
        return if (currentValue.isNotEmpty()) {
            val periodCycleLengthNumber = UnitConversions.toIntSafe(
                UnitConversions.formatNumberString(
                    currentValue,
                ),
            )
            context.resources.getQuantityString(R.plurals.date_time_format_days_int_param, periodCycleLengthNumber, periodCycleLengthNumber)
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

        // With no dependencies, or a first dependency without a string VALUE_ID, the returned map
        // is empty and no bounds are set.
        dependencies?.firstOrNull()?.let {
            val valueId = it[ViewKeys.VALUE_ID.key] as? String ?: return metaDataMap
            val periodBreakDuration = getDataValueFromDataModel(settingsViewModel, valueId)
            if (periodBreakDuration.isNotEmpty()) {
                // The cycle must be longer than the dependency value: a stored "5" gives a minimum
                // of 6, an empty value falls back to 1, and the maximum is fixed at 365.
                val maximumValue = UnitConversions.toIntSafe(periodBreakDuration) + 1
                logger.info("Period cycle length minimum value $maximumValue")
                metaDataMap[ViewKeys.DS_MINIMUM_VALUE.key] = maximumValue
            } else {
                metaDataMap[ViewKeys.DS_MINIMUM_VALUE.key] = 1
            }
            metaDataMap[ViewKeys.DS_MAXIMUM_VALUE.key] = 365
            val viewValue = getViewValue(settingsViewModel, viewAttributeMap)
            // The selected value is added only when the setting already holds something.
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
