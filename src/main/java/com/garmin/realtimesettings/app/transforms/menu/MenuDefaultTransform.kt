/*
 * Fallback menu transform whose drawable resource lookup ignores the attribute map and returns -1.
 */
package com.garmin.realtimesettings.app.transforms.menu

import android.content.Context

class MenuDefaultTransform(context: Context): MenuItemTransform(context) {
    fun getDrawableResourceID(viewAttributeMap: Map<String, Any?>): Int = -1
}
