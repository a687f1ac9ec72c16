/*
 * Mutable holder for the up to three credential kinds, serialized together into one JSON object.
 * Each present kind is nested under its own type's ROOT key.
 */
package com.garmin.android.library.mobileauth.model

import org.json.JSONObject

data class Credentials(
    var oAuth1ConnectData: OAuth1ConnectData? = null,
    var oAuth2ITData: OAuth2ITData? = null,
    var oAuth2DIData: OAuth2DIData? = null
) {
    fun hasAny(): Boolean {
        return oAuth1ConnectData != null ||
                oAuth2ITData != null ||
                oAuth2DIData != null
    }
    fun serialize(): JSONObject? {
        // Yields null rather than an empty object when no credential is set. Any kind that is
        // absent is simply left out, so for example only an IT token produces a single key.
        return if (!hasAny()) null else JSONObject().apply {
            oAuth1ConnectData?.also {
                put(OAuth1ConnectData.Companion.LibJsonKey.ROOT.keyName, it.serialize())
            }
            oAuth2ITData?.also {
                put(OAuth2ITData.Companion.LibJsonKey.ROOT.keyName, it.serialize())
            }
            oAuth2DIData?.also {
                put(OAuth2DIData.Companion.LibJsonKey.ROOT.keyName, it.serialize())
            }
        }
    }
    companion object {
        enum class LibJsonKey(val keyName: String) {
            ROOT("credentials")
        }
    }
}
