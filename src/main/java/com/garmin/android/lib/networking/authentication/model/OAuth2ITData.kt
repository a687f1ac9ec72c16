/*
 * Holds an IT-scoped OAuth2 access token, its UTC expiry, a refresh token and an optional GUID,
 * and moves them between Parcels and org.json objects. Parcel writing and reading follow the same
 * field order, with an int flag marking whether a GUID string follows. JSON serialization drops
 * the GUID, so deserialize takes it as a parameter instead. Expiry checks are delegated to
 * AuthenticationUtil using the stored expiry timestamp.
 */
package com.garmin.android.lib.networking.authentication.model

import android.os.Parcel
import android.os.Parcelable

import com.garmin.android.lib.networking.authentication.util.AuthenticationUtil

import org.json.JSONObject
import org.slf4j.Logger

data class OAuth2ITData(
    val accessToken: String,
    val accessTokenExpireDateUTC: Long,
    val refreshToken: String,
    val GUID: String? = null
) : Parcelable {
    /**
     * Reads in writeToParcel's order: access token, expiry, refresh token, then the GUID flag;
     * changing one side alone misaligns every later read. A null string read throws
     * NullPointerException through !!.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readLong(),
        source.readString()!!,
        if (source.readInt() == 1) source.readString() else null
    )

    override fun describeContents() = 0

    @Suppress("unused")
    val isExpired: Boolean
        get() = AuthenticationUtil.isTokenExpired(accessTokenExpireDateUTC)

    /**
     * nbrHours is passed unchanged to AuthenticationUtil together with the stored access token
     * expiry.
     */
    fun isExpiringWithin(nbrHours: Int): Boolean {
        return AuthenticationUtil.isOAuth2TokenExpiringWithin(accessTokenExpireDateUTC, nbrHours)
    }

    fun serialize(): JSONObject {
        val json = JSONObject()

        json.put(LibJsonKey.ACCESS_TOKEN.keyName, accessToken)
        json.put(LibJsonKey.ACCESS_TOKEN_EXPIRE_DATE_UTC.keyName, accessTokenExpireDateUTC)
        json.put(LibJsonKey.REFRESH_TOKEN.keyName, refreshToken)
        return json
    }

    override fun toString(): String {
        return "OAuth2ITData(" +
                "${LibJsonKey.ACCESS_TOKEN.keyName}='$accessToken', " +
                "${LibJsonKey.ACCESS_TOKEN_EXPIRE_DATE_UTC.keyName}=$accessTokenExpireDateUTC, " +
                "${LibJsonKey.REFRESH_TOKEN.keyName}='$refreshToken', " +
                "GUID=$GUID" +
                ")"
    }

    /**
     * Returns false at the first null or blank token, logging which one when a logger is given;
     * the empty-string defaults from deserialize fail here.
     */
    fun verifyNotNullNotBlankTokens(logger: Logger? = null): Boolean {
        if (accessToken == null) {
            logger?.error("accessToken is null from a non-null 'OAuth2ITData' object")
            return false
        }
        if (accessToken.isBlank()) {
            logger?.error("accessToken is blank from a non-null 'OAuth2ITData' object")
            return false
        }
        if (refreshToken == null) {
            logger?.error("refreshToken is null from a non-null 'OAuth2ITData' object")
            return false
        }
        if (refreshToken.isBlank()) {
            logger?.error("refreshToken is blank from a non-null 'OAuth2ITData' object")
            return false
        }
        return true
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(accessToken)
        writeLong(accessTokenExpireDateUTC)
        writeString(refreshToken)
        // An empty GUID writes flag 0 just like null, so a GUID of "" comes back from the Parcel
        // as null.
        if (!GUID.isNullOrEmpty()) {
            writeInt(1)
            writeString(GUID)
        } else {
            writeInt(0)
        }
    }

    companion object {
        /**
         * These snake_case keys are not used by serialize or deserialize, which read and write the
         * camelCase names in LibJsonKey.
         */
        const val JSON_KEY_ACCESS_TOKEN = "access_token"
        const val JSON_KEY_ACCESS_EXPIRES_IN = "expires_in"
        const val JSON_KEY_TOKEN_TYPE = "token_type"
        const val JSON_KEY_REFRESH_EXPIRES_IN = "refresh_token_expires_in"
        const val JSON_KEY_REFRESH_TOKEN = "refresh_token"

        @JvmField
        val CREATOR: Parcelable.Creator<OAuth2ITData> = object : Parcelable.Creator<OAuth2ITData> {
            override fun createFromParcel(source: Parcel): OAuth2ITData {
                return OAuth2ITData(source)
            }

            override fun newArray(size: Int): Array<OAuth2ITData?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Missing access or refresh tokens default to "" and a missing expiry to 0, so a partial
         * object still yields an instance; only an absent or non-object "oAuth2ITData" key gives
         * null. The GUID comes from customerGUID.
         */
        fun deserialize(o: JSONObject, customerGUID: String): OAuth2ITData? {
            val json = o.optJSONObject(LibJsonKey.ROOT.keyName)
            return if (json != null) {
                val tokenVal = json.optString(LibJsonKey.ACCESS_TOKEN.keyName, "")
                val tokenExpiryDateUtc = json.optLong(LibJsonKey.ACCESS_TOKEN_EXPIRE_DATE_UTC.keyName, 0)
                val refreshToken = json.optString(LibJsonKey.REFRESH_TOKEN.keyName, "")
                OAuth2ITData(tokenVal, tokenExpiryDateUtc, refreshToken, customerGUID)
            } else null
        }

        enum class LibJsonKey(val keyName: String) {
            ROOT("oAuth2ITData"),
            ACCESS_TOKEN("accessToken"),
            ACCESS_TOKEN_EXPIRE_DATE_UTC("accessTokenExpireDateUTC"),
            REFRESH_TOKEN("refreshToken")
        }
    }
}
