/*
 * Builds the summary text for a smart notifications setting from two dependency values, a
 * notification status and a privacy mode. getDisplayValue walks the view's dependencies and reads
 * each matching value from the data model. It maps the stored key to one of the two enums and
 * turns their string resources into one line.
 */
package com.garmin.androiddynamicsettings.app.transforms.custom

import android.content.Context
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.androiddynamicsettings.app.constants.ViewValues
import com.garmin.android.apps.explore.R.string as StringIds
import app.transforms.SettingsTransform
import app.settings.viewmodel.SettingsViewModel2

class SmartNotificationsTransform(context: Context): SettingsTransform(context) {

    /**
     * key is the value held in the data model and can differ from the constant name. For example,
     * CALLS_AND_TEXTS is stored as "SHOW_CALLS_AND_TEXTS".
     */
    enum class SmartNotificationStatus(val key: String, val stringResId: Int) {
        SHOW_ALL("SHOW_ALL", StringIds.showAll),
        CALLS_AND_TEXTS("SHOW_CALLS_AND_TEXTS", StringIds.showCallsAndTexts),
        SHOW_CALLS_ONLY("SHOW_CALLS_ONLY", StringIds.showCallsOnly),
        OFF("OFF", StringIds.off),
    }
    /**
     * GESTURE and PRESS_START display the same on string, and PRESS_START matches the stored key
     * "ACTION".
     */
    enum class PrivacyStatus(val key: String, val stringResId: Int) {
        GESTURE("GESTURE", StringIds.on),
        PRESS_START("ACTION", StringIds.on),
        OFF("OFF", StringIds.off)
    }
    override fun getDisplayValue(
        settingsViewModel: SettingsViewModel2,
        viewAttributeMap: Map<*, *>
    ): String {
        // Both start at OFF and stay there when dependencies are null or the matching dependency
        // is absent.
        var privacyStatus : PrivacyStatus = PrivacyStatus.OFF
        var smartNotificationStatus : SmartNotificationStatus = SmartNotificationStatus.OFF

        //we need to go through the values of dependencies and if its of the key we are looking for and set the value to that
        settingsViewModel.getDependencies(viewAttributeMap)?.forEach {dependencyMap ->
            val valueId = dependencyMap[ViewKeys.VALUE_ID.key] as? String ?: ""
            if(dependencyMap[ViewKeys.ID.key] == ViewValues.PRIVACY.key) {
                val privacyKey = getDataValueFromDataModel(settingsViewModel, valueId)
                // A dependency without a string VALUE_ID is read with an empty id. An unrecognised
                // stored key falls back to OFF, and if an id repeats, the last one wins.
                privacyStatus = PrivacyStatus.values().firstOrNull{  (it.key == privacyKey)} ?: PrivacyStatus.OFF
            } else if(dependencyMap[ViewKeys.ID.key] == ViewValues.STATUS.key) {
                val smartNotificationKey = getDataValueFromDataModel(settingsViewModel, valueId)
                smartNotificationStatus = SmartNotificationStatus.values().firstOrNull{  (it.key == smartNotificationKey)} ?: SmartNotificationStatus.OFF
            }
        }

        // With the status OFF, the privacy mode is not shown. Otherwise, for example, status
        // "SHOW_CALLS_ONLY" and privacy "GESTURE" fill valuesSeparatedByComma with the
        // showCallsOnly and on strings.
        return if(smartNotificationStatus == SmartNotificationStatus.OFF) {
            context.getString(smartNotificationStatus.stringResId)
        } else {
            String.format(
                context.getString(StringIds.valuesSeparatedByComma),
                context.getString(smartNotificationStatus.stringResId),
                context.getString(privacyStatus.stringResId)
            )
        }
    }

}
