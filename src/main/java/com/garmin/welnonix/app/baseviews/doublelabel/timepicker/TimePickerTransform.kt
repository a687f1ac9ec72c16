/*
 * Turns the time picker options held by SettingsViewModel into display strings and picker
 * metadata, and on the way back into a seconds value to save. Each read method fetches the options
 * through getTimePickerOptions using the view attributes. getMetaDataFromDataModel splits second
 * counts into TimeData through getTimeData. postDataValueFromDisplay receives the picked hours,
 * minutes and seconds, recombines them into total seconds and hands them to
 * updateAndNotifyObservers for the row.
 */
package com.garmin.welnonix.app.baseviews.doublelabel.timepicker

import android.content.Context

import androidx.fragment.app.Fragment

import com.garmin.realtimesettings.app.baseviews.doublelabel.DoubleLabelPickerDisplayInformation
import com.garmin.realtimesettings.app.baseviews.doublelabel.DoubleLabelTransform
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.constants.ViewType
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

import java.util.concurrent.TimeUnit

open class TimePickerTransform(context: Context) : DoubleLabelTransform(context) {

    /**
     * Splits a second count into whole hours, then whole minutes of the rest, then the seconds
     * left over; for example, 3725 gives 1 hour, 1 minute and 5 seconds.
     */
    private fun getTimeData(totalSeconds: Long): TimeData {
        val hours = (totalSeconds / (60 * 60)).toInt()
        val minutes = ((totalSeconds - (hours * 60 * 60)) / 60).toInt()
        val remainingSeconds = (totalSeconds - ((hours * 60 * 60) + (minutes * 60))).toInt()
        return TimeData(hours, minutes, remainingSeconds)
    }

    override fun getDisplayFromDataModel(
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>
    ): String {
        settingsViewModel.getTimePickerOptions(viewAttributeMap)?.let { timePickerOptions ->
            return getDisplayStringFromLocalizedBundle(timePickerOptions.formattedValue)
        }
        // Empty text is shown when the view model has no options for these attributes.
        return ""
    }

    override fun getPickerDisplayFromDataModel(
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>
    ): DoubleLabelPickerDisplayInformation {
        val timePickerOptions = settingsViewModel.getTimePickerOptions(viewAttributeMap)
        val pickerTitle = getDisplayStringFromLocalizedBundle(timePickerOptions?.pickerTitle)
        val optionTitles = getDisplayStringFromLocalizedBundle(timePickerOptions?.formattedValue)
        return DoubleLabelPickerDisplayInformation(optionTitles, pickerTitle)
    }

    override fun getMetaDataFromDataModel(
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>,
        viewId: Int
    ): HashMap<String, Any> {
        val timePickerOptions = settingsViewModel.getTimePickerOptions(viewAttributeMap)
        val seconds = timePickerOptions?.seconds
        // A zero or negative step, or no options at all, falls back to a step of 1.
        val granularity = when {
            timePickerOptions?.granularity != null && timePickerOptions.granularity > 0 -> timePickerOptions.granularity.toInt()
            else -> 1
        }

        // Because seconds, minimum and maximum are non-null in TimePickerOptions, these fallbacks
        // (0:00:00 for the current value and the lower limit, 23:59:59 for the upper limit) apply
        // only when the options object itself is null.
        val current = seconds?.let { getTimeData(it) } ?: TimeData(0, 0, 0)
        val minTime = timePickerOptions?.minimum?.let { getTimeData(it) } ?: TimeData(0, 0, 0)
        val maxTime = timePickerOptions?.maximum?.let { getTimeData(it) } ?: TimeData(23, 59, 59)

        return hashMapOf(
            ViewKeys.RTS_MINIMUM_VALUE.key to minTime,
            ViewKeys.RTS_MAXIMUM_VALUE.key to maxTime,
            ViewKeys.RTS_GRANULARITY.key to granularity,
            ViewKeys.RTS_SELECTED_VALUE.key to current
        )
    }

    override fun postDataValueFromDisplay(fragment: Fragment?, settingsViewModel: SettingsViewModel, viewAttributeMap: Map<String, Any?>, displayValue: Any?) {
        (displayValue as? List<*>)?.let {
            // Expects a list of at least three numbers ordered hours, minutes, seconds; for
            // example, [1, 30, 15] becomes 3600 + 1800 + 15 = 5415 seconds.
            val hours = (it[0] as Number).toInt()
            val minutes = (it[1] as Number).toInt()
            val seconds = (it[2] as Number).toInt()

            val secondsValue = TimeUnit.HOURS.toSeconds(hours.toLong()) + TimeUnit.MINUTES.toSeconds(minutes.toLong()) + seconds
            // Nothing is saved when no row ID can be found for these attributes.
            settingsViewModel.getRowID(viewAttributeMap)?.let { rowId ->
                settingsViewModel.updateAndNotifyObservers(context, ViewType.TIME_PICKER, rowId.toInt(), secondsValue)
            }
        }
    }
}
