/*
 * Routes a selected menu item. The item's transform name is looked up through the app tunnel, and
 * sync, removal and device-priority transforms go to ViewCoordinatorUtility along with that name.
 * Any other item, including one with no transform, is sent by its menu id through the view model.
 * The fragment then checks the device's answer, which may reload or close the settings.
 */
package com.garmin.realtimesettings.app.baseviews.menu

import com.garmin.realtimesettings.app.baseviews.viewcoordinator.ViewCoordinatorUtility
import com.garmin.realtimesettings.app.presentationlayer.SettingsDeviceFragment
import com.garmin.realtimesettings.app.transforms.menu.MenuDeviceSyncTransform
import com.garmin.realtimesettings.app.transforms.menu.MenuManageDevicePriorityTransform
import com.garmin.realtimesettings.app.transforms.menu.MenuRemoveDeviceTransform
import com.garmin.realtimesettings.app.util.Conversions
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.initialization.WelnoNixInitializer

/**
 * A menu item's click: a sync, removal or device-priority item runs its host transform; any other
 * item is sent to the device, whose answer may reload or close the settings.
 */
class MenuClickHelper {
    private val logger = LogUtil("MenuClickHelper")

    fun onMenuItemSelected(
        compositionId: Int,
        fragment: SettingsDeviceFragment,
        settingsViewModel: SettingsViewModel,
        menuAttrs: Map<String, Any?>?
    ) {
        // A null attribute map only logs an error, and nothing is sent.
        if (menuAttrs == null) {
            logger.e("onMenuItemSelected: unknown menu item")
            return
        }
        val transformType = (menuAttrs[ViewKeys.TRANSFORM.key] as? String).orEmpty()
        // A missing or empty transform name skips the lookup, which leaves the transform null so
        // the item falls to the else branch.
        val transform = transformType.takeIf { it.isNotEmpty() }?.let {
            WelnoNixInitializer.appTunnel.getTransforms(fragment.requireContext(), it)
        }
        when (transform) {
            is MenuDeviceSyncTransform -> ViewCoordinatorUtility.handleSyncDevice(fragment, transformType)
            is MenuRemoveDeviceTransform -> ViewCoordinatorUtility.handleDeviceRemoval(fragment, transformType)
            is MenuManageDevicePriorityTransform -> ViewCoordinatorUtility.handleManageDevice(fragment, transformType)
            else -> {
                // The menu id is read through its string form, whatever type it is stored as.
                val menuId = Conversions.toInt(menuAttrs[ViewKeys.MENU_ID.key]?.toString())
                settingsViewModel.updateMenuItem(menuId, compositionId) {
                    // The callback passes the answer's reload and exit flags to the fragment.
                    fragment.validateSettingsResponseChange(it.isInvalidate, it.shouldExitInstantiation)
                }
            }
        }
    }
}
