/*
 * Abstract menu transform that subclasses complete to show device priority management; the item is
 * visible whatever its attribute map holds.
 */
package com.garmin.realtimesettings.app.transforms.menu

import android.content.Context

abstract class MenuManageDevicePriorityTransform(context: Context) : MenuItemTransform(context) {
    abstract fun showManageDevicePriority()

    override fun isVisible(menuItemAttributeMap: Map<String, Any?>): Boolean {
        return true
    }
}
