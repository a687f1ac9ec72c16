/*
 * Adapts a selection row's view attributes for showing and for sending. The title comes from the
 * view model's localized string bundle, and the selection state is read from the view model.
 * Posting reads the row ID and option index from the attributes and hands them to the view model,
 * which updates and notifies observers.
 */
package com.garmin.realtimesettings.app.baseviews.selectionitem

import android.content.Context
import androidx.fragment.app.Fragment
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.constants.ViewType
import com.garmin.realtimesettings.app.transforms.base.Transform
import com.garmin.realtimesettings.app.util.Conversions
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

class SelectionItemTransform(context: Context) : Transform(context) {
    fun getDisplayFromDataModel(
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>
    ): String {
        val localizedStringBundles = settingsViewModel.getLocalizedStringData(viewAttributeMap)
        return getDisplayStringFromLocalizedBundle(localizedStringBundles)
    }
    override fun isSelected(
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>
    ): Boolean {
        return settingsViewModel.isSelected(viewAttributeMap)
    }
    override fun postDataValueFromDisplay(
        fragment: Fragment?,
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>,
        displayValue: Any?
    ) {
        val rowID = settingsViewModel.getRowID(viewAttributeMap)
        // Nothing is posted when the row ID is null.
        rowID?.toInt()?.let { row_id ->
            val selectedIndex = Conversions.toInt(viewAttributeMap[ViewKeys.INDEX.key].toString())
            settingsViewModel.updateAndNotifyObservers(context, ViewType.SELECTION_ITEM, row_id, selectedIndex)
        }
    }
}
