/*
 * Maps one multi-selection option between the view model and its row. Display text comes from the
 * localized bundle for the row's attributes. Selection is read from the option set's selected
 * indexes. A tap posts the option's index for the row ID back through the view model, which
 * updates and notifies observers.
 */
package com.garmin.realtimesettings.app.baseviews.multiselectionitem

import android.content.Context
import androidx.fragment.app.Fragment
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.constants.ViewType
import com.garmin.realtimesettings.app.transforms.base.Transform
import com.garmin.realtimesettings.app.util.Conversions
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

class MultiSelectionItemTransform(context: Context) : Transform(context) {

    fun getDisplayFromDataModel(
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>
    ): String {
        val localizedBundle = settingsViewModel.getLocalizedStringData(viewAttributeMap)
        return getDisplayStringFromLocalizedBundle(localizedBundle)
    }

    override fun isSelected(
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>
    ): Boolean {
        val settingsValue = settingsViewModel.getMultiSelectionOptions(viewAttributeMap)
        // Compares the raw INDEX attribute with the selected indexes without converting it. A
        // missing option set or index list gives false. For example, selected indexes [0, 2] and
        // INDEX 2 give true.
        return settingsValue?.selectedIndexes?.contains(viewAttributeMap[ViewKeys.INDEX.key]) == true
    }

    override fun postDataValueFromDisplay(
        fragment: Fragment?,
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>,
        displayValue: Any?
    ) {
        val rowID = settingsViewModel.getRowID(viewAttributeMap)
        // Without a row ID nothing is posted.
        rowID?.let {
            // The index attribute goes through toString before conversion, so the converter is
            // given text whatever type is stored.
            val index = Conversions.toInt(viewAttributeMap[ViewKeys.INDEX.key].toString())
            settingsViewModel.updateAndNotifyObservers(
                context,
                ViewType.MULTI_SELECTION_ITEM,
                rowID, index
            )
        }
    }
}
