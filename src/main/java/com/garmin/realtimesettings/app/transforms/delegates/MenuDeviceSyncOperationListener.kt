/*
 * Callbacks for a sync menu item covering sync start, completion and error, disposal, and updates
 * to the sync icon's visibility.
 */
package com.garmin.realtimesettings.app.transforms.delegates

import android.graphics.drawable.Drawable

interface MenuDeviceSyncOperationListener : MenuItemListener {
    fun syncComplete()
    fun syncStarted()
    fun syncError(warningMessage: String, error: Throwable)
    fun onDispose()
    fun updateSyncMenuItemVisibility(menuIcon: Drawable? = null, isSyncNeeded: Boolean)
}
