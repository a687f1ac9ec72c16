/*
 * Builds and shows a dialog for picking an integer setting value. showIntegerPicker inflates the
 * layout, fills the NumberPicker from metadata supplied by the transform, then opens an
 * AlertDialog whose OK button sends the chosen value back through the transform. When the metadata
 * has a granularity, the picker works on positions, and displayValueList turns each position back
 * into the real value; otherwise the picker value is the data value itself. The views are
 * lateinit, so assignViews must run before the other two steps.
 */
package com.garmin.realtimesettings.app.baseviews.doublelabel.integerpicker

import com.garmin.welnonix.app.baseviews.doublelabel.integerpicker.IntegerPickerTransform
import android.app.AlertDialog
import android.view.View
import android.widget.NumberPicker
import androidx.fragment.app.Fragment
import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.viewcoordinator.UserDialogsHelper
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.realtimesettings.app.util.Conversions
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.welnonix.app.util.NetworkValidator
import com.garmin.realtimesettings.app.util.setRtsText
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

internal class IntegerPickerView(
    private val fragment: Fragment,
    private val transform: IntegerPickerTransform,
    private val settingsViewModel: SettingsViewModel,
    private val viewAttributeMap: Map<String, Any?>
) {
    private val logger = LogUtil("SingleNumberPicker")
    private lateinit var view: View
    private lateinit var numberView: View
    private lateinit var numberPicker: NumberPicker
    private lateinit var numberPickerUnit: StyledTextView
    private val context = fragment.requireContext()
    /**
     * Holds the real values in stepped mode, in picker order, and stays empty in plain min/max
     * mode; the dialog and the selected-value step both check whether it is empty to decide
     * between looking up a position and using the raw picker value.
     */
    private val displayValueList = ArrayList<Int>()

    private fun assignViews() {
        view = View.inflate(context, R.layout.rts_integer_picker_view, null)
        // The NumberPicker sits inside the number_picker container, so it is looked up from that
        // container rather than from the root view.
        numberView = view.findViewById(R.id.number_picker)
        numberPicker = numberView.findViewById(R.id.single_number_picker_1)
        numberPickerUnit = view.findViewById(R.id.integer_picker_unit)
    }

    private fun displayPicker() {
        val options = transform.getPickerDisplayFromDataModel(settingsViewModel, viewAttributeMap)
        numberPickerUnit.setRtsText(options.measurementUnit)
        val alertDialog =
            AlertDialog.Builder(context, R.style.RTSBaseDialogStyle)
                .setTitle(options.displayTitle)
                .setPositiveButton(context.getString(R.string.lbl_ok)) { _, _ ->
                    if (NetworkValidator.isDeviceConnected(fragment)) {
                        // In stepped mode the picker value is a position, e.g. list [10, 15, 20]
                        // with picker value 2 posts 20.
                        val dataValueFromDisplay = if (displayValueList.size > 0) {
                            displayValueList[numberPicker.value]
                        } else numberPicker.value
                        transform.postDataValueFromDisplay(
                            fragment,
                            settingsViewModel,
                            viewAttributeMap,
                            dataValueFromDisplay
                        )
                    } else logger.d(
                        "showIntegerPicker: Device is not not connected. So, not doing any device operation."
                    )
                }
                .setNegativeButton(context.getString(R.string.lbl_cancel), null)
                .setView(view)
                .create()
        UserDialogsHelper.showDialog(alertDialog, context)
    }

    private fun frameNumberPickerValues(numberPicker: NumberPicker) {
        logger.d("frameNumberPickerValues: ")
        val metaData =
            transform.getMetaDataFromDataModel(settingsViewModel, viewAttributeMap, 0)
        if (!metaData.isNullOrEmpty() && metaData.containsKey(ViewKeys.RTS_GRANULARITY.key)) {
            val minimumValue =
                Conversions.toInt(metaData[ViewKeys.RTS_MINIMUM_VALUE.key].toString())
            val maximumValue =
                Conversions.toInt(metaData[ViewKeys.RTS_MAXIMUM_VALUE.key].toString())
            val granularity =
                Conversions.toInt(metaData[ViewKeys.RTS_GRANULARITY.key].toString())
            // Integer division drops any remainder, e.g. min 0, max 7, granularity 3 gives
            // interval 2 and size 3, and the loop adds 0, 3 and 6 before 9 passes the maximum.
            var interval = (maximumValue - minimumValue) / granularity
            val size = interval + 1
            // A maximum below the minimum can make size zero or negative; in that case the picker
            // is hidden instead of being filled.
            if (size > 0) {
                val numberArray = Array(size) { "" }
                var counter = 0
                var amount = minimumValue
                while (amount <= maximumValue) {
                    numberArray[counter] = amount.toString()
                    displayValueList.add(amount)
                    counter += 1
                    amount += granularity
                }
                // The picker runs over positions 0..interval, and displayedValues shows the real
                // numbers as labels, one for each position.
                numberPicker.minValue = 0
                numberPicker.maxValue = interval
                numberPicker.displayedValues = numberArray
            } else {
                logger.eProd("Size for the integer array is less than 0. Mininum value is greater than maximum value.")
                numberPicker.visibility = View.GONE
            }
        } else if (!metaData.isNullOrEmpty()) {
            // With no granularity the picker shows the raw minimum-to-maximum range, so its value
            // is the data value itself.
            numberPicker.minValue =
                Conversions.toInt(metaData[ViewKeys.RTS_MINIMUM_VALUE.key].toString())
            numberPicker.maxValue =
                Conversions.toInt(metaData[ViewKeys.RTS_MAXIMUM_VALUE.key].toString())
        } else {
            logger.e("frameNumberPicker: Missing a necessary value")
            numberPicker.visibility = View.GONE
        }
        // The stored selection is a real value, so in stepped mode it is turned into a position
        // with indexOf before the picker is set.
        if (!metaData.isNullOrEmpty() && metaData.containsKey(ViewKeys.RTS_SELECTED_VALUE.key)) {
            val selectedValue = metaData[ViewKeys.RTS_SELECTED_VALUE.key] as Int
            if (displayValueList.size > 0) {
                numberPicker.value = displayValueList.indexOf(selectedValue)
            } else numberPicker.value = selectedValue
        }
    }

    /**
     * Public entry point; the order matters because framing needs the inflated picker and the
     * dialog needs the framed view.
     */
    fun showIntegerPicker() {
        logger.d("showNumberPicker: ")
        assignViews()
        frameNumberPickerValues(numberPicker)
        displayPicker()
    }
}
