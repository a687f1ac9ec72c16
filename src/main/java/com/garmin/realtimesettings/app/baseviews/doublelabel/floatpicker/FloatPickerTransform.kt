package com.garmin.realtimesettings.app.baseviews.doublelabel.floatpicker

import android.content.Context
import androidx.fragment.app.Fragment
import com.garmin.realtimesettings.app.baseviews.doublelabel.DoubleLabelPickerDisplayInformation
import com.garmin.realtimesettings.app.baseviews.doublelabel.DoubleLabelTransform
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.constants.ViewType
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel
import java.util.Locale

/**
 * Turns float picker options into what the picker view needs: a map from each integer part to the
 * decimal-digit strings allowed for it, plus the selected value.
 */
open class FloatPickerTransform(context: Context) : DoubleLabelTransform(context) {


    companion object {
        val logger = LogUtil("FloatPickerTransform")
    }

    override fun getDisplayFromDataModel(
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>,
    ): String {
        logger.d("getDisplayFromDataModel:")
        val floatPickerOptions = settingsViewModel.getFloatPickerOptions(viewAttributeMap)

        /**
         * If the formatted value is present and gives a non-empty display string, use it.
         */
        floatPickerOptions?.formattedValue?.also {
            logger.d("Received float value $it")
            val display = getDisplayStringFromLocalizedBundle(it)
            if (display.isNotEmpty()) {
                return display
            }
        }

        /**
         * Without a usable formatted value an empty string is returned.
         */
        logger.d("Did not get the formatted value. Frame own float value.")
        return ""
    }

    /**
     * Provides the picker resources for number picker. Picker data is part of the return map.
     */
    override fun getMetaDataFromDataModel(
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>,
        viewId: Int,
    ): HashMap<String, Any>? {
        logger.d("getMetaDataFromDataModel: for $viewAttributeMap")

        settingsViewModel.getFloatPickerOptions(viewAttributeMap)?.let { floatPickerOptions ->
            var start = floatPickerOptions.minimum
            val end = floatPickerOptions.maximum
            val granularity = floatPickerOptions.granularity
            val decimalPlaces = floatPickerOptions.precision

            val format = "%." + decimalPlaces + "f"
            // Granularity is rounded to the same precision as the values. For example, precision 1
            // and granularity 0.5 give 0.5.
            val granularityValue = String.format(Locale.ENGLISH, format, granularity).toDouble()

            //Generate accepted values and store them in the linked hash map.
            val decimalValuesMap = LinkedHashMap<Int, MutableList<String>>()
            // Values only rise, so keys arrive in ascending order and tempArray always holds the
            // current key's list. The first pass always creates it because the map starts empty.
            lateinit var tempArray: MutableList<String>

            while (start <= end && granularityValue > 0) {
                // Each value is rounded, and the next one is built from the rounded value, so
                // steps do not drift. Example: minimum 1.0, maximum 2.0, granularity 0.5 and
                // precision 1 give {1: ["0","5"], 2: ["0"]}.
                val startValueFormatted = String.format(Locale.ENGLISH, format, start).toDouble()
                // toInt truncates toward zero, dropping the decimal digits.
                val key = startValueFormatted.toInt()
                // Checking if key exists in the map
                if (decimalValuesMap.containsKey(key).not()) {
                    tempArray = ArrayList()
                    decimalValuesMap[key] = tempArray
                }

                tempArray.add(extractDecimalToString(startValueFormatted, decimalPlaces))
                start = startValueFormatted + granularityValue
            }

            // When minimum exceeds maximum the float picker map is empty, but both keys are still
            // present.
            val floatPickerDataModels: HashMap<String, Any> = hashMapOf(
                ViewKeys.RTS_FLOAT_PICKER.key to decimalValuesMap,
                ViewKeys.RTS_SELECTED_VALUE.key to
                        String.format(
                            Locale.ENGLISH,
                            format,
                            floatPickerOptions.floatValue
                        )
            )

            return floatPickerDataModels
        }
        // Null only when the view model gives no float picker options.
        return null
    }

    /**
     * Get the metadata for the float picker dialog. This method provides information like title,
     * formatted value and measurement unit information.
     */
    override fun getPickerDisplayFromDataModel(
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>,
    ): DoubleLabelPickerDisplayInformation {
        logger.d("getDisplayFromDataModel:")
        val floatPickerOptions = settingsViewModel.getFloatPickerOptions(viewAttributeMap)
        val pickerTitle = getDisplayStringFromLocalizedBundle(floatPickerOptions?.pickerTitle)
        val measurementUnit = getDisplayStringFromLocalizedBundle(floatPickerOptions?.measurementUnit)
        val value = getDisplayStringFromLocalizedBundle(floatPickerOptions?.formattedValue)
        // Value is formatted value and it truly understandable by end user
        return DoubleLabelPickerDisplayInformation(value, pickerTitle, measurementUnit)
    }

    override fun postDataValueFromDisplay(
        fragment: Fragment?,
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>,
        displayValue: Any?,
    ) {
        val rowId = settingsViewModel.getRowID(viewAttributeMap)
        rowId?.let {
            logger.d("postDataValueFromDisplay: for rowID $it")
            settingsViewModel.updateAndNotifyObservers(
                context,
                ViewType.FLOAT_PICKER,
                it,
                displayValue.toString().toFloat(),
            )
        } ?: logger.w("postDataValueFromDisplay: rowID is null for $viewAttributeMap ")
    }

    private fun extractDecimalToString(decimalValue: Double, decimalPlaces: Int): String {
        val format = "%." + decimalPlaces + "f"
        val valueString = String.format(Locale.ENGLISH, format, decimalValue)
        // Keeps only the digits after ".", so 2.05 with two places gives "05". With zero places
        // there is no ".", and "0" is returned.
        return valueString.substringAfter(".", "0")
    }

}
