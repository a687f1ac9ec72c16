package com.garmin.realtimesettings.app.baseviews.switch_

import com.garmin.realtimesettings.app.baseviews.information.LocalizedStringsBundle

/** A switch row's data value: whether it is on (null when the device sent none) and its subtext. */
data class SwitchOptions(val value: Boolean?, val subText: LocalizedStringsBundle)
