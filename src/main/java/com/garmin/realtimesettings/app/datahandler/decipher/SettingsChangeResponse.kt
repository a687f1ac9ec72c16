package com.garmin.realtimesettings.app.datahandler.decipher

import com.google.gson.annotations.SerializedName

/** A device's answer to a settings change, as the settings screens read it. */
class SettingsChangeResponse {
    companion object {
        /**
         * A text of a response: a string [handle] the app resolves, the plain [text] shown when it
         * can't, and the [formatArgs] filled into it (the keys `getLocalizedStringBundle` reads).
         */
        data class FormattableString(
            val handle: String?,
            val text: String?,
            val formatArgs: List<Any?>?
        )

        /** A message to show after a change, under the keys `InformationMessageHelper` reads. */
        data class InformationMessage(
            @SerializedName("title") val titleText: FormattableString,
            @SerializedName("message") val messageText: FormattableString,
            val neutralText: FormattableString
        )
    }
}
