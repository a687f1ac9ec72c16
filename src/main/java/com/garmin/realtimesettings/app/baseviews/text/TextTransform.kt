/*
 * Supplies the help text and style string InformationTextView reads, resolving text from the view
 * model's localized string data.
 */
package com.garmin.realtimesettings.app.baseviews.text

import android.content.Context
import com.garmin.realtimesettings.app.transforms.base.Transform
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

class TextTransform(context: Context) : Transform(context) {
    /**
     * Returns an empty string when no display text resolves, which the view treats as a missing
     * translation and hides the row.
     */
    internal fun getHelpText(
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>
    ): String {
        val textString = getDisplayStringFromLocalizedBundle(
            settingsViewModel.getLocalizedStringData(viewAttributeMap)
        )
        return if (textString.isNotEmpty()) textString else ""
    }

    /**
     * Collapses null and empty into null so callers fall back to the body style.
     */
    fun getTextStyle(
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>
    ): String? {
        val style = settingsViewModel.getTextStyle(viewAttributeMap)

        return if (!style.isNullOrEmpty()) style.toString() else null
    }

}
