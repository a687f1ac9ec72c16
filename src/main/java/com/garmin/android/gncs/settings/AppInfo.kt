package com.garmin.android.gncs.settings

import android.graphics.drawable.Drawable

data class AppInfo(val packageName: String, val displayName: String, val icon: Drawable?, var enabled: Boolean)
