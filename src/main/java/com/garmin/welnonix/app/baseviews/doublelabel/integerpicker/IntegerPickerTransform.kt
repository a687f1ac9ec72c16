/*
 * Adapts integer picker settings to the double-label transform methods. Each override first asks
 * the SettingsViewModel for the IntegerPickerOptions matching the view attributes. It then turns
 * them into a summary string, the picker's labels, or a metadata map of bounds and the selected
 * value. A value chosen in the picker goes back through updateAndNotifyObservers, tagged as
 * INTEGER_PICKER.
 */
package com.garmin.welnonix.app.baseviews.doublelabel.integerpicker

import android.content.Context
import androidx.fragment.app.Fragment
import com.garmin.realtimesettings.app.baseviews.doublelabel.DoubleLabelPickerDisplayInformation
import com.garmin.realtimesettings.app.baseviews.doublelabel.DoubleLabelTransform
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.constants.ViewType
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

open class IntegerPickerTransform(
    context: Context
) : DoubleLabelTransform(context) {

    override fun getDisplayFromDataModel(
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>
    ): String {
        val integerPickerOptions = settingsViewModel.getIntegerPickerOptions(viewAttributeMap)
        var display = ""

        // Only the formatted value is used. Null options, a null bundle or an empty resolved
        // string all end in the same empty-string result.
        integerPickerOptions?.formattedValue?.let {
            display = getDisplayStringFromLocalizedBundle(it)
            if (display.isNotEmpty()) return display
        }

        return ""
    }

    override fun getPickerDisplayFromDataModel(
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>
    ): DoubleLabelPickerDisplayInformation {
        val integerPickerOptions = settingsViewModel.getIntegerPickerOptions(viewAttributeMap)
        // Null options are passed on as null bundles, leaving any fallback to
        // getDisplayStringFromLocalizedBundle.
        val pickerTitle = getDisplayStringFromLocalizedBundle(integerPickerOptions?.pickerTitle)
        val measurementUnit = getDisplayStringFromLocalizedBundle(integerPickerOptions?.measurementUnit)
        val formattedValue = getDisplayStringFromLocalizedBundle(integerPickerOptions?.formattedValue)

        return DoubleLabelPickerDisplayInformation(
            formattedValue,
            pickerTitle,
            measurementUnit
        )
    }

    /**
     * This function extracts the metadata from dataModel depending on transform.
     * @return HashMap<String, Any>?
     */
    override fun getMetaDataFromDataModel(
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>,
        viewId: Int
    ): HashMap<String, Any>? {
        val integerPickerOptions = settingsViewModel.getIntegerPickerOptions(viewAttributeMap)
        // A granularity of zero or below is replaced by 1, so the picker is always given a
        // positive step. For example, 0 becomes 1 while 5 stays 5.
        val granularity = if (integerPickerOptions != null && integerPickerOptions.granularity > 0) {
            integerPickerOptions.granularity
        } else {
            1
        }
        // When no options exist, the result is null rather than a map filled with defaults.
        return integerPickerOptions?.let {
            hashMapOf<String, Any>(
                ViewKeys.RTS_MINIMUM_VALUE.key to it.minimum,
                ViewKeys.RTS_MAXIMUM_VALUE.key to it.maximum,
                ViewKeys.RTS_SELECTED_VALUE.key to it.integerValue,
                ViewKeys.RTS_GRANULARITY.key to granularity
            )
        }
    }

    override fun postDataValueFromDisplay(
        fragment: Fragment?,
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>,
        displayValue: Any?
    ) {
        // The update is skipped when the row id cannot be resolved or no value was chosen. The
        // value is sent as a string, so an Int 25 becomes "25".
        val rowId = settingsViewModel.getRowID(viewAttributeMap)
        if (rowId != null && displayValue != null) {
            settingsViewModel.updateAndNotifyObservers(
                context,
                ViewType.INTEGER_PICKER,
                rowId,
                displayValue.toString())
        }
    }
}
