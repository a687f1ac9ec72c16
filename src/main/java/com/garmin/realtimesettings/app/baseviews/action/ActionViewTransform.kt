/*
 * Derives an action row's subtitle by fetching the row's action data from the view model and
 * turning that localized bundle into a display string through the base Transform. An absent bundle
 * and an empty localized result both give an empty string, and the second case is also logged.
 */
package com.garmin.realtimesettings.app.baseviews.action

import android.content.Context
import com.garmin.realtimesettings.app.transforms.base.Transform
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

class ActionViewTransform(context: Context) : Transform(context) {
    private val logger = LogUtil("ActionViewTransform")

    fun getDisplayFromDataModel(
        settingsViewModel: SettingsViewModel,
        viewAttributeMap:  Map<String, Any?>
    ): String {
        val actionSettings = settingsViewModel.getActionDataValue(viewAttributeMap)
        actionSettings?.let {
            val value = getDisplayStringFromLocalizedBundle(actionSettings)
            if (value.isNotEmpty()) {
                return value
            }
            logger.d("Did not get display value for Action View: $viewAttributeMap")
        }

        return ""
    }

}
