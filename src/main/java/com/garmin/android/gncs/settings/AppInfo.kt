/*
 * One launchable app shown in settings: package, label, optional icon and changeable enabled flag.
 */
package com.garmin.android.gncs.settings

import android.graphics.drawable.Drawable

data class AppInfo(@JvmField val packageName: String, val displayName: String, val icon: Drawable?, @JvmField var enabled: Boolean)
