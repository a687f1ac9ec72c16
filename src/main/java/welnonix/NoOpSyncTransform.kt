/*
 * Device sync menu transform that always reports its item and sync view as hidden and sync as not
 * in progress; starting sync and registering or unregistering listeners all return without effect.
 */
package welnonix

import android.content.Context
import com.garmin.realtimesettings.app.transforms.delegates.MenuDeviceSyncOperationListener
import com.garmin.realtimesettings.app.transforms.menu.MenuDeviceSyncTransform

class NoOpSyncTransform(context: Context) : MenuDeviceSyncTransform(context) {
    override fun startSync() {

    }

    override fun isVisible(menuItemAttributeMap: Map<String, Any?>) = false

    override fun isSyncViewVisible() = false

    override fun isSyncInProgress() = false

    override fun registerForSyncUpdates(syncOperationListener: MenuDeviceSyncOperationListener?) {

    }

    override fun unregisterForSyncUpdates() {

    }
}
