/*
 * Shows a dialog of three number pickers for hours, minutes and seconds, bounded by metadata from
 * a TimePickerTransform, and posts the chosen time back through that transform when OK is pressed.
 * The public entry is showTimePicker, which inflates the layout, finds the pickers, reads and
 * parses the metadata, frames the picker ranges and then builds the dialog. framePickerView
 * rebuilds a picker and its value list; that list maps each picker index to the real time value it
 * shows. Value-change listeners re-frame minutes and seconds whenever the hour or minute lands on
 * a bound, so the selectable time stays within the minimum and maximum.
 */
package com.garmin.realtimesettings.app.baseviews.doublelabel.timepicker

import com.garmin.welnonix.app.baseviews.doublelabel.timepicker.TimeData
import com.garmin.welnonix.app.baseviews.doublelabel.timepicker.TimePickerTransform
import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.NumberPicker
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.viewcoordinator.UserDialogsHelper
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.welnonix.app.util.NetworkValidator
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

internal class TimePickerView(
    private val fragment: Fragment,
    private var transform: TimePickerTransform,
    private var settingsViewModel: SettingsViewModel,
    private var viewAttributeMap: Map<String, Any?>
) {
    // Get a logger with tag for this class.
    private val logger: LogUtil = LogUtil("TimePicker")

    /**
     * requireContext throws if the fragment is not attached, so this class must be built while the
     * fragment has a context.
     */
    private val context: Context = fragment.requireContext()

    /**
     * Each section layout holds a picker with the same id, so each picker is looked up inside its
     * own section view.
     */
    private lateinit var hoursView: View
    private lateinit var minutesView: View
    private lateinit var secondsView: View
    private lateinit var hoursPicker: NumberPicker
    private lateinit var minutesPicker: NumberPicker
    private lateinit var secondsPicker: NumberPicker

    /**
     * Set by parseMetaData, which must run before any code reads these lateinit fields.
     */
    private lateinit var minimumTime: TimeData
    private lateinit var maximumTime: TimeData
    private lateinit var selectedTime: TimeData
    private var minHours = 0
    private var minMinutes = 0
    private var minSeconds = 0
    /**
     * Index-to-value maps filled by framePickerView; with a granularity of 5, seconds index 3 maps
     * to 15.
     */
    private var hoursValueList = mutableListOf<Int>()
    private var minutesValueList = mutableListOf<Int>()
    private var secondsValueList = mutableListOf<Int>()
    private lateinit var metadata: HashMap<String, Any>

    /**
     * These defaults cover a full day until parseMetaData overwrites them with the metadata
     * bounds.
     */
    private var maxHours = 23
    private var selectedHours = 0
    private var maxMinutes = 59
    private var selectedMinute = 0
    private var maxSeconds = 59
    private var selectedSecond = 0
    /**
     * Only the seconds picker uses this step; hours and minutes always step by 1.
     */
    private var secondsGranularity = 1

    // Method to assign views.
    private fun assignViews(view: View) {
        logger.d("assignViews:")
        hoursView = view.findViewById(R.id.hours_picker)
        hoursPicker = hoursView.findViewById(R.id.single_number_picker_1)

        minutesView = view.findViewById(R.id.minutes_picker)
        minutesPicker = minutesView.findViewById(R.id.single_number_picker_1)

        secondsView = view.findViewById(R.id.seconds_picker)
        secondsPicker = secondsView.findViewById(R.id.single_number_picker_1)
    }

    // Method to display picker.
    private fun displayPicker(view: View) {
        logger.d("displayPicker:")
        val pickerDisplay = transform.getPickerDisplayFromDataModel(settingsViewModel, viewAttributeMap)

        val dialog =
            AlertDialog.Builder(context, R.style.RTSBaseDialogStyle)
                .setTitle(pickerDisplay.displayTitle)
                .setPositiveButton(context.getString(R.string.lbl_ok)) { _, _ ->
                    if (NetworkValidator.isDeviceConnected(fragment)) {
                        val hour: Int
                        val min: Int
                        val sec: Int

                        // The picker value is an index into the list, not the time value; the raw
                        // index is used only when the list is empty.
                        hour = if (hoursValueList.size > 0) {
                            hoursValueList[hoursPicker.value]
                        } else {
                            hoursPicker.value
                        }

                        min = if (minutesValueList.size > 0) {
                            minutesValueList[minutesPicker.value]
                        } else {
                            minutesPicker.value
                        }

                        sec = if (secondsValueList.size > 0) {
                            secondsValueList[secondsPicker.value]
                        } else {
                            secondsPicker.value
                        }

                        // Values are posted in the order hour, minute, second.
                        transform.postDataValueFromDisplay(fragment, settingsViewModel, viewAttributeMap, listOf(hour, min, sec))
                    } else {
                        // The dialog still closes, but nothing is posted.
                        logger.d("showTimePicker: Device is not not connected. So, not doing any device operation.")
                    }
                }
                .setNegativeButton(context.getString(R.string.lbl_cancel), null)
                .setView(view)
                .create()

        UserDialogsHelper.showDialog(dialog, context)
    }

    // Method to frame picker data when maximum hour is selected.
    private fun framePickerForMaximumHour() {
        logger.d("framePickerForMaximumHour:")
        // The current minute is read as an argument before framePickerView clears the list, so the
        // old selection is kept when it is still in range and falls back to the first entry
        // otherwise.
        framePickerView(minutesPicker, 0, maxMinutes, minutesValueList[minutesPicker.value], 1, minutesValueList)
        // The seconds are narrowed only when the minute is at its upper bound. Otherwise they get
        // their full range.
        if (minutesValueList[minutesPicker.value] == maxMinutes) {
            logger.d("framePickerForMinimumHour: maximum minute")
            framePickerView(secondsPicker, 0, maxSeconds, secondsValueList[secondsPicker.value], secondsGranularity, secondsValueList)
        } else {
            framePickerView(secondsPicker, 0, 59, secondsValueList[secondsPicker.value], secondsGranularity, secondsValueList)
        }
    }

    // Method to frame picker data when minimum hour is selected.
    private fun framePickerForMinimumHour() {
        logger.d("framePickerForMinimumHour:")
        // Symmetric to the maximum case: minutes start at minMinutes, and seconds start at
        // minSeconds only when the minute sits at that lower bound.
        framePickerView(minutesPicker, minMinutes, 59, minutesValueList[minutesPicker.value], 1, minutesValueList)
        if (minutesValueList[minutesPicker.value] == minMinutes) {
            logger.d("framePickerForMinimumHour: Minimum minute")
            framePickerView(secondsPicker, minSeconds, 59, secondsValueList[secondsPicker.value], secondsGranularity, secondsValueList)
        } else {
            framePickerView(secondsPicker, 0, 59, secondsValueList[secondsPicker.value], secondsGranularity, secondsValueList)
        }
    }

    // Method to frame picker data when only one hour is available.
    private fun framePickerForOnlyOneHour() {
        logger.d("framePickerForOnlyOneHour:")
        // With bounds 10:15:20 and 10:15:40, minutes become just 15 and the first branch below
        // limits seconds to 20 through 40.
        framePickerView(minutesPicker, minMinutes, maxMinutes, minutesValueList[minutesPicker.value], 1, minutesValueList)
        // If the minute is strictly between minMinutes and maxMinutes, no branch matches and
        // seconds keep the range they already had.
        if (minutesValueList[minutesPicker.value] == minMinutes && minutesValueList[minutesPicker.value] == maxMinutes) {
            logger.d("framePickerForOnlyOneHour: only one minute")
            // These branches select the seconds by the parsed selectedSecond, not by the picker's
            // current value.
            framePickerView(secondsPicker, minSeconds, maxSeconds, selectedSecond, secondsGranularity, secondsValueList)
        } else if (minutesValueList[minutesPicker.value] == minMinutes) {
            logger.d("framePickerForOnlyOneHour: minute is at minimum.")
            framePickerView(secondsPicker, minSeconds, 59, selectedSecond, secondsGranularity, secondsValueList)
        } else if (minutesValueList[minutesPicker.value] == maxMinutes) {
            logger.d("framePickerForOnlyOneHour: minute is at maximum.")
            framePickerView(secondsPicker, 0, maxSeconds, selectedSecond, secondsGranularity, secondsValueList)
        }
    }

    // Method to frame picker view.
    private fun framePickerView(
        picker: NumberPicker,
        minimumPickerValue: Int,
        maximumPickerValue: Int,
        selectedPickerValue: Int,
        granularity: Int,
        valueList: MutableList<Int>
    ): Boolean {
        logger.d("framePickerView:")
        try {
            // The list and the picker are rebuilt together, so index i on the picker always
            // matches valueList[i].
            valueList.clear()
            // Clears the old labels, whose length fits the old range, before the new min and max
            // are set.
            picker.displayedValues = null
            // Counts the values from min to max in steps of granularity, rounded up; 0 to 59 with
            // granularity 5 gives ceil(60 / 5) = 12 entries: 00, 05, ..., 55.
            val numberOfValues = Math.ceil((maximumPickerValue - minimumPickerValue + 1).toDouble() / granularity.toDouble()).toInt()
            val pickerValues = Array(numberOfValues) { "" }
            var pickerIndex = 0
            var value = minimumPickerValue
            while (value <= maximumPickerValue) {
                pickerValues[pickerIndex] = String.format("%02d", value)
                valueList.add(value)
                pickerIndex++
                value += granularity
            }
            picker.minValue = 0
            // pickerIndex now equals the number of values added, so the last valid index is one
            // less.
            picker.maxValue = pickerIndex - 1
            picker.displayedValues = pickerValues

            val index = valueList.indexOf(selectedPickerValue)
            // A selection that is not in the list, such as 17 with granularity 5, gives index -1,
            // so the first entry is selected instead.
            picker.value = if (index < 0) 0 else index
            picker.setFormatter { value -> String.format("%02d", value) }
            return true
        } catch (e: ArrayIndexOutOfBoundsException) {
            // On this exception the picker may be left half-built, and the method returns false.
            logger.eProd("Picker throws " + e.message)
            return false
        }
    }

    // Method to initialize picker lists with data.
    private fun initializePickerList() {
        logger.d("initializePickerList:")
        // Hours get their exact bounds at once; minutes and seconds start at full range and are
        // narrowed by invalidatePickerViews.
        framePickerView(hoursPicker, minHours, maxHours, selectedHours, 1, hoursValueList)
        framePickerView(minutesPicker, 0, 59, selectedMinute, 1, minutesValueList)
        framePickerView(secondsPicker, 0, 59, selectedSecond, secondsGranularity, secondsValueList)
        invalidatePickerViews()

        // When the hour changes, minutes and seconds are narrowed at a bound or widened back to
        // full range in between, each keeping its current value if it is still valid.
        hoursPicker.setOnValueChangedListener { _, _, _ ->
            if (hoursValueList[hoursPicker.value] == minHours) {
                logger.d("hoursPickerChanged: Minimum Hours")
                framePickerForMinimumHour()
            } else if (hoursValueList[hoursPicker.value] == maxHours) {
                logger.d("hoursPickerChanged: maximum Hours")
                framePickerForMaximumHour()
            } else {
                logger.d("hoursPickerChanged: normal hour")
                // A middle hour allows every minute and second, so ranges narrowed earlier are
                // restored.
                framePickerView(minutesPicker, 0, 59, minutesValueList[minutesPicker.value], 1, minutesValueList)
                framePickerView(secondsPicker, 0, 59, secondsValueList[secondsPicker.value], secondsGranularity, secondsValueList)
            }
        }

        // When the minute changes, only seconds are re-framed; their lower or upper limit applies
        // only when both hour and minute sit on the same bound.
        minutesPicker.setOnValueChangedListener { _, _, _ ->
            if (hoursValueList[hoursPicker.value] == minHours && minutesValueList[minutesPicker.value] == minMinutes) {
                logger.d("hoursPickerChanged: Minimum Hour and minimum minute")
                framePickerView(secondsPicker, minSeconds, 59, secondsValueList[secondsPicker.value], secondsGranularity, secondsValueList)
            } else if (hoursValueList[hoursPicker.value] == maxHours && minutesValueList[minutesPicker.value] == maxMinutes) {
                logger.d("hoursPickerChanged: maximum Hour and maximum minute")
                framePickerView(secondsPicker, 0, maxSeconds, secondsValueList[secondsPicker.value], secondsGranularity, secondsValueList)
            } else {
                logger.d("hoursPickerChanged: normal Hour and normal minute")
                framePickerView(secondsPicker, 0, 59, secondsValueList[secondsPicker.value], secondsGranularity, secondsValueList)
            }
        }
    }

    // Method to handle end conditions.
    // Only execute in boundary condition (all values should change according to new settings.).
    private fun invalidatePickerViews() {
        logger.d("invalidatePickerViews:")
        // Minimum and maximum hour being equal means the bounds share one hour, so minutes and
        // seconds may be limited at both ends.
        if (hoursValueList[hoursPicker.value] == minHours && hoursValueList[hoursPicker.value] == maxHours) {
            logger.d("invalidatePickerViews: only one hour in picker.")
            framePickerForOnlyOneHour()
        } else if (hoursValueList[hoursPicker.value] == minHours) {
            logger.d("invalidatePickerViews: hour is at minimum.")
            framePickerForMinimumHour()
        } else if (hoursValueList[hoursPicker.value] == maxHours) {
            logger.d("invalidatePickerViews: hour is at maximum.")
            framePickerForMaximumHour()
        } else {
            // A middle hour keeps the full ranges set by initializePickerList.
            logger.d("invalidatePickerViews: hour is not at end condition.")
        }
    }

    // Method to parse metadata.
    private fun parseMetaData() {
        logger.d("parseMetaData:")
        // A missing key or a value of another type makes the cast null, so the bounds default to
        // 00:00:00 through 23:59:59 and the selection to 00:00:00.
        minimumTime = metadata[ViewKeys.RTS_MINIMUM_VALUE.key] as? TimeData ?: TimeData(0, 0, 0)
        maximumTime = metadata[ViewKeys.RTS_MAXIMUM_VALUE.key] as? TimeData ?: TimeData(23, 59, 59)
        selectedTime = metadata[ViewKeys.RTS_SELECTED_VALUE.key] as? TimeData ?: TimeData(0, 0, 0)
        // Defaults to a step of one second when no Int granularity is given.
        secondsGranularity = metadata[ViewKeys.RTS_GRANULARITY.key] as? Int ?: 1
        minHours = minimumTime.hours
        maxHours = maximumTime.hours
        selectedHours = selectedTime.hours

        minMinutes = minimumTime.minutes
        maxMinutes = maximumTime.minutes
        selectedMinute = selectedTime.minutes

        minSeconds = minimumTime.seconds
        maxSeconds = maximumTime.seconds
        selectedSecond = selectedTime.seconds
    }

    /*This method needs to be called to display picker dailog view*/
    // Method to show time picker.
    fun showTimePicker() {
        logger.d("showTimePicker:")
        // Inflate xml.
        val view: View = View.inflate(context, R.layout.rts_time_picker_dialog, null)

        // Assign views in the inflated layout.
        assignViews(view)

        // Obtain metadata.
        transform.getMetaDataFromDataModel(settingsViewModel, viewAttributeMap)?.let {
            // The metadata must be stored before parseMetaData reads it, and parsing must precede
            // initializePickerList, which uses the parsed bounds.
            metadata = it
            parseMetaData()
            initializePickerList()
            displayPicker(view)
        } ?: run {
            // Without metadata no dialog is shown; the user sees only a short error toast.
            logger.eProd("Did not receive the picker data.")
            Toast.makeText(context, R.string.txt_something_went_wrong_try_again, Toast.LENGTH_SHORT).show()
        }
    }
}
