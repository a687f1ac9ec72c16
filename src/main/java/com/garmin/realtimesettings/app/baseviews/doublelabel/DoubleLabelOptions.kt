package com.garmin.realtimesettings.app.baseviews.doublelabel

import com.garmin.realtimesettings.app.baseviews.information.LocalizedStringsBundle

/** A double-label row's data value: the text shown as the row's value. */
data class DoubleLabelOptions(val subtext: LocalizedStringsBundle)
