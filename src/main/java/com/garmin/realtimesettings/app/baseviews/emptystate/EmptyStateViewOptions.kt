package com.garmin.realtimesettings.app.baseviews.emptystate

import com.garmin.realtimesettings.app.baseviews.information.LocalizedStringsBundle

/**
 * Options class for [EmptyStateView]
 */
data class EmptyStateViewOptions(
    val description: LocalizedStringsBundle,
    val actionText: LocalizedStringsBundle
)
