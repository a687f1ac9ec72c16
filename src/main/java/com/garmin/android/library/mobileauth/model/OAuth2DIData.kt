package com.garmin.android.library.mobileauth.model

import android.os.Parcel
import android.os.Parcelable
import com.garmin.android.library.mobileauth.MobileAuthUtil
import org.json.JSONArray
import org.json.JSONObject
import org.slf4j.Logger

/**
 * Class representing the OAuth2 DI data.
 *
 * @property scopes The OAuth2 authorization scopes.
 * @property accessToken The OAuth2 access token.
 * @property refreshToken The OAuth2 refresh token.
 * @property accessTokenExpireDateUTC The expire date/time of this [accessToken] in UTC.
 * @property refreshTokenExpireDateUTC The expire date/time of this [refreshToken] in UTC.
 */
class OAuth2DIData(
    val scopes: Set<String>? = null,
    val accessToken: String, // Expiring token
    val refreshToken: String,
    val accessTokenExpireDateUTC: Long,
    val refreshTokenExpireDateUTC: Long
) : Parcelable {

    /**
     * Restores an [OAuth2DIData] from a [Parcel]; the scopes are stored as a caret-delimited string.
     */
    constructor(source: Parcel) : this(
        if (source.readInt() == 1) source.readString()!!.let { if (it.isEmpty()) emptySet<String>() else it.split('^').toSet() } else null,
        source.readString()!!,
        source.readString()!!,
        source.readLong(),
        source.readLong()
    )

    companion object {

        // @JvmField exposes CREATOR as a static field, which is how the Android Parcelable
        // framework finds it.
        @JvmField
        val CREATOR: Parcelable.Creator<OAuth2DIData> = object : Parcelable.Creator<OAuth2DIData> {
            override fun createFromParcel(source: Parcel): OAuth2DIData = OAuth2DIData(source)

            override fun newArray(size: Int): Array<OAuth2DIData?> = arrayOfNulls(size)
        }

        /**
         * Creates an [OAuth2DIData] object with data deserialized from a JSON object.
         * @param o The [JSONObject] with the OAuth2 DI data embedded inside.
         * @return The deserialized [OAuth2DIData] object or null if the root JSON object is missing.
         */
        fun deserialize(o: JSONObject): OAuth2DIData? {
            var oAuth2DIData: OAuth2DIData? = null
            // Returns null only when the "oAuth2DIData" object is missing. Missing fields inside
            // it become empty tokens and zero expiries instead of failing.
            o.optJSONObject(LibJsonKey.ROOT.keyName)?.let { root ->
                var scopes: Set<String>? = null
                // Scopes stay null when the array is absent, and an empty array gives an empty
                // set. serialize mirrors this by omitting the key for null scopes.
                root.optJSONArray(LibJsonKey.SCOPES.keyName)?.let { scopesJsonArray ->
                    scopes = List(scopesJsonArray.length()) { scopesJsonArray.getString(it) }.toSet()
                }
                oAuth2DIData = OAuth2DIData(
                    scopes = scopes,
                    accessToken = root.optString(LibJsonKey.ACCESS_TOKEN.keyName, ""),
                    refreshToken = root.optString(LibJsonKey.REFRESH_TOKEN.keyName, ""),
                    accessTokenExpireDateUTC = root.optLong(LibJsonKey.ACCESS_TOKEN_EXPIRE_DATE_UTC.keyName, 0L),
                    refreshTokenExpireDateUTC = root.optLong(LibJsonKey.REFRESH_TOKEN_EXPIRE_DATE_UTC.keyName, 0L)
                )
            }
            return oAuth2DIData
        }

        /**
         * LibJsonKey defines the JSON keys that are defined in the MobileAuth library.
         */
        enum class LibJsonKey(val keyName: String) {
            /**
             * These names are the keys of stored JSON. Renaming one means data serialized under
             * the old name is read back with default values.
             */
            ROOT("oAuth2DIData"),
            SCOPES("scopes"),
            ACCESS_TOKEN("accessToken"),
            REFRESH_TOKEN("refreshToken"),
            ACCESS_TOKEN_EXPIRE_DATE_UTC("accessTokenExpireDateUTC"),
            REFRESH_TOKEN_EXPIRE_DATE_UTC("refreshTokenExpireDateUTC")
        }
    }

    /**
     * Returns true if [accessToken] has expired, otherwise it returns false.
     */
    val isAccessTokenExpired: Boolean
        get() = MobileAuthUtil.isOAuth2TokenExpired(accessTokenExpireDateUTC)

    /**
     * Returns true if [accessToken] is expiring within the number of hours requested, otherwise returns false.
     */
    fun isAccessTokenExpiringWithin(nbrHours: Int): Boolean =
        MobileAuthUtil.isOAuth2TokenExpiringWithin(accessTokenExpireDateUTC, nbrHours)

    /**
     * Returns true if [refreshToken] has expired, otherwise it returns false.
     */
    val isRefreshTokenExpired: Boolean
        get() = MobileAuthUtil.isOAuth2TokenExpired(refreshTokenExpireDateUTC)

    /**
     * Serialize this [OAuth2DIData] to a [JSONObject].
     */
    fun serialize(): JSONObject {
        // Fields are written flat, without the ROOT wrapper that deserialize expects. Output read
        // back with deserialize has to be nested under the "oAuth2DIData" key first.
        return JSONObject().apply {
            scopes?.let { nonNullScopes ->
                put(LibJsonKey.SCOPES.keyName, JSONArray(nonNullScopes))
            }
            put(LibJsonKey.ACCESS_TOKEN.keyName, accessToken)
            put(LibJsonKey.REFRESH_TOKEN.keyName, refreshToken)
            put(LibJsonKey.ACCESS_TOKEN_EXPIRE_DATE_UTC.keyName, accessTokenExpireDateUTC)
            put(LibJsonKey.REFRESH_TOKEN_EXPIRE_DATE_UTC.keyName, refreshTokenExpireDateUTC)
        }
    }

    /**
     * Verifies that [accessToken] & [refreshToken] are not null and not blank.
     * Returns true if the verifications pass, otherwise returns false.
     */
    fun verifyNotNullNotBlankTokens(
        logger: Logger? =  null
    ): Boolean {
        // The access token is checked before the refresh token, and only the first failing check
        // is logged.
        if (accessToken == null) {
            logger?.apply {
                error("accessToken is null from a non-null 'OAuth2DIData' object")
            }
            return false
        } else if (accessToken.isBlank()) {
            logger?.apply {
                error("accessToken is blank from a non-null 'OAuth2DIData' object")
            }
            return false
        }
        if (refreshToken == null) {
            logger?.apply {
                error("refreshToken is null from a non-null 'OAuth2DIData' object")
            }
            return false
        } else if (refreshToken.isBlank()) {
            logger?.apply {
                error("refreshToken is blank from a non-null 'OAuth2DIData' object")
            }
            return false
        }
        return true
    }

    /**
     * Converted [scopes] as a string of scopes delimited by a caret character.
     */
    fun toCaretDelimitedScopes(): String? = scopes?.let { scopes ->
        scopes.joinToString("^")
    }

    override fun toString(): String {
        return "OAuth2DIData(scopes=$scopes, accessToken='$accessToken', refreshToken='$refreshToken'" +
                ", accessTokenExpireDateUTC=$accessTokenExpireDateUTC, refreshTokenExpireDateUTC=$refreshTokenExpireDateUTC)"
    }

    /**
     * The parcel holds no file descriptors, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in the Parcel constructor: a presence flag, the
     * optional caret-joined scopes, both tokens, then both expiries. For example, scopes {"a","b"}
     * are written as 1 followed by "a^b".
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (scopes != null) {
            dest.writeInt(1)
            dest.writeString(toCaretDelimitedScopes())
        } else {
            dest.writeInt(0)
        }
        dest.writeString(accessToken)
        dest.writeString(refreshToken)
        dest.writeLong(accessTokenExpireDateUTC)
        dest.writeLong(refreshTokenExpireDateUTC)
    }
}
