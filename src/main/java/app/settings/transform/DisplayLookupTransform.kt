/*
 * Turns a setting's stored value into display text by matching it against the VALUE entries of its
 * child settings. A match returns that child's localized DISPLAY string, formatted with the view
 * model's display arguments. With no match the raw value is shown, or "--" when it is empty.
 */
package app.settings.transform

import android.content.Context
import com.garmin.welnonix.app.constants.ViewKeys
import app.dsl.helpers.UnitConversions
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform

class DisplayLookupTransform(context: Context) : SettingsTransform(context) {

    override fun getDisplayValue(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>): String {
        getViewValue(settingsViewModel, viewAttributeMap).also { viewValue ->
            settingsViewModel.getChildSettings(viewAttributeMap)?.forEach { settings ->
                val lookupValue = UnitConversions.truncateNumber(settings[ViewKeys.VALUE.key]?.toString()).let {
                    if (it.isNullOrEmpty()) "" else it
                }
                if (viewValue == lookupValue) {
                    return getLocalizedString(
                        settings[ViewKeys.DISPLAY.key].toString(),
                        settingsViewModel.getDisplayArgs(viewAttributeMap)
                    )
                }
            }
            return if (viewValue.isNotEmpty()) {
                viewValue
            } else {
                "--"
            }
        }
    }

}
