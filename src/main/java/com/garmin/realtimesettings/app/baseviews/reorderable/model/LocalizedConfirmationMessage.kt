/*
 * The confirmation dialog's four texts as plain strings instead of localized bundles.
 */
package com.garmin.realtimesettings.app.baseviews.reorderable.model

data class LocalizedConfirmationMessage(
    val title: String,
    val message: String,
    val positiveText: String,
    val negativeText: String,
)
