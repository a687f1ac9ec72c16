package com.garmin.realtimesettings.app.baseviews.action

import com.garmin.realtimesettings.app.baseviews.information.LocalizedStringsBundle

/**
 * Confirmation message for the action view. It contains title, message
 * and confirmation/cancellation button texts
 */
data class ActionConfirmationOptions(
    var title: LocalizedStringsBundle, var message: LocalizedStringsBundle,
    var positiveText: LocalizedStringsBundle, var negativeText: LocalizedStringsBundle
) {
}
