/*
 * Turns two dependency flags, acclimation and sleep tracking, into a summary label and an on/off
 * state for one settings row. getDisplayValue reads each dependency's stored value through the
 * base transform and picks a label. getBooleanValue reads the dependencies from the view's own
 * transform map and checks their values through the view model.
 */
package app.settings.transform

import android.content.Context
import app.dsl.helpers.UnitConversions
import com.garmin.android.apps.explore.R.string as StringIds
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.androiddynamicsettings.app.constants.ViewValues
import java.util.Locale

open class AcclimationSleepTrackingTransform(context: Context) : SettingsTransform(context) {

    override fun getDisplayValue(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>): String {
        // A null dependency list leaves both flags false, so the row shows the off label.
        val dependencies = settingsViewModel.getDependencies(viewAttributeMap)
        var sleepTracking = false
        var acclimation = false
        // Dependencies that match neither ID are ignored, and if an ID appears twice, the later
        // entry's value wins.
        dependencies?.forEach {
            if (it[ViewKeys.ID.key].toString() == ViewValues.ACCLIMATION_ENABLED.key) {
                acclimation = UnitConversions.toBoolean(getDataValueFromDataModel(settingsViewModel, it[ViewKeys.VALUE_ID.key].toString()))
            }
            if (it[ViewKeys.ID.key].toString() == ViewValues.SLEEP_TRACKING_ENABLED.key) {
                sleepTracking = UnitConversions.toBoolean(getDataValueFromDataModel(settingsViewModel, it[ViewKeys.VALUE_ID.key].toString()))
            }
        }
        // Acclimation takes priority, so with both flags true the row shows the "on" label. The
        // sleep section title appears only when sleep tracking alone is on.
        return when {
            acclimation -> context.getString(StringIds.lbl_on)
            sleepTracking -> context.getString(StringIds.settings_sleep_section_title)
            else -> context.getString(StringIds.lbl_off)
        }
    }

    override fun getBooleanValue(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>): Boolean? {
        return (viewAttributeMap[ViewKeys.TRANSFORM.key] as? Map<String, Any?>)
            ?.let {
                it[ViewKeys.DEPENDENCIES.key] as? List<Map<String, Any>>
            }?.let {
                if (it.isEmpty()) {
                    return false
                }
                // True when any dependency has a stored value equal to true. An
                // empty list or a missing transform map gives false.
                it.any { settingsViewModel.getDataValue((it[ViewKeys.VALUE_ID.key]).toString())?.lowercase(Locale.ENGLISH) == "true" }
            } ?: return false
    }
}
