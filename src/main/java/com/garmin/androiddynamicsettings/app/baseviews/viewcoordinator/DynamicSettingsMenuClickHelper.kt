/*
 * Handles a tap on a settings menu item after the same network check the row click helpers use.
 * Item id 99 opens the search screen and hands it the current settings data model. Any other id is
 * driven by the menu's UI JSON map, which can name a device removal or sync transform and is then
 * navigated into as children. A null map is only logged.
 */
package com.garmin.androiddynamicsettings.app.baseviews.viewcoordinator

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.di.ZalbeNorInitializer
import app.dsl.helpers.SettingsLogger
import app.settings.viewmodel.SettingsViewModel2
import com.garmin.androiddynamicsettings.app.constants.TransformType
import com.garmin.androiddynamicsettings.app.features.search.SettingsSearchActivity
import com.garmin.androiddynamicsettings.app.presentationlayer.SettingsBaseActivity

internal abstract class DynamicSettingsMenuClickHelper {

    companion object {
        private val logger = SettingsLogger("MenuClicks")

        fun handleMenuClick(
            fragment: Fragment,
            settingsViewModel: SettingsViewModel2,
            menuItemId: Int,
            uiJsonMap: Map<String, Any>?
        ) {
            val settingsBaseActivity = fragment.activity as? SettingsBaseActivity
            if (settingsBaseActivity?.validateInternetConnectionAndShowRelevantMessage() == true
                || (settingsBaseActivity == null && ZalbeNorInitializer.appTunnel?.isNetworkAvailable() == true)
            ) {

                when {
                    // This check is made before the map is looked at, so id 99 opens search even
                    // when uiJsonMap is given.
                    menuItemId == 99 -> {
                        logger.info("User clicked on search")
                        // requireContext and requireActivity throw IllegalStateException if the
                        // fragment is no longer attached when the menu click arrives.
                        val searchIntent = Intent(
                            fragment.requireContext(),
                            SettingsSearchActivity::class.java
                        )
                        // The data model is put in its own Bundle under
                        // SETTINGS_SEARCH_DATA_BUNDLE, and that Bundle becomes the
                        // SETTINGS_DATA_MODEL_BUNDLE extra, so the search activity has to unwrap
                        // both keys.
                        val searchBundle = Bundle()
                        searchBundle.putParcelable(
                            "SETTINGS_SEARCH_DATA_BUNDLE",
                            settingsViewModel.settingsDataModel
                        )
                        searchIntent.putExtra("SETTINGS_DATA_MODEL_BUNDLE", searchBundle)
                        fragment.requireActivity().startActivity(searchIntent)
                    }
                    // A json author can define their own custom UX behavior for a specific menu item.
                    uiJsonMap != null -> {
                        // A null transform type means the menu item has no custom action and is
                        // passed over quietly. An unknown non-null type is logged as an exception,
                        // and processing continues below.
                        when (val transformType = settingsViewModel.getTransformType(uiJsonMap)) {
                            null -> Unit
                            TransformType.MENU_REMOVE_DEVICE.value -> ViewCoordinator.handleDeviceRemoval(
                                fragment,
                                transformType
                            )
                            TransformType.MENU_SYNC.value -> ViewCoordinator.handleSyncDevice(fragment, transformType)
                            else -> logger.logException(
                                "No custom action defined for menu transform type $transformType"
                            )
                        }
                        // Children navigation runs after the when for every non-null map,
                        // including after a removal or sync action. getChild's result is passed
                        // along even when it is null.
                        val child = settingsViewModel.getChild(uiJsonMap)
                        ViewCoordinator.navigateToChildren(fragment, settingsViewModel, uiJsonMap, child)
                    }
                    else -> logger.logException("Menu UI Composition is null")
                }
            }
        }

    }
}
