package ui.navigationv2.viewmodel

import app.device.UnitId
import ui.navigationv2.model.NavigationItem
import ui.navigationv2.util.NavigationCapableDevicesHelper

/**
 * Waits for the provided device to finish syncing the navigation item.
 */
internal class AwaitSyncNavigationItemForDeviceDeferred(
    private val viewModel: NavigationMasterFragmentViewModel,
    private val unitId: UnitId,
    private val navigationItem: NavigationItem.LibraryItem
) {
    /**
     * Suspends until the helper reports this device done syncing this item, then returns the
     * helper's result.
     */
    suspend operator fun invoke() = viewModel.navigationCapableDevicesHelper
        .awaitForSyncItemFinish(unitId, navigationItem)
}
