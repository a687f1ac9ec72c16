/*
 * Reads action-row data from the settings model, sends an action request to the device and carries
 * its reply back. getActionOptions finds the row's setting map and pulls the subtext bundle out of
 * its action settings. actionClick is a suspend call that asks the initializer's data handler to
 * run the action. It then turns the returned dictionary into a DeviceSettingsResponse holding the
 * exit and invalidate flags, the updated settings and an optional information message. With no
 * handler or no reply it logs and returns a default DeviceSettingsResponse().
 */
package com.garmin.realtimesettings.app.baseviews.action

import com.garmin.realtimesettings.app.baseviews.information.InformationMessageOptions
import com.garmin.realtimesettings.app.baseviews.information.LocalizedStringsBundle
import com.garmin.realtimesettings.app.baseviews.util.SettingDataUtil
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.realtimesettings.app.datahandler.decipher.DeviceSettingsResponse
import com.garmin.welnonix.app.initialization.WelnoNixInitializer
import com.garmin.realtimesettings.app.util.JSONUtil
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.realtimesettings.app.util.getLocalizedStringBundle

class ActionDataHandler {
    companion object {
        private val logger = LogUtil("ActionDataHandler")

        fun getActionOptions(dataValue: Map<String, Any?>, rowId: Int): ActionOptions? {
            // The result is null only when the row has no setting data; a row lacking action
            // settings or subtext still gets ActionOptions, built from
            // getLocalizedStringBundle(null).
            val settingsData = SettingDataUtil.getSettingDataForRow(dataValue, rowId)
            var options: ActionOptions? = null

            settingsData?.let {
                val actionSettings: Map<String, Any>? = settingsData[ViewKeys.ACTION_SETTINGS.key] as? Map<String, Any>
                val subTextMap: Map<String, Any>? = actionSettings?.get(ViewKeys.SUBTEXT.key) as? Map<String, Any>
                val subtext: LocalizedStringsBundle = getLocalizedStringBundle(subTextMap)
                options = ActionOptions(subtext)
            }

            return options
        }

        suspend fun actionClick(compositionId: Int, rowId: Int): DeviceSettingsResponse {
            logger.d("actionClick: Initiate Action event to device")
            val handler = WelnoNixInitializer.getWelnoNixGFDIDataHandler()
            // The handler is nullable, so an uninitialised handler and a handler that returns null
            // both fall through to the error log below.
            val returnData = handler?.setOnActionClickListener(compositionId, rowId)
            returnData?.let {
                val responseData = JSONUtil.getNullableValueDictionary(returnData)
                // The as? casts give null for a missing key or a value of another type, so a
                // malformed reply degrades to null settings rather than throwing.
                val updatedSettings = responseData[ViewKeys.UPDATED_SETTINGS.key] as? HashMap<String, Any>
                // Missing or non-Boolean flags default to false, so a reply carrying only updated
                // settings neither exits nor invalidates.
                val exitInstantiation = responseData[ViewKeys.EXIT_INSTANTIATION.key] as? Boolean ?: false
                val invalidate = responseData[ViewKeys.INVALIDATE.key] as? Boolean ?: false
                val informationMessage = responseData[ViewKeys.INFORMATION_MESSAGE.key] as? HashMap<String, Any>
                var informationMessageOptions: InformationMessageOptions? = null
                informationMessage?.let {
                    // Title and neutral text are built even when their maps are absent, because
                    // only the message map decides whether options are created.
                    val neutralText = getLocalizedStringBundle(informationMessage[ViewKeys.NEUTRAL_TEXT.key] as? Map<String, Any>)
                    val title = getLocalizedStringBundle(informationMessage[ViewKeys.TITLE.key] as? Map<String, Any>)
                    val messageMap = informationMessage[ViewKeys.MESSAGE.key] as? Map<String, Any>
                    val message = getLocalizedStringBundle(messageMap)
                    // Information message is only shown when the device sent a message text
                    if (messageMap != null) {
                        informationMessageOptions = InformationMessageOptions(title, message, neutralText)
                    }
                }
                return DeviceSettingsResponse(exitInstantiation, invalidate, updatedSettings, informationMessageOptions)
            }
            logger.eProd("Did not receive response for Action Row - $rowId for composition $compositionId")
            // The same default response covers a missing handler and an empty reply, so callers
            // can't tell the two apart from the result.
            return DeviceSettingsResponse()
        }
    }
}
