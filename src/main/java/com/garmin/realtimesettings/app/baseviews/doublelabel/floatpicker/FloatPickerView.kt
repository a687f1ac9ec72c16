package com.garmin.realtimesettings.app.baseviews.doublelabel.floatpicker

import android.app.AlertDialog
import android.view.View
import android.widget.NumberPicker
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.viewcoordinator.UserDialogsHelper
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.welnonix.app.util.NetworkValidator
import com.garmin.realtimesettings.app.util.setRtsText
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

/**
 * Shows a dialog with two NumberPickers, one for the integer part and one for the decimal digits
 * allowed for it. The chosen value is posted through the transform.
 */
class FloatPickerView(
    private val fragment: Fragment,
    private var transform: FloatPickerTransform,
    private var settingsViewModel: SettingsViewModel,
    private var viewAttributeMap: Map<String, Any?>,
) {
    private val logger = LogUtil("FloatPickerView")

    private lateinit var numberPicker: NumberPicker
    private lateinit var decimalPicker: NumberPicker
    private lateinit var floatPickerUnit: StyledTextView
    private lateinit var numberView: View
    private lateinit var decimalView: View

    // Stores number picker strings
    private var displayedNumberArray: Array<String?> = arrayOf()

    // Stores decimal picker strings
    private var displayedDecimalArray: Array<String?> = arrayOf()

    fun showFloatPicker() {
        val floatView =
            View.inflate(fragment.requireContext(), R.layout.rts_float_picker, null)
        // Views must be assigned first, because configurePickers and showFloatPickerDialog use
        // these lateinit fields.
        assignViews(floatView)
        configurePickers()
        showFloatPickerDialog(floatView)
    }

    /**
     * Assigns the integer & decimal number pickers, float picker unit from view
     */
    private fun assignViews(view: View) {
        numberView = view.findViewById(R.id.number_picker)
        numberPicker =
            numberView.findViewById(R.id.single_number_picker_1)
        decimalView = view.findViewById(R.id.decimal_picker)
        decimalPicker =
            decimalView.findViewById(R.id.single_number_picker_1)
        floatPickerUnit = view.findViewById(R.id.float_picker_unit)
    }

    /**
     * Fetches the picker information from the transform and
     * configures/sets the properties for Number & Decimal Pickers.
     */
    private fun configurePickers() {
        val pickerDataMap =
            transform.getMetaDataFromDataModel(settingsViewModel, viewAttributeMap, 1)
        if (pickerDataMap.isNullOrEmpty()) {
            logger.d("configurePickers: Unable to get picker information.")
            Toast.makeText(
                fragment.requireContext(),
                R.string.txt_something_went_wrong_try_again,
                Toast.LENGTH_SHORT
            ).show()
            // Only picker setup is skipped here. showFloatPicker still goes on to open the dialog.
            return
        }
        frameNumberPicker(numberPicker, decimalPicker, pickerDataMap)
        addLimit(pickerDataMap)
    }

    /**
     * Displays float picker in dialog and assigns listeners on the buttons
     */
    private fun showFloatPickerDialog(floatView: View) {
        val dialog: AlertDialog
        val pickerDisplayFromDataModel =
            transform.getPickerDisplayFromDataModel(settingsViewModel, viewAttributeMap)
        floatPickerUnit.setRtsText(pickerDisplayFromDataModel.measurementUnit)

        dialog = AlertDialog.Builder(floatView.context, R.style.RTSBaseDialogStyle)
            .setTitle(pickerDisplayFromDataModel.displayTitle)
            .setPositiveButton(fragment.requireContext().getString(R.string.lbl_ok)) { _, _ ->
                /**
                 * Check if the device is connected before performing the device operations
                 */
                if (displayedNumberArray.isEmpty()) return@setPositiveButton
                if (NetworkValidator.isDeviceConnected(fragment)) {
                    // Picker values are indexes into the displayed arrays, not the numbers
                    // themselves.
                    val enteredDecimalValue =
                        displayedDecimalArray[decimalPicker.value] ?: decimalPicker.value.toString()
                    // The parts are joined as "integer.decimal", so "12" and "05" give "12.05",
                    // which the transform parses as a float.
                    val completeFloatValue =
                        "${displayedNumberArray[numberPicker.value]}.${enteredDecimalValue}"
                    transform.postDataValueFromDisplay(
                        fragment,
                        settingsViewModel,
                        viewAttributeMap,
                        completeFloatValue
                    )
                } else {
                    logger.d("showFloatPickerDialog: Device is not not connected. So, not doing any device operation.")
                }
            }
            .setNegativeButton(floatView.context.getString(R.string.lbl_cancel), null)
            .setView(floatView)
            .create()
        UserDialogsHelper.showDialog(dialog, fragment.requireContext())
    }

    /**
     * Sets the integer & decimal number pickers from the linked hash map.
     * <br>The linked hash map is equivalent of Map<Int, MutableList<String>>
     * <br>- **Key:** Map.keySet<Int>() returns the key set
     * <br>- **Value:** Map.get(?) returns the associated array of the key.
     */
    private fun frameNumberPicker(
        numberPicker: NumberPicker,
        decimalPicker: NumberPicker,
        optionsMap: HashMap<String, Any>
    ) {
        // if option map contains the float picker fetched from data
        if (optionsMap.containsKey(ViewKeys.RTS_FLOAT_PICKER.key)) {
            val numberMutableMap =
                optionsMap[ViewKeys.RTS_FLOAT_PICKER.key] as? MutableMap<Int, MutableList<String>>
            if (!numberMutableMap.isNullOrEmpty()) {
                val map = numberMutableMap
                // Keys keep the transform's insertion order, which is ascending, so picker index i
                // stands for the integer arrayOfProperties[i].
                val arrayOfProperties: IntArray = map.keys.toIntArray()
                if (arrayOfProperties.isNotEmpty()) {
                    displayedNumberArray = arrayOfNulls(arrayOfProperties.size)
                    for (i in arrayOfProperties.indices) {
                        displayedNumberArray[i] = arrayOfProperties[i].toString()
                    }
                    //Setting minimum, maximum values and array to the number picker.
                    numberPicker.minValue = 0
                    // The range is set before displayedValues because NumberPicker rejects a
                    // displayed array shorter than its range.
                    numberPicker.maxValue = displayedNumberArray.size - 1
                    numberPicker.displayedValues = displayedNumberArray

                    var integerPart = displayedNumberArray[0]?.toInt() ?: 0
                    var decimalPart = "0"

                    // Extract decimal and integer value passed to frame the float dialer
                    var numberIndex = 0
                    if (optionsMap.containsKey(ViewKeys.RTS_SELECTED_VALUE.key)) {
                        val enteredValue =
                            optionsMap[ViewKeys.RTS_SELECTED_VALUE.key] as? String
                        // A selected value that is missing or has no ".", as with zero decimal
                        // places ("5"), is treated as "0.0".
                        val splitValue = if (enteredValue.isNullOrEmpty() || enteredValue.contains(".").not()) {
                            "0.0"
                        } else {
                            enteredValue
                        }.split(".")
                        // integerPart becomes the selected integer. It is used below as the key
                        // for the decimal list.
                        integerPart = splitValue[0].toInt()
                        if (splitValue.isNotEmpty()) {
                            numberIndex = displayedNumberArray.indexOf(splitValue[0])
                            if (numberIndex < 0) {
                                numberIndex = 0
                                integerPart = arrayOfProperties[0]
                            } //Default to minimum value
                            numberPicker.value = numberIndex
                            decimalPart = splitValue[1]
                        }
                    }

                    /**
                     * Getting the array of decimals which can be accepted for the received integer passed
                     * Default to array of decimals for the minimum value
                     */
                    val acceptedDecimalArray =
                        map[integerPart] ?: map[numberIndex]

                    // The decimal list is looked up with the selected integer as key. If that key
                    // is absent, numberIndex is tried as a key instead.
                    acceptedDecimalArray?.let { decimalArray ->
                        displayedDecimalArray = arrayOfNulls(decimalArray.size)
                        for (i in decimalArray.indices) {
                            displayedDecimalArray[i] = decimalArray[i]
                        }

                        // Set the corresponding decimal values for the selected integer value
                        decimalPicker.minValue = 0
                        // Same ordering as for the integer picker: the range first, then the
                        // displayed array.
                        decimalPicker.maxValue = displayedDecimalArray.size - 1
                        decimalPicker.displayedValues = displayedDecimalArray

                        decimalPicker.value = displayedDecimalArray.indexOf(decimalPart)
                    } ?: run {
                        logger.eProd("Did not get the decimal values.")
                        // Keeps one entry so the OK handler still finds index 0 in the decimal
                        // array.
                        displayedDecimalArray = arrayOf("0")
                    }
                } else {
                    logger.eProd("Did not get the integer values.")
                }
            } else {
                logger.eProd("Did not receive number picker values")
            }
        }
    }

    /**
     * Adds limits for the number & decimal picker
     */
    private fun addLimit(optionsMap: HashMap<String, Any>) {
        // On every integer change, the decimal picker is rebuilt with the decimals allowed for the
        // new integer.
        numberPicker.setOnValueChangedListener { _, _, _ ->
            val numberMutableMap =
                optionsMap[ViewKeys.RTS_FLOAT_PICKER.key] as? MutableMap<Int, MutableList<String>>
            numberMutableMap?.let { map ->
                val selectedDecimal = displayedDecimalArray[decimalPicker.value]

                // numberPicker.value is the picker index, so the integer it shows is used as the map
                // key.
                val acceptedDecimalArray =
                    displayedNumberArray[numberPicker.value]?.toInt()?.let { map[it] } // getting the accepted decimal values

                acceptedDecimalArray?.let {
                    displayedDecimalArray = arrayOfNulls(it.size)
                    for (i in it.indices) {
                        displayedDecimalArray[i] = it[i]
                    }

                    // Set the corresponding decimal values for the selected integer value
                    // Ensure the previous decimal values are cleared before setting new values.
                    decimalPicker.displayedValues = null
                    // Range first, then the displayed array, because NumberPicker checks the array
                    // length against the range.
                    decimalPicker.minValue = 0
                    decimalPicker.maxValue = displayedDecimalArray.size - 1
                    decimalPicker.displayedValues = displayedDecimalArray
                    var index = displayedDecimalArray.indexOf(selectedDecimal)
                    // A decimal the new integer does not allow falls back to the first entry. For
                    // example, moving from 1.5 to 2, when 2 allows only "0", selects "0".
                    if (index < 0) {
                        index = 0
                    }
                    decimalPicker.value = index
                } //Setting the new array to the decimal
            }
        }
    }
}
