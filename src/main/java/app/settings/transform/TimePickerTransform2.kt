/*
 * Converts a time of day stored as seconds since midnight into a 12-hour label and into hour,
 * minute and AM/PM picker columns, then folds the picked columns back into seconds.
 * getDisplayValue and getMetaDataFromDataModel both read the stored value through getViewValue.
 * The dataType argument, one of the companion codes, chooses which column's range and selection to
 * return, and setValueInDataModel expects the three columns in hour, minute, period order.
 */
package app.settings.transform

import android.content.Context
import android.text.format.DateUtils
import app.dsl.helpers.SettingsLogger
import app.dsl.helpers.UnitConversions
import com.garmin.android.apps.explore.R.string as StringIds
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.welnonix.app.constants.ViewKeys
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

/**
 * Get the value from viewAttributeMap to display it in 12 hour clock format.
 * Use viewAttributeMap to set required metaData
 * @param context
 */
open class TimePickerTransform2(context: Context) : SettingsTransform(context) {

    override val logger = SettingsLogger("TimePickerTransform")

    override fun getDisplayValue(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>): String {
        val dataViewStored = getViewValue(settingsViewModel, viewAttributeMap)
        logger.info("Time Picker data value $dataViewStored")
        if (dataViewStored.isNotEmpty()) {
            val totalSecondsSinceMidnight = UnitConversions.toLongValue(dataViewStored)
            // The seconds are printed as a UTC instant on the epoch day, so no time-zone offset
            // shifts the clock: 52200 seconds is 14:30 and prints as "2:30 PM".
            return DateTimeFormat.forPattern("h:mm a").withZone(DateTimeZone.UTC).print(DateTime(totalSecondsSinceMidnight.times(DateUtils.SECOND_IN_MILLIS)))
        }
        return "--"
    }

    override fun getMetaDataFromDataModel(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>, dataType: Int): HashMap<String, Any> {
        val currentTimeValue = getViewValue(settingsViewModel, viewAttributeMap)
        val totalMillis = UnitConversions.toLongValue(currentTimeValue) * DateUtils.SECOND_IN_MILLIS
        val totalHours = TimeUnit.HOURS.convert(totalMillis, TimeUnit.MILLISECONDS)
        // Any dataType other than the three companion codes gives an empty map.
        return when (dataType) {
            DS_HOURS -> {
                // Hours 0 to 23 map onto a 1 to 12 dial: 0 becomes 12, 13 becomes 1, and 12 stays
                // 12.
                val currentHour = totalHours.toInt().let {
                    if (it > 12) {
                        it - 12
                    } else if (it == 0) {
                        it + 12
                    } else it
                }
                hashMapOf(
                    ViewKeys.DS_MINIMUM_VALUE.key to 1,
                    ViewKeys.DS_MAXIMUM_VALUE.key to 12,
                    ViewKeys.DS_SELECTED_VALUE.key to currentHour,
                )
            }

            DS_MINUTES -> {
                // Minutes come from what is left after the whole hours: 52200 seconds gives 14
                // hours with 1,800,000 ms left over, which is 30 minutes.
                val remainMillis = totalMillis - 1L * TimeUnit.HOURS.toMillis(totalHours)
                val minutes = TimeUnit.MINUTES.convert(remainMillis, TimeUnit.MILLISECONDS)
                // The picker labels are two-digit strings from "00" to "59", indexed by minute.
                val minuteValues = DecimalFormat("00").let { dF -> Array(60) { dF.format(it) } }
                hashMapOf(
                    ViewKeys.DS_MINIMUM_VALUE.key to 0,
                    ViewKeys.DS_MAXIMUM_VALUE.key to 59,
                    ViewKeys.DS_POSSIBLE_VALUES.key to minuteValues,
                    ViewKeys.DS_SELECTED_VALUE.key to minutes.toInt(),
                )
            }

            DS_PERIOD -> {
                val amPmValues = arrayOf(
                    context.getString(StringIds.settings_morning_abbreviation),
                    context.getString(StringIds.settings_evening_abbreviation),
                )
                hashMapOf(
                    ViewKeys.DS_MINIMUM_VALUE.key to 0,
                    ViewKeys.DS_MAXIMUM_VALUE.key to 1,
                    ViewKeys.DS_POSSIBLE_VALUES.key to amPmValues,
                    ViewKeys.DS_SELECTED_VALUE.key to if (totalHours >= 12) 1 else 0,
                )
            }

            else -> HashMap()
        }
    }

    /**
     * Only list data is written; any other data leaves the stored value unchanged.
     */
    override fun setValueInDataModel(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>, data: Any?) {
        (data as? List<Number>)?.also { currentValue ->
            val hour = currentValue[0].toInt()
            val minutes = currentValue[1].toInt()
            val meridiem = currentValue[2].toInt() // 0 for AM and 1 for PM
            // 12 AM and 12 PM both start from hour zero before the PM offset is added
            val hourOfDay = if (hour == 12) 0 else hour
            // For example, [2, 30, 1] gives 7200 + 1800 + 43200 = 52200 (2:30 PM), and [12, 0, 0]
            // gives 0, which is midnight.
            val totalSecondsSinceStartOfDay = TimeUnit.HOURS.toSeconds(hourOfDay.toLong()) +
                TimeUnit.MINUTES.toSeconds(minutes.toLong()) +
                (if (meridiem == 1) TimeUnit.HOURS.toSeconds(12L) else 0L)
            settingsViewModel.updateValueAndNotify((viewAttributeMap[ViewKeys.VALUE_ID.key]).toString(), totalSecondsSinceStartOfDay)
        }
    }

    /**
     * These are the column codes passed as dataType to getMetaDataFromDataModel.
     */
    companion object {
        const val DS_HOURS = 1
        const val DS_MINUTES = 2
        const val DS_PERIOD = 3
    }
}
