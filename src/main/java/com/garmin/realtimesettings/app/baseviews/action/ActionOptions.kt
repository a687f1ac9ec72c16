/*
 * Holds the localized subtext bundle read from a row's action settings.
 */
package com.garmin.realtimesettings.app.baseviews.action

import com.garmin.realtimesettings.app.baseviews.information.LocalizedStringsBundle

data class ActionOptions(
    var subtext: LocalizedStringsBundle
)
