/*
 * Forces the inherited boolean value to false unless the default locale's language is Japanese;
 * otherwise the parent's value is returned.
 */
package app.settings.transform

import android.content.Context
import app.settings.viewmodel.SettingsViewModel2
import java.util.Locale

class JapanTransform(context: Context) : AcclimationSleepTrackingTransform(context) {
    override fun getBooleanValue(
        settingsViewModel: SettingsViewModel2,
        viewAttributeMap: Map<*, *>
    ): Boolean? {
        // Only the language is compared, so the country is ignored.
        if (Locale.getDefault().language != Locale.JAPAN.language) {
            return false
        }

        return super.getBooleanValue(settingsViewModel, viewAttributeMap)
    }
}
