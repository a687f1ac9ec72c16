/*
 * Converts a row's edit-text options into a flat metadata map for the view, and posts edited text
 * back through the view model. Both paths find the row from the view attribute map. The post
 * passes a callback that sets isResponseFromWatch to true.
 */
package com.garmin.welnonix.app.baseviews.edittext

import android.content.Context
import androidx.fragment.app.Fragment
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.constants.ViewType
import com.garmin.realtimesettings.app.transforms.base.Transform
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

open class EditTextTransform(context: Context) : Transform(context) {

    override fun getMetaDataFromDataModel(
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>,
        viewId: Int,
    ): HashMap<String, Any>? {
        // Returns null when the view model finds no options. Otherwise each field goes under its
        // ViewKeys key, and a null keyboard type is stored as an empty string.
        return settingsViewModel.getEditTextOptions(viewAttributeMap)?.run {
            hashMapOf(
                ViewKeys.FORMATTED_VALUE.key to getDisplayStringFromLocalizedBundle(formattedValue),
                ViewKeys.EDIT_TEXT_VALUE.key to getDisplayStringFromLocalizedBundle(editTextValue),
                ViewKeys.KEYBOARD_TYPE.key to (keyBoardType ?: ""),
                ViewKeys.EDIT_TEXT_MAXIMUM_CODE_POINT_LENGTH.key to maximumCodePointLength,
                ViewKeys.MINIMUM.key to minimum,
                ViewKeys.MAXIMUM.key to maximum,
                ViewKeys.PRECISION.key to precision,
            )
        }
    }

    override fun postDataValueFromDisplay(
        fragment: Fragment?,
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>,
        displayValue: Any?
    ) {
        // Nothing is sent when either the row id or the display value is null.
        settingsViewModel.getRowID(viewAttributeMap)?.let { rowId ->
            displayValue?.let {
                settingsViewModel.updateAndNotifyObservers(
                    context,
                    ViewType.EDIT_TEXT,
                    rowId,
                    displayValue
                ) {
                    settingsViewModel.isResponseFromWatch.setValue(true)
                }
            }
        }
    }
}
