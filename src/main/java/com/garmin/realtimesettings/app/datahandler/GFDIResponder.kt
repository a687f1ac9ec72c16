/*
 * Turns protobuf replies from a paired device into what the app consumes: per-composition JSON
 * files, a startup data object, or JSON strings for the UI. Every entry point sits in the
 * companion object and works only on its arguments, the logger and storage calls. The menu and
 * settings change handlers read the reply status and flags into a fresh DeviceResponseStates.
 * frameResponseChange then merges those flags into the JSON that convertJson made from the reply,
 * adding a localized fallback dialog when needed. The composition and startup handlers write
 * through RTSPhoneStorageCoordinator before returning.
 */
package com.garmin.realtimesettings.app.datahandler

import android.content.Context
import com.garmin.welnonix.app.datahandler.RTSPhoneStorageCoordinator
import com.garmin.proto.generated.GDIWelnoNixProto.CompositionResponse
import com.garmin.proto.generated.GDIWelnoNixProto.WelnoNixService
import com.garmin.proto.generated.GDIWelnoNixProto.ResponseStatus
import com.garmin.proto.generated.GDIWelnoNixProto.SettingsResponse
import com.garmin.realtimesettings.R
import com.garmin.welnonix.app.constants.ViewKeys.EXIT_INSTANTIATION
import com.garmin.welnonix.app.constants.ViewKeys.INFORMATION_MESSAGE
import com.garmin.welnonix.app.constants.ViewKeys.INVALIDATE
import com.garmin.realtimesettings.app.datahandler.decipher.SettingsChangeResponse
import com.garmin.realtimesettings.app.datahandler.decipher.SettingsChangeResponse.Companion.FormattableString
import com.garmin.realtimesettings.app.datahandler.decipher.StartUpDataResponse
import com.garmin.realtimesettings.app.util.JSONUtil
import com.garmin.realtimesettings.app.util.LogUtil
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.protobuf.InvalidProtocolBufferException
import com.google.protobuf.MessageOrBuilder
import com.google.protobuf.util.JsonFormat

class GFDIResponder {

    /**
     * Handlers are companion members, so callers use them without an instance, and the class holds
     * no instance state between calls.
     */
    companion object {
        val logger = LogUtil("GFDIResponder")

        /**
         * Prints any message or builder with the default protobuf JsonFormat printer. Every
         * exception is logged and turned into null, so callers never handle errors and treat null
         * as "no JSON". The composition loop skips that item, and the change handlers pass the
         * null on to frameResponseChange, which then starts from an empty object.
         */
        private fun convertJson(response: MessageOrBuilder): String? {
            try {
                val printer = JsonFormat.printer()
                return printer.print(response)
            } catch (e: InvalidProtocolBufferException) {
                logger.eProd("Buffer expression in parsing Protobuf and to convert to JSON ", e)
            } catch (e: IllegalStateException) {
                logger.eProd("Unknown state to parse Protobuf", e)
            } catch (e: Exception) {
                logger.eProd("Generic exception Protobuf", e)
            }
            return null
        }

        /**
         * Mutable flags gathered while one change reply is read, then used once by
         * frameResponseChange. informationMessage holds JSON text from convertJson of the device's
         * own message. When it is non-null it overrides the built-in dialogs for
         * isCurrentlyUnavailable and isFailed.
         */
        data class DeviceResponseStates(
            var informationMessage: String? = null,
            var isFailed: Boolean = false,
            var isCurrentlyUnavailable: Boolean = false,
            var isExitInstantiate: Boolean = false,
            var isInvalidate: Boolean = false
        )

        /**
         * Builds an InformationMessage whose three FormattableStrings use only their middle
         * argument. It wraps the message in a map under the INFORMATION_MESSAGE key and serializes
         * it through JSONUtil, then parses it back into a JsonObject. Callers keep only the value
         * under that key.
         */
        private fun frameInformationMessage(title: String, message: String, neutralText: String): JsonObject {
            val informationMessage = SettingsChangeResponse.Companion.InformationMessage(
                titleText = FormattableString(null, title, null),
                messageText = FormattableString(null, message, null),
                neutralText = FormattableString(null, neutralText, null)
            )
            val frameMap = mutableMapOf<String, Any?>()
            frameMap[INFORMATION_MESSAGE.key] = informationMessage
            return JSONUtil.getJsonFromString(JSONUtil.getMapToJson(frameMap))
        }

        private fun frameResponseChange(
            context: Context,
            originalResponse: String? = null,
            states: DeviceResponseStates
        ): String {
            // Falls back to a new empty JsonObject when no text is given or Gson parses nothing,
            // so the flag and message additions below always have an object to write to.
            val jsonObject = if (originalResponse != null) {
                Gson().fromJson(originalResponse, JsonObject::class.java)
            } else {
                null
            } ?: JsonObject()

            // For settings and menu change responses.
            if (states.isExitInstantiate) {
                logger.d("addRTSResponseChange: Exit from current flow.")
                // Flags are only ever added as true; a false flag is shown by the key being
                // absent, not by a false value.
                jsonObject.addProperty(EXIT_INSTANTIATION.key, true)
            }

            if (states.isInvalidate) {
                logger.d("addRTSResponseChange: Invalidate current composition.")
                jsonObject.addProperty(INVALIDATE.key, true)
            }

            // run returns the Unit from add, which is non-null, so the fallback branch runs only
            // when informationMessage is null. A device-supplied message always wins over the
            // built-in dialogs.
            states.informationMessage?.run {
                jsonObject.add(INFORMATION_MESSAGE.key, JSONUtil.getJsonFromString(this))
            } ?: run {
                // Checked in order, so CURRENTLY_UNAVAILABLE takes precedence if both flags were
                // set. For example, a FAIL reply with no device message gets the dialog built from
                // settings_failed_to_update, txt_something_went_wrong_try_again and lbl_ok.
                when {
                    states.isCurrentlyUnavailable -> {
                        val informationMessage = context.getString(R.string.unable_to_update_settings)
                        val informationMessageDescription =
                            context.getString(R.string.unable_to_update_settings_description)
                        val okAction = context.getString(R.string.lbl_ok)
                        val message = frameInformationMessage(
                            title = informationMessage,
                            message = informationMessageDescription,
                            neutralText = okAction
                        )
                        // Takes the inner value so the key is not nested twice, as it would be if
                        // the whole wrapper object were added.
                        jsonObject.add(INFORMATION_MESSAGE.key, message.get(INFORMATION_MESSAGE.key))
                    }

                    states.isFailed -> {
                        logger.d("addRTSResponseChange: show default information message.")
                        val settingsFailedToUpdate =
                            context.getString(R.string.settings_failed_to_update)
                        val settingsFailedReason =
                            context.getString(R.string.txt_something_went_wrong_try_again)
                        val okAction = context.getString(R.string.lbl_ok)
                        val message = frameInformationMessage(
                            title = settingsFailedToUpdate,
                            message = settingsFailedReason,
                            neutralText = okAction
                        )
                        jsonObject.add(INFORMATION_MESSAGE.key, message.get(INFORMATION_MESSAGE.key))
                    }

                    else -> Unit // Nothing to proceed.
                }
            }

            // On SUCCESS the result is the JSON of the whole change response plus any added flag
            // keys; on the other statuses it holds only the flags and message.
            return jsonObject.toString()
        }

        /**
         * Handle composition response from device.
         *
         * @param context Valid android application context
         * @param deviceUnitId The pairing device unit ID.
         * @param compositionId requesting composition ID for logging purposes.
         * @param compositionResponse Response message from device.
         *
         * @return true if any composition was saved to internal storage.
         */
        suspend fun compositionSettingsResponse(
            context: Context,
            deviceUnitId: Long,
            compositionId: Int,
            compositionResponse: WelnoNixService
        ): Boolean {
            logger.d("compositionSettingsResponse: ")
            // A reply without a composition response stores nothing and reports false.
            if (!compositionResponse.hasCompositionResponse()) {
                logger.eProd(
                    "compositionSettingsResponse: Response does not have compositions for $compositionId"
                )
                return false
            }
            val status = compositionResponse.compositionResponse.status
            // SUCCESS and PARTIAL_SUCCESS both go on to save whatever compositions are present;
            // any other status returns false without touching storage.
            if (status != CompositionResponse.ResponseStatus.SUCCESS &&
                status != CompositionResponse.ResponseStatus.PARTIAL_SUCCESS
            ) {
                logger.eProd(
                    "compositionSettingsResponse: Response status not SUCCESS for $compositionId"
                )
                return false
            }

            var isCompositionResponseAvailable = false

            // Each composition is converted and saved on its own, so one failed conversion skips
            // only that item. The file name is the composition id in decimal, e.g. id 42 is saved
            // as "42".
            compositionResponse.compositionResponse.compositionsList.forEach {
                val id = it.compositionId
                val uiCompositionInJson: String? = convertJson(
                    response = it
                )
                logger.d("compositionSettingsResponse: Received uiCompositionInJsonString")
                uiCompositionInJson?.run {
                    logger.d(
                        "compositionSettingsResponse: Received UI Composition JSON string for id $id"
                    )
                    RTSPhoneStorageCoordinator.saveTextFileToCompositionFolder(
                        context = context,
                        deviceUnitId = deviceUnitId,
                        fileName = id.toString(),
                        content = this
                    )
                    isCompositionResponseAvailable = true
                } ?: logger.w("compositionSettingsResponse: Could not get JSON string for id $id")
            }
            logger.d("compositionSettingsResponse: saved to internal storage $isCompositionResponseAvailable")
            // True once at least one composition was saved; an empty list or all conversions
            // failing gives false.
            return isCompositionResponseAvailable
        }

        /**
         * Handle response for startup data request.
         *
         * @param context Valid android application context
         * @param deviceUnitId The pairing device unit ID.
         * @param dataResponse Response from the device.
         *
         * @return StartUpDataResponse having all data, null in case of missing data.
         */
        suspend fun handleStartUpDataResponse(
            context: Context,
            deviceUnitId: Long,
            dataResponse: WelnoNixService
        ): StartUpDataResponse? {
            // Only the enum names of the icon sets and of the communication type are kept. The
            // communication type is stored for this device before the object is returned, so
            // storage is updated even if the caller drops the result.
            if (dataResponse.hasStartUpDataResponse()) {
                val partNumber: String =
                    dataResponse.startUpDataResponse.appLocaleLanguagePartNumber
                logger.d("handleStartUpDataResponse: part number=[$partNumber]")
                val iconSets: ArrayList<String> = ArrayList()
                dataResponse.startUpDataResponse.iconSetsList.forEach { iconSet ->
                    iconSets.add(iconSet.name)
                }
                logger.d("handleStartUpDataResponse: icon sets=[$iconSets]")
                val communicationType = dataResponse.startUpDataResponse.communicateType.name
                logger.d("handleStartUpDataResponse: communicationType=[$communicationType]")
                RTSPhoneStorageCoordinator.setCommunicationType(
                    context = context,
                    deviceUnitId = deviceUnitId,
                    communicationType = communicationType
                )
                return StartUpDataResponse(
                    communicateType = communicationType,
                    appLocaleLanguagePartNumber = partNumber,
                    iconSet = iconSets
                )
            } else {
                // No startup response means nothing is stored and the caller gets null.
                logger.dProd("handlePartNumberResponse: data response does not have language response, returning null")
            }
            return null
        }

        /**
         * Handle menu change response to determine or create JSON response.
         *
         * @param context Valid android application context
         * @param changeResponse Response message from device.
         *
         * @return JSON response for UI string
         * null for other contents
         */
        fun menuChangeResponse(context: Context, changeResponse: WelnoNixService): String? {
            logger.d("menuChangeResponse: ")
            if (!changeResponse.hasMenuChangeResponse()) {
                logger.eProd("menuChangeResponse: Did not get a menu change response")
                return null
            }

            try {
                val states = DeviceResponseStates()
                val status = changeResponse.menuChangeResponse.status
                logger.d("menuChangeResponse: Status: $status ")
                // Maps the status to JSON or to flags. SUCCESS yields the JSON of the whole menu
                // change response. FAIL and CURRENTLY_UNAVAILABLE yield null plus their flag. Any
                // other value yields null plus isInvalidate, so the UI reloads instead of showing
                // a dialog.
                val uiCompositionInJsonStr: String? = when (status) {
                    ResponseStatus.SUCCESS -> {
                        logger.d("menuChangeResponse: successful response, returning json")
                        convertJson(
                            response = changeResponse.menuChangeResponse
                        )
                    }

                    ResponseStatus.FAIL -> {
                        logger.d("menuChangeResponse: Failed, to update settings.")
                        states.isFailed = true
                        null
                    }

                    ResponseStatus.CURRENTLY_UNAVAILABLE -> {
                        logger.d("menuChangeResponse: Failed, due to some other device work in progress.")
                        states.isCurrentlyUnavailable = true
                        null
                    }

                    else -> {
                        logger.d("menuChangeResponse: Unknown response code. Just reload the page.")
                        states.isInvalidate = true
                        null
                    }
                }
                // These flags are read whatever the status, so a FAIL reply can still carry exit
                // or invalidate. Setting isInvalidate again after the unknown-status branch has no
                // further effect.
                if (changeResponse.menuChangeResponse.isExitInstance) {
                    logger.d("menuChangeResponse: successful response with exit instantiation")
                    states.isExitInstantiate = true
                }
                if (changeResponse.menuChangeResponse.isInvalidate) {
                    logger.d("menuChangeResponse: successful response with invalidate current composition")
                    states.isInvalidate = true
                }
                // A device message replaces the built-in dialog. If its conversion fails, the
                // field stays null and the built-in dialog for FAIL or CURRENTLY_UNAVAILABLE is
                // used instead.
                if (changeResponse.menuChangeResponse.hasInformationMessage()) {
                    logger.d("menuChangeResponse: has information message")
                    states.informationMessage = convertJson(
                        response = changeResponse.menuChangeResponse.informationMessage
                    )
                }
                return frameResponseChange(context, uiCompositionInJsonStr, states)
            } catch (error: NoSuchMethodError) {
                logger.eProd("menuChangeResponse: Something new added in protos. Not able to proceed. $error")
                logger.d("menuChangeResponse: just do a refresh.")
                return frameResponseChange(context, null, DeviceResponseStates(isInvalidate = true))
            }
        }

        /**
         * Handle settings change response to determine or create JSON response.
         *
         * @param context Valid android application context
         * @param changeResponse Response message from device.
         *
         * @return JSON response for UI string
         * null for other contents
         */
        fun settingsChangeResponse(
            context: Context,
            changeResponse: WelnoNixService
        ): String? {
            logger.d("settingsChangeResponse: ")
            // Same flow as menuChangeResponse, applied to the settings change part of the reply; a
            // missing part gives null with no JSON framed.
            if (!changeResponse.hasSettingsChangeResponse()) {
                logger.eProd("settingsChangeResponse: Did not get a settings change response")
                return null
            }

            try {
                val states = DeviceResponseStates()
                val status = changeResponse.settingsChangeResponse.status
                logger.d("settingsChangeResponse: Status: $status ")
                // Same status mapping as for menu changes. Only SUCCESS serializes the settings
                // change response; the other statuses rely on the flags and fallback dialogs.
                val uiCompositionInJsonStr: String? = when (status) {
                    ResponseStatus.SUCCESS -> {
                        logger.d("settingsChangeResponse: successful response, returning json")
                        convertJson(response = changeResponse.settingsChangeResponse)
                    }

                    ResponseStatus.FAIL -> {
                        logger.d("settingsChangeResponse: Failed, to update settings.")
                        states.isFailed = true
                        null
                    }

                    ResponseStatus.CURRENTLY_UNAVAILABLE -> {
                        logger.d("settingsChangeResponse: Failed, due to some other device work in progress.")
                        states.isCurrentlyUnavailable = true
                        null
                    }

                    else -> {
                        logger.d("settingsChangeResponse: Unknown response code. Reload the page.")
                        states.isInvalidate = true
                        null
                    }
                }
                // Exit and invalidate flags from the reply are honoured for every status, not just
                // SUCCESS.
                if (changeResponse.settingsChangeResponse.isExitInstance) {
                    logger.d("settingsChangeResponse: successful response with exit instantiation")
                    states.isExitInstantiate = true
                }
                if (changeResponse.settingsChangeResponse.isInvalidate) {
                    logger.d("settingsChangeResponse: successful response with invalidate current composition")
                    states.isInvalidate = true
                }
                if (changeResponse.settingsChangeResponse.hasInformationMessage()) {
                    logger.d("settingsChangeResponse: has information message")
                    states.informationMessage = convertJson(
                        response = changeResponse.settingsChangeResponse.informationMessage
                    )
                }
                return frameResponseChange(context, uiCompositionInJsonStr, states)
            } catch (error: NoSuchMethodError) {
                logger.eProd("settingsChangeResponse: Something new added in protos. Not able to proceed. $error")
                logger.d("settingsChangeResponse: just do a refresh.")
                return frameResponseChange(context, null, DeviceResponseStates(isInvalidate = true))
            }
        }

        /**
         * Returns JSON of the nested settings message only, not of the whole settings response. A
         * missing response, a non-SUCCESS status or a failed conversion all give null.
         */
        fun settingsDataResponse(dataResponse: WelnoNixService): String? {
            logger.d("settingsDataResponse:")
            var settingsResponse: String? = null
            if (dataResponse.hasSettingsResponse()) {
                // Every status other than SUCCESS is treated alike and only logged.
                when (dataResponse.settingsResponse.status) {
                    SettingsResponse.ResponseStatus.SUCCESS -> {
                        logger.d("settingsDataResponse: successful response, creating json")
                        settingsResponse =
                            convertJson(response = dataResponse.settingsResponse.settings)
                        logger.d("compositionSettingsResponse: Received settingsResponse")
                    }

                    else -> {
                        logger.eProd("settingsDataResponse: Did not get the settings data values ")
                    }
                }
            } else {
                logger.eProd("settingsDataResponse: Did not get the settings data values")
            }
            return settingsResponse
        }

        fun settingsStateValues(settingsStateValue: WelnoNixService): List<String>? {
            logger.d("settingsStateValues:")
            // A missing state response is only logged; execution goes on to the loop below.
            if (!settingsStateValue.hasSettingsStateResponse()) {
                logger.eProd("settingsStateValues: Did not receive setting values from device.")
            }
            try {
                val settingsStates = arrayListOf<String>()
                // With an unset field, the protobuf getter returns a default instance whose list
                // is empty, so this loop adds nothing and an empty list is returned rather than
                // null.
                for (state in settingsStateValue.settingsStateResponse.settingStatesList) {
                    logger.d("Settings State: $state")
                    settingsStates.add(state)
                }
                return settingsStates
            } catch (error: NoSuchMethodError) {
                logger.d("settingsStateValues: Something new added in protos. Not able to proceed. $error")
            }
            // Reached only after a NoSuchMethodError; every other path has already returned a
            // list.
            return null
        }
    }

}
