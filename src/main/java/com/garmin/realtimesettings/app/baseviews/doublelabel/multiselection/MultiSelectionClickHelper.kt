/*
 * Turns a click on a multi-selection row into a new settings screen that lists its choices. On
 * click, and only while the device is connected, the selection rows are fetched from the view
 * model and given their positions. Only item and header rows are kept, and the composition, data
 * value and version data are copied from the current settings model into a fresh
 * SettingsDataModel. That model goes to a new SettingsDeviceFragment, which replaces the settings
 * container and is added to the back stack.
 */
package com.garmin.realtimesettings.app.baseviews.doublelabel.multiselection

import android.view.View
import androidx.fragment.app.Fragment
import com.garmin.realtimesettings.R
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.constants.ViewType
import com.garmin.welnonix.app.datalayer.SettingsDataModel
import com.garmin.realtimesettings.app.presentationlayer.SettingsDeviceFragment
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.welnonix.app.util.NetworkValidator
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

internal class MultiSelectionClickHelper {
    companion object {
        private val logger = LogUtil("MultiSelectionClickHelper")

        fun setMultiSelectionClickListener(
            fragment: Fragment,
            view: View,
            settingsViewModel: SettingsViewModel,
            viewAttrs: Map<String, Any?>
        ) {
            logger.d("setMultiSelectionClickListener: ")
            view.setOnClickListener {
                // When the device is not connected the click does nothing at all.
                if (NetworkValidator.isDeviceConnected(fragment)) {
                    val viewAttributes = settingsViewModel.getSelectionItems(viewAttrs)
                    if (!viewAttributes.isNullOrEmpty()) {
                        val selectionDataModel = SettingsDataModel()
                        // Positions are stamped before filtering, so each kept row still knows
                        // where it sat in the full list; for example rows [header, item, item] get
                        // 0, 1 and 2. Rows that are not mutable maps are left without a position.
                        viewAttributes.forEachIndexed { index, currentRow ->
                            (currentRow as? MutableMap<String, Any?>)?.put(ViewKeys.INDEX.key, index)
                        }
                        val filteredRows = viewAttributes.filter {
                            it[ViewKeys.TYPE.key] ==
                                    ViewType.MULTI_SELECTION_ITEM.protoKey ||
                                    it[ViewKeys.TYPE.key] == ViewType.HEADER.protoKey
                        }
                        // The new screen gets only the filtered rows, but menu items and the
                        // localized title come from the view model for the original row
                        // attributes.
                        selectionDataModel.viewAttrs = filteredRows.toMutableList()
                        selectionDataModel.menuItems =
                            settingsViewModel.getSelectionMenuItems(viewAttrs)
                        selectionDataModel.compositionId =
                            settingsViewModel.settingsDataModel.compositionId
                        selectionDataModel.dataValue =
                            settingsViewModel.settingsDataModel.dataValue
                        selectionDataModel.localizedTitleBundle =
                            settingsViewModel.getLocalizedStringData(viewAttrs)
                        selectionDataModel.compositionVersionData =
                            settingsViewModel.settingsDataModel.compositionVersionData
                        selectionDataModel.dataValueVersionData =
                            settingsViewModel.settingsDataModel.dataValueVersionData

                        val newClickFragment = SettingsDeviceFragment.newInstance(
                            selectionDataModel,
                            selectionDataModel.compositionId
                        )
                        // Adding the transaction to the back stack lets Back return to the screen
                        // that was clicked.
                        fragment.requireActivity()
                            .supportFragmentManager
                            .beginTransaction()
                            .replace(
                                R.id.settings_fragment_container,
                                newClickFragment
                            )
                            .addToBackStack(newClickFragment.tag)
                            .commit()
                    } else {
                        // An empty or null selection list only logs the row id, and no screen is
                        // opened.
                        logger.e("No selection items for ${settingsViewModel.getRowID(viewAttrs)}")
                    }
                }
            }
        }
    }
}
