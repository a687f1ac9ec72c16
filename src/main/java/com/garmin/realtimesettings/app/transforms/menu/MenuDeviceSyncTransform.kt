/*
 * Abstract base for a sync menu item: subclasses start a sync, register or unregister a nullable
 * listener for updates, and report sync progress and sync view visibility.
 */
package com.garmin.realtimesettings.app.transforms.menu

import android.content.Context

import com.garmin.realtimesettings.app.transforms.delegates.MenuDeviceSyncOperationListener

abstract class MenuDeviceSyncTransform(context: Context): MenuItemTransform(context) {

    abstract fun startSync()
    abstract fun registerForSyncUpdates(menuItemListener: MenuDeviceSyncOperationListener?)
    abstract fun unregisterForSyncUpdates()

    abstract fun isSyncViewVisible(): Boolean

    /**
     * The menu item is visible whatever the attribute map holds, while the sync view's visibility
     * is reported separately by isSyncViewVisible.
     */
    override fun isVisible(menuItemAttributeMap: Map<String, Any?>): Boolean {
        return true
    }


    abstract fun isSyncInProgress(): Boolean
}
