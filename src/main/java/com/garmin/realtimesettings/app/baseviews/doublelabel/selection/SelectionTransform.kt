package com.garmin.realtimesettings.app.baseviews.doublelabel.selection

import android.content.Context

import com.garmin.realtimesettings.app.baseviews.doublelabel.DoubleLabelTransform
import com.garmin.realtimesettings.app.baseviews.information.LocalizedStringsBundle
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

/**
 * Manages the display of the selected item of a selection link.
 * @param context The context from the containing custom view.
 */
class SelectionTransform(context: Context) : DoubleLabelTransform(context) {

    /**
     * Retrieves the selected item name to be displayed in the selection link.
     * @param settingsViewModel View model containing the current UI information from settings.
     * @param viewAttributeMap Grouping of the current values associated with the custom view.
     * @return The string to be displayed in the selection link view, or an empty string.
     */
    override fun getDisplayFromDataModel(
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>
    ): String {
        val selectionItemText: LocalizedStringsBundle? =
            settingsViewModel.getSelectionItemText(viewAttributeMap)
        // A null bundle and a bundle that resolves to an empty string both give "", so callers
        // never receive null.
        if (selectionItemText != null) {
            val selectionItemName = getDisplayStringFromLocalizedBundle(selectionItemText)
            if (selectionItemName.isNotEmpty()) {
                return selectionItemName
            }
        }
        return ""
    }
}
