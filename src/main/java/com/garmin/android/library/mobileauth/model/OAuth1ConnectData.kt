/*
 * Holds an OAuth 1 user token and secret and moves them across Android parcels and JSON. Parcel
 * writing and the nested Creator must handle the two strings in the same order. serialize puts
 * both fields at the top level of a new object, while deserialize looks for them nested under the
 * ROOT key, so its input must wrap serialize's output under that key.
 */
package com.garmin.android.library.mobileauth.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject
import org.slf4j.Logger

/** OAuth 1 user token and secret, parcelable and serializable to JSON. */
data class OAuth1ConnectData(
    val userToken: String,
    val userSecret: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /** Verify 'userToken' is not null or blank. */
    fun verifyNotNullNotBlankUserToken(logger: Logger? = null): Boolean {
        // A whitespace-only token such as "  " returns false and logs an error, but only when a
        // logger is passed.
        when {
            userToken == null -> {
                logger?.error("userToken is null from a non-null 'OAuth1ConnectData' object")
                return false
            }
            userToken.isBlank() -> {
                logger?.error("userToken is blank from a non-null 'OAuth1ConnectData' object")
                return false
            }
            else -> {
                return true
            }
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The token goes first and the secret second, matching the order in which createFromParcel
        // reads them.
        out.writeString(userToken)
        out.writeString(userSecret)
    }

    @Throws(JSONException::class)
    fun serialize(): JSONObject {
        return JSONObject().apply {
            put(LibJsonKey.USER_TOKEN.keyName, userToken)
            put(LibJsonKey.USER_SECRET.keyName, userSecret)
        }
    }

    class Creator : Parcelable.Creator<OAuth1ConnectData> {
        override fun createFromParcel(parcel: Parcel): OAuth1ConnectData {
            // If the parcel yields a null string, the !! operators throw a NullPointerException.
            return OAuth1ConnectData(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<OAuth1ConnectData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        enum class LibJsonKey(val keyName: String) {
            ROOT("oAuth1ConnectData"),
            USER_TOKEN("userToken"),
            USER_SECRET("userSecret");
        }

        @JvmField
        val CREATOR: Parcelable.Creator<OAuth1ConnectData> = Creator()

        internal fun deserialize(o: JSONObject): OAuth1ConnectData? {
            // A missing ROOT object makes deserialize return null.
            val obj = o.optJSONObject(LibJsonKey.ROOT.keyName)
            return obj?.let {
                // Missing fields become empty strings, which the token check then reports as
                // blank.
                return OAuth1ConnectData(
                    obj.optString(LibJsonKey.USER_TOKEN.keyName, ""),
                    obj.optString(LibJsonKey.USER_SECRET.keyName, "")
                )
            }
        }
    }
}
