/*
 * Remove-device menu transform whose item always reports itself hidden and whose removeDevice
 * returns without touching the listener, so removal from this menu does nothing.
 */
package welnonix

import android.content.Context
import com.garmin.realtimesettings.app.transforms.delegates.MenuDeviceRemoveOperationListener
import com.garmin.realtimesettings.app.transforms.menu.MenuRemoveDeviceTransform

class NoOpRemoveDeviceTransform(context: Context) : MenuRemoveDeviceTransform(context) {
    override val removalWarningMessage: String = ""

    override fun isVisible(menuItemAttributeMap: Map<String, Any?>) = false

    override fun removeDevice(deviceRemoveOperationListener: MenuDeviceRemoveOperationListener) {

    }
}
