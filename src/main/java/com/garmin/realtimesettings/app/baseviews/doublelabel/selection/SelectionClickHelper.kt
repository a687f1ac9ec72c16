package com.garmin.realtimesettings.app.baseviews.doublelabel.selection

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

/**
 * Wires taps on selection views so that they open a new settings page listing that view's
 * selection items.
 */
class SelectionClickHelper {
    companion object {
        private val logger = LogUtil("SelectionClickHelper")

        /**
         * Updates the fragment container with a new settings device fragment containing the selection items.
         * @param fragment The containing fragment.
         * @param selectionItems A list of the selection items to populate the new SettingsDeviceFragment
         * @param settingsViewModel The existing settings view model.
         * @param viewAttrs The view attributes that correspond to the tapped view.
         */
        private fun setSelectionClickListener(
            fragment: Fragment,
            selectionItems: List<MutableMap<String, Any?>>,
            settingsViewModel: SettingsViewModel,
            viewAttrs: Map<String, Any?>
        ) {
            logger.d("setSelectionClickListener:")

            // Initialize the new data model that will get passed to the new SettingsDeviceFragment.
            val selectionSettingsDataModel = SettingsDataModel()

            // Add index key to each selection item
            selectionItems.forEachIndexed { index, selectionOptionAttrMap ->
                (selectionOptionAttrMap as? MutableMap)?.put(ViewKeys.INDEX.key, index)
            }

            // Populate the new data model.
            selectionSettingsDataModel.viewAttrs = selectionItems.filter {
                // Indexes are added before filtering, so each kept item carries its position in
                // the full list, not in the filtered one. Items that are not mutable maps get no
                // index. Only selection items and headers are shown.
                it[ViewKeys.TYPE.key] == ViewType.SELECTION_ITEM.protoKey ||
                        it[ViewKeys.TYPE.key] == ViewType.HEADER.protoKey
            }.toMutableList()

            selectionSettingsDataModel.menuItems = settingsViewModel.getSelectionMenuItems(viewAttrs)
            // The composition, the data value and their version data come from the current model,
            // so the selection page works on the same setting data.
            selectionSettingsDataModel.compositionId = settingsViewModel.settingsDataModel.compositionId
            selectionSettingsDataModel.dataValue = settingsViewModel.settingsDataModel.dataValue
            // The view model's selection title is preferred. The tapped view's own localized
            // string is the fallback.
            selectionSettingsDataModel.localizedTitleBundle =
                settingsViewModel.getSelectionTitle(viewAttrs)
                    ?: settingsViewModel.getLocalizedStringData(viewAttrs)
            selectionSettingsDataModel.compositionVersionData = settingsViewModel.settingsDataModel.compositionVersionData
            selectionSettingsDataModel.dataValueVersionData = settingsViewModel.settingsDataModel.dataValueVersionData
            selectionSettingsDataModel.persistOnSelection = settingsViewModel.shouldPersistSelectionItemsOnTap(viewAttrs)

            // Create the new fragment and replace the fragment container with the new fragment.
            val newFragment = SettingsDeviceFragment.newInstance(
                selectionSettingsDataModel,
                selectionSettingsDataModel.compositionId
            )
            // The page is added to the back stack so that Back returns to the page holding the
            // tapped view.
            fragment.requireActivity().supportFragmentManager.beginTransaction()
                .replace(
                    R.id.settings_fragment_container,
                    newFragment
                )
                .addToBackStack(newFragment.tag)
                .commit()
        }

        /**
         * Updates the view on click to open a new settings device fragment with a counter-measure
         * in place to consider whether or not the paired device is disconnected.
         * @param fragment The containing fragment
         * @param view The view that opens selection items upon being tapped.
         * @param settingsViewModel The existing settings view model.
         * @param viewAttrs The view attributes that correspond to the tapped view.
         */
        fun setDoubleLabelSelectionClickListener(
            fragment: Fragment,
            view: View,
            settingsViewModel: SettingsViewModel,
            viewAttrs: Map<String, Any?>
        ) {
            logger.d("setDoubleLabelSelectionClickListener: ")

            // Connection and items are checked at tap time, not when the listener is set, so each
            // tap sees the current state. Setting a listener replaces any earlier one on this
            // view.
            view.setOnClickListener {
                // While the device is disconnected, a tap does nothing.
                if (NetworkValidator.isDeviceConnected(fragment)) {
                    val selectionItems = settingsViewModel.getSelectionItems(viewAttrs)
                    // A null or empty list logs an error and leaves the current page open.
                    if (selectionItems.isNullOrEmpty()) {
                        logger.eProd("setDoubleLabelSelectionClickListener: Did not get selection options for $viewAttrs.")
                        return@setOnClickListener
                    } else {
                        val index: Int? = settingsViewModel.getDoubleLabelSelectionIndex(viewAttrs)
                        logger.d("setDoubleLabelSelectionClickListener: at index $index")
                        setSelectionClickListener(fragment, selectionItems, settingsViewModel, viewAttrs)
                    }
                }
            }
        }

        /**
         * Same as the double-label version, except that the index is looked up with the
         * single-label rules.
         */
        fun setSingleLabelSelectionClickListener(
            fragment: Fragment,
            view: View,
            settingsViewModel: SettingsViewModel,
            viewAttrs: Map<String, Any?>
        ) {
            logger.d("setSingleLabelSelectionClickListener: ")
            view.setOnClickListener {
                if (NetworkValidator.isDeviceConnected(fragment)) {
                    val selectionItems = settingsViewModel.getSelectionItems(viewAttrs)
                    if (selectionItems.isNullOrEmpty()) {
                        logger.eProd("setSingleLabelSelectionClickListener: Did not get selection options for $viewAttrs.")
                        return@setOnClickListener
                    } else {
                        val index = settingsViewModel.getSingleLabelSelectionIndex(viewAttrs)
                        logger.d("setSingleLabelSelectionClickListener: at index $index")
                        setSelectionClickListener(fragment, selectionItems, settingsViewModel, viewAttrs)
                    }
                }
            }

        }

    }

}
