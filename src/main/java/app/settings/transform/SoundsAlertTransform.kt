/*
 * Picks one of three labels for the sounds setting from two boolean sibling settings. Alert tones
 * on gives the on label. Otherwise, in-app-only sounds on gives the during-activity label, and
 * anything else gives off.
 */
package app.settings.transform

import android.content.Context
import app.dsl.helpers.UnitConversions
import com.garmin.android.apps.explore.R.string as StringIds
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.constants.ViewKeys.VALUE_ID
import com.garmin.androiddynamicsettings.app.constants.ViewValues

class SoundsAlertTransform(context: Context) : SettingsTransform(context) {

    override fun getDisplayValue(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>): String {
        // Both flags start false, so a missing dependency, or a null from toBoolean, counts as
        // off.
        var isAlertsEnabled : Boolean? = false
        var isCuesEnabled : Boolean? = false
        val dependencies = settingsViewModel.getDependencies(viewAttributeMap)
        dependencies?.let {
            it.forEach {
                if(it[ViewKeys.ID.key].toString() == ViewValues.SOUNDS_IN_APP_ONLY_ENABLED.key) {
                    isCuesEnabled =  UnitConversions.toBoolean(getDataValueFromDataModel(settingsViewModel, it[VALUE_ID.key].toString()))
                }
                if(it[ViewKeys.ID.key].toString() == ViewValues.ALERT_TONES_ENABLED.key) {
                    isAlertsEnabled =  UnitConversions.toBoolean(getDataValueFromDataModel(settingsViewModel, it[VALUE_ID.key].toString()))
                }
            }
        }
        // Alert tones take priority: when both flags are true, the result is the on label, not the
        // during-activity one.
        val displayValue =  when {
                isAlertsEnabled != null  && isAlertsEnabled == true-> context.getString(StringIds.lbl_on)
                isCuesEnabled != null  && isCuesEnabled == true-> context.getString(StringIds.lbl_settings_during_activity)
                else -> context.getString(StringIds.lbl_off)
            }
        return  displayValue
        }

}
