/*
 * Shows, preselects and saves a daily steps goal. Display and metadata both scan the dependencies
 * for the device-goal and user-goal entries and read each one through its VALUE_ID. They prefer
 * the user goal whenever it is positive and fall back to the device goal otherwise. Saving parses
 * the new value as a Long and writes it under this view's VALUE_ID.
 */
package app.settings.transform

import android.content.Context
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.androiddynamicsettings.app.constants.ViewValues
import app.dsl.helpers.SettingsLogger
import app.dsl.helpers.UnitConversions
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.NumberInputTransform

class StepsGoalTransform(context: Context) : NumberInputTransform(context) {

    override val logger = SettingsLogger("StepsGoalTransform")

    override fun getDisplayValue(
        settingsViewModel: SettingsViewModel2,
        viewAttributeMap: Map<*, *>
    ): String {
        // Both goals start at 0, so a missing dependency counts as unset, and a later dependency
        // with the same ID overwrites an earlier one.
        var userGoal = 0
        var deviceGoal = 0
        settingsViewModel.getDependencies(viewAttributeMap)?.forEach { dependent ->
            if (dependent[ViewKeys.ID.key].toString() == ViewValues.DEVICE_GOAL.key) {
                deviceGoal = UnitConversions.toIntSafe(getDataValueFromDataModel(settingsViewModel, dependent[ViewKeys.VALUE_ID.key].toString()))
            }
            if (dependent[ViewKeys.ID.key].toString() == ViewValues.USER_GOAL.key) {
                userGoal = UnitConversions.toIntSafe(getDataValueFromDataModel(settingsViewModel, dependent[ViewKeys.VALUE_ID.key].toString()))
            }
        }
        // Example: user goal 0 with device goal 7500 shows "7500", and user goal 10000 shows
        // "10000" whatever the device goal is. With neither present the result is "0".
        return if (userGoal <= 0) {
            deviceGoal.toString()
        } else {
            userGoal.toString()
        }
    }

    /**
     * The picker selection uses the same user-over-device rule as getDisplayValue, so display and
     * picker agree; no bounds or label are supplied here.
     */
    override fun getMetaDataFromDataModel(
        settingsViewModel: SettingsViewModel2,
        viewAttributeMap: Map<*, *>,
        metaDataKey: Int
    ): HashMap<String, Any> {

        var userGoal = 0
        var deviceGoal = 0
        settingsViewModel.getDependencies(viewAttributeMap)?.forEach { dependent ->
            if (dependent[ViewKeys.ID.key].toString() == ViewValues.DEVICE_GOAL.key) {
                deviceGoal = UnitConversions.toIntSafe(getDataValueFromDataModel(settingsViewModel, dependent[ViewKeys.VALUE_ID.key].toString()))
            }
            if (dependent[ViewKeys.ID.key].toString() == ViewValues.USER_GOAL.key) {
                userGoal = UnitConversions.toIntSafe(getDataValueFromDataModel(settingsViewModel, dependent[ViewKeys.VALUE_ID.key].toString()))
            }
        }

        val value = if (userGoal <= 0) {
            deviceGoal
        } else {
            userGoal
        }

        val metaData = HashMap<String, Any>()
        metaData[ViewKeys.DS_SELECTED_VALUE.key] = value
        return metaData
    }

    override fun setValueInDataModel(
        settingsViewModel: SettingsViewModel2,
        viewAttributeMap: Map<*, *>,
        newValue: Any?
    ) {
        // newValue is turned into a string first, so a null reaches toLongValue as "null". Nothing
        // is written when the view has no VALUE_ID.
        val value = UnitConversions.toLongValue(newValue.toString())
        viewAttributeMap[ViewKeys.VALUE_ID.key]?.let { settingsViewModel.updateValueAndNotify(it.toString(), value) }
    }


}
