/*
 * Reads the alert dialect from the alert volume settings map of one setting row and wraps it in
 * AlertVolumeOptions.
 */
package com.garmin.realtimesettings.app.baseviews.custom.alert

import com.garmin.realtimesettings.app.baseviews.util.SettingDataUtil
import com.garmin.welnonix.app.constants.ViewKeys

class AlertVolumeDataHandler {
    companion object {
        fun getAlertVolumeOptions(dataValue: Map<String, Any?>, rowId: Int): AlertVolumeOptions? {
            // Returns null only when the row has no setting data. If the nested map or the key is
            // missing, or the value is not a String, the result has a null dialect.
            return SettingDataUtil.getSettingDataForRow(dataValue, rowId)?.let { vals ->
                val volumeSettings = vals[ViewKeys.ALERT_VOLUME_SETTINGS.key] as? MutableMap<*, *>
                val alertSound = volumeSettings?.get(ViewKeys.ALERT_DIALECT.key) as? String
                AlertVolumeOptions(alertSound)
            }
        }
    }
}
