/*
 * Abstract base for a remove-device menu item: it supplies the warning dialog's texts and leaves
 * the removal, reported through a MenuDeviceRemoveOperationListener, to subclasses.
 */
package com.garmin.realtimesettings.app.transforms.menu

import android.content.Context

import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.transforms.delegates.MenuDeviceRemoveOperationListener

abstract class MenuRemoveDeviceTransform(context: Context) : MenuItemTransform(context) {

    /**
     * Title and button texts are read from string resources at construction and can be overridden,
     * but subclasses must always supply the warning message.
     */
    open val removalWarningTitle: String = context.getString(R.string.device_action_remove_device)
    open val removalWarningPositiveBtnText: String = context.getString(R.string.lbl_common_remove)
    open val removalWarningNegativeBtnText: String = context.getString(R.string.lbl_cancel)
    abstract fun removeDevice(menuItemListener: MenuDeviceRemoveOperationListener)

    abstract val removalWarningMessage: String

    override fun isVisible(menuItemAttributeMap: Map<String, Any?>): Boolean {
        return true
    }

}
