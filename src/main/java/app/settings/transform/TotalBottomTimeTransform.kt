/*
 * Converts a total bottom-time setting between its stored string and an hours, minutes and seconds
 * picker. getDisplayValue renders the stored value through TimeInterval, or shows a placeholder
 * when the value is empty. getMetaDataFromDataModel builds the range, label and current value for
 * each of the three picker columns. setValueInDataModel turns the picked list back into a
 * TimeInterval total and writes it through the view model.
 */
package app.settings.transform

import android.content.Context
import app.dsl.helpers.SettingsLogger
import app.dsl.helpers.TimeInterval
import app.dsl.helpers.UnitConversions
import com.garmin.android.apps.explore.R.string as StringIds
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.androiddynamicsettings.app.util.LoggingGroup

class TotalBottomTimeTransform(context: Context) : SettingsTransform(context) {

    override val logger = SettingsLogger("TotalBottomTimeTransform", LoggingGroup.BOTTOM_TIME.tag)

    override fun getDisplayValue(viewModel: SettingsViewModel2, viewAttributes: Map<*, *>): String {
        val dataValue = this.getViewValue(viewModel, viewAttributes)
        logger.info("Got data value: $dataValue")
        // An empty stored value shows "--" and is never parsed by TimeInterval.
        return if (dataValue.isNotEmpty()) {
            TimeInterval(dataValue).toString()
        } else {
            "--"
        }
    }

    override fun getMetaDataFromDataModel(viewModel: SettingsViewModel2, viewAttributes: Map<*, *>, valueId: Int): HashMap<String, Any> {
        val dataValue = this.getViewValue(viewModel, viewAttributes)
        // valueId picks the picker column: 1 is hours (0 to 24), and 2 minutes and 3 seconds (0 to
        // 59); any other id gets an empty map. The selected value is added only when the formatted
        // time is non-empty, so an unset setting shows the range with no selection.
        val time = UnitConversions.formatNumberString(dataValue)
        return when(valueId) {
            1 -> {
                hashMapOf<String, Any>(ViewKeys.DS_MINIMUM_VALUE.key to 0,
                                        ViewKeys.DS_MAXIMUM_VALUE.key to 24,
                                        ViewKeys.DS_LABEL_VALUE.key to getLocalizedString(StringIds.HOURS)).also { map ->
                    if (time.isNotEmpty()) {
                        map[ViewKeys.DS_SELECTED_VALUE.key] = TimeInterval(time).hours
                    }
                }
            }
            2 -> {
                hashMapOf<String, Any>(ViewKeys.DS_MINIMUM_VALUE.key to 0,
                        ViewKeys.DS_MAXIMUM_VALUE.key to 59,
                        ViewKeys.DS_LABEL_VALUE.key to getLocalizedString(StringIds.MINUTES)).also { map ->
                    if (time.isNotEmpty()) {
                        map[ViewKeys.DS_SELECTED_VALUE.key] = TimeInterval(time).minutes
                    }
                }
            }
            3 -> {
                hashMapOf<String, Any>(ViewKeys.DS_MINIMUM_VALUE.key to 0,
                        ViewKeys.DS_MAXIMUM_VALUE.key to 59,
                        ViewKeys.DS_LABEL_VALUE.key to getLocalizedString(StringIds.SECONDS)).also { map ->
                    if (time.isNotEmpty()) {
                        map[ViewKeys.DS_SELECTED_VALUE.key] = TimeInterval(time).seconds
                    }
                }
            }
            else -> hashMapOf()
        }
    }

    override fun setValueInDataModel(
        viewModel: SettingsViewModel2,
        viewAttributes: Map<*, *>,
        value: Any?
    ) {
        // Expects hours, minutes and seconds at indices 0 to 2. A list shorter than three or with
        // a non-number entry throws. A value that is not a List, null included, stores an empty
        // string.
        val time = (value as? List<*>)?.run {
            TimeInterval(
                hours = (get(0) as Number).toInt(),
                minutes = (get(1) as Number).toInt(),
                seconds = (get(2) as Number).toInt()
            ).totalSeconds()
        }
        viewModel.updateValueAndNotify(viewAttributes[ViewKeys.VALUE_ID.key].toString(), time ?: "")
    }

    companion object
}
