/*
 * Four localized string bundles for a confirmation dialog, used as the optional delete
 * confirmation in list options.
 */
package com.garmin.realtimesettings.app.baseviews.reorderable.model

import com.garmin.realtimesettings.app.baseviews.information.LocalizedStringsBundle

data class ConfirmationMessage(
    val title: LocalizedStringsBundle,
    val message: LocalizedStringsBundle,
    val positiveText: LocalizedStringsBundle,
    val negativeText: LocalizedStringsBundle,
)
