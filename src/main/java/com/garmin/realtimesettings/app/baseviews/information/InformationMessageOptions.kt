package com.garmin.realtimesettings.app.baseviews.information

/**
 * A data class to hold the options for displaying information
 */
data class InformationMessageOptions(
    var title: LocalizedStringsBundle,
    var message: LocalizedStringsBundle,
    var neutralText:LocalizedStringsBundle
)
