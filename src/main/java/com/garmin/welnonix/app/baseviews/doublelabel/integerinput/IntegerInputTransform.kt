package com.garmin.welnonix.app.baseviews.doublelabel.integerinput

import android.content.Context

import androidx.fragment.app.Fragment

import com.garmin.realtimesettings.app.baseviews.doublelabel.DoubleLabelTransform
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.constants.ViewType
import com.garmin.realtimesettings.app.util.Conversions
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

/**
 * Class containing functions used for data model to display and display to data model transformations for
 * IntegerInputManagers.
 */
open class IntegerInputTransform (context: Context) : DoubleLabelTransform(context) {

    /**
     * Creates the display string of an integer input data set given a data model.
     *
     * @param settingsViewModel Current database.
     * @param viewAttributeMap  Key-value pairs.
     * @return A string display of the integer input.
     */
    override fun getDisplayFromDataModel(
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>
    ): String {
        val options = settingsViewModel.getIntegerInputOptions(viewAttributeMap)
        // Null when the view model has no options for these attributes; the display then falls
        // back to an empty string.
        val value = options?.formattedValue
        if (value != null) {
            val displayString = getDisplayStringFromLocalizedBundle(value)
            // An empty localized string is treated the same as missing options.
            if (displayString.isNotEmpty()) {
                return displayString
            }
        }
        return ""
    }

    /**
     * Gets meta data values for the IntegerInput.
     *
     * @param settingsViewModel Current database.
     * @param viewAttributeMap  Key-value pairs.
     * @param viewId            ID of the view.
     * @return A map of display values keyed by [ViewKeys] keys, or null when there are no options.
     */
    override fun  getMetaDataFromDataModel(
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>,
        viewId: Int
    ): HashMap<String, Any>? {
        val options = settingsViewModel.getIntegerInputOptions(viewAttributeMap)
        if (options != null) {
            // Numeric entries stay Int, while title and messages are resolved to display strings
            // here.
            return hashMapOf<String, Any>(
                ViewKeys.TITLE.key to getDisplayStringFromLocalizedBundle(options.title),
                ViewKeys.MINIMUM_VALUE.key to options.minimum,
                ViewKeys.MAXIMUM_VALUE.key to options.maximum,
                ViewKeys.RTS_SELECTED_VALUE.key to options.integerValue,
                ViewKeys.DEFAULT_VALUE.key to options.default,
                ViewKeys.INFORMATION_MESSAGE.key to
                        getDisplayStringFromLocalizedBundle(options.informationMessage),
                ViewKeys.ERROR_MESSAGE.key to
                        getDisplayStringFromLocalizedBundle(options.errorMessage),
            )
        }
        // Callers get null, not an empty map, when no options exist.
        return null
    }

    /**
     * Sends the updated value of the IntegerInput from the view to the data model.
     *
     * @param displayValue      The number to change the data.
     * @param settingsViewModel Current database.
     * @param viewAttributeMap  Key-value pairs.
     * @param callingFragment   The fragment to display the UI.
     */
    override fun postDataValueFromDisplay(
        callingFragment: Fragment?,
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>,
        displayValue: Any?
    ) {
        // Without a row ID there is nowhere to write the value, so the update is dropped and
        // observers are not notified.
        val rowId = settingsViewModel.getRowID(viewAttributeMap)?.toInt() ?: return
        // A null display value is ignored rather than posted.
        if (displayValue != null) {
            // The value travels as text through Conversions.toInt, so any display type whose
            // toString gives a number is accepted.
            settingsViewModel.updateAndNotifyObservers(
                context,
                ViewType.INTEGER_INPUT,
                rowId,
                Conversions.toInt(displayValue.toString())
            )
        }
    }
}
