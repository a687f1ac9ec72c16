package com.garmin.android.library.mobileauth.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.garmin.android.library.mobileauth.MobileAuthUtil
import org.json.JSONObject
import org.slf4j.Logger

/**
 * Holder class for OAuth2 IT data.
 *
 * @property accessToken An access token.
 * @property accessTokenExpireDateUTC A timestamp indicating when the access token will expire.
 * @property refreshToken A refresh token.
 * @property GUID An optional GUID identifier corresponding to the user which the tokens pertain.
 */
data class OAuth2ITData(val accessToken: String,
                        val accessTokenExpireDateUTC: Long,
                        val refreshToken: String,
                        val GUID: String? = null): Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<OAuth2ITData> = object: Parcelable.Creator<OAuth2ITData> {
            override fun createFromParcel(source: Parcel) = OAuth2ITData(source)
            override fun newArray(size: Int) = arrayOfNulls<OAuth2ITData>(size)
        }

        /**
         * Helper function to deserialize a JSON object into this class.
         */
        fun deserialize(o: JSONObject, customerGUID: String): OAuth2ITData? {
            // Returns null when the object has no "oAuth2ITData" object. Missing fields fall back
            // to "" and 0. GUID always comes from customerGUID, not from the JSON.
            return o.optJSONObject(LibJsonKey.ROOT.keyName)?.run {
                val accessToken: String = optString(LibJsonKey.ACCESS_TOKEN.keyName, "")
                val expireDateUTC: Long = optLong(LibJsonKey.ACCESS_TOKEN_EXPIRE_DATE_UTC.keyName, 0)
                val refreshToken: String = optString(LibJsonKey.REFRESH_TOKEN.keyName, "")
                OAuth2ITData(accessToken, expireDateUTC, refreshToken, customerGUID)
            }
        }

        internal enum class LibJsonKey(val keyName: String) {
            ROOT("oAuth2ITData"),
            ACCESS_TOKEN("accessToken"),
            ACCESS_TOKEN_EXPIRE_DATE_UTC("accessTokenExpireDateUTC"),
            REFRESH_TOKEN("refreshToken")
        }
    }

    /**
     * Read order must match writeToParcel: access token, expiry, refresh token, then a 1/0 flag
     * with GUID present only after 1. A null token string throws here.
     */
    internal constructor(source: Parcel): this(
            source.readString()!!,
            source.readLong(),
            source.readString()!!,
            if(source.readInt() == 1) source.readString() else null)

    /**
     * Implement [Parcelable.describeContents]
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Indicates whether some [other] object is "equal to" this OAuth2ITData object.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        else if (other !is OAuth2ITData) return false

        val that = other
        if (this.accessToken != that.accessToken) {
            return false
        }
        else if (this.accessTokenExpireDateUTC != that.accessTokenExpireDateUTC) {
            return false
        }
        else if (this.refreshToken != that.refreshToken) {
            return false
        }
        else if (this.GUID != that.GUID) {
            return false
        }
        return true
    }

    /**
     * Returns a hash code value for the object.
     */
    override fun hashCode(): Int {
        // Uses the same four fields as equals, so equal objects hash equally. Each step is result
        // = 31 * result + fieldHash, with a null GUID counting as 0.
        var result = accessToken.hashCode()
        result = 31 * result + accessTokenExpireDateUTC.hashCode()
        result = 31 * result + refreshToken.hashCode()
        result = 31 * result + (GUID?.hashCode()?: 0)
        return result
    }

    /**
     * Returns string representation of this object.
     */
    override fun toString(): String {
        return "OAuth2ITData(${Companion.LibJsonKey.ACCESS_TOKEN.keyName}='${this.accessToken}', " +
                "${Companion.LibJsonKey.ACCESS_TOKEN_EXPIRE_DATE_UTC.keyName}=${this.accessTokenExpireDateUTC}, " +
                "${Companion.LibJsonKey.REFRESH_TOKEN.keyName}='${this.refreshToken}', GUID=${this.GUID})"
    }

    /**
     * Indicates whether the access token has expired at the time of use.
     */
    fun isExpired(): Boolean {
        return MobileAuthUtil.isOAuth2TokenExpired(this.accessTokenExpireDateUTC)
    }

    /**
     * Indicates whether a token has already expired or will expire within the given number of hours from now.
     *
     * @param nbrHours The number of hours to use as a threshold of whether the token is expiring or not.
     *
     * @return `true` if the access token has expired or will expire within the given number of hours from now.
     */
    @Suppress("unused")
    fun isExpiringWithin(nbrHours: Int): Boolean {
        return MobileAuthUtil.isOAuth2TokenExpiringWithin(accessTokenExpireDateUTC, nbrHours)
    }

    /**
     * Function to serialize this object as a [JSONObject].
     */
    fun serialize(): JSONObject {
        // The output is flat, with no "oAuth2ITData" wrapper and no GUID. Nest it under that key
        // before passing it to deserialize, and supply the GUID separately.
        return JSONObject().apply {
            this.put(OAuth2ITData.Companion.LibJsonKey.ACCESS_TOKEN.keyName, this@OAuth2ITData.accessToken)
            this.put(OAuth2ITData.Companion.LibJsonKey.ACCESS_TOKEN_EXPIRE_DATE_UTC.keyName, this@OAuth2ITData.accessTokenExpireDateUTC)
            this.put(OAuth2ITData.Companion.LibJsonKey.REFRESH_TOKEN.keyName, this@OAuth2ITData.refreshToken)
        }
    }

    /**
     * Convenience function to verify [accessToken] and [refreshToken] are not null or blank.
     */
    fun verifyNotNullNotBlankTokens(logger: Logger? = null): Boolean {
        // Checks run in order; only the first failing check is logged, then false is returned.
        return when {
            this.accessToken == null -> {
                logger?.error("accessToken is null from a non-null 'OAuth2ITData' object")
                false
            }
            this.accessToken.isBlank() -> {
                logger?.error("accessToken is blank from a non-null 'OAuth2ITData' object")
                false
            }
            this.refreshToken == null -> {
                logger?.error("refreshToken is null from a non-null 'OAuth2ITData' object")
                false
            }
            this.refreshToken.isBlank() -> {
                logger?.error("refreshToken is blank from a non-null 'OAuth2ITData' object")
                false
            }
            else -> {
                true
            }
        }
    }

    /**
     * Implement [Parcelable.writeToParcel]
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.accessToken)
        dest.writeLong(this.accessTokenExpireDateUTC)
        dest.writeString(this.refreshToken)
        // An empty GUID is written as flag 0, so both "" and null come back as null; a copy made
        // from "" is then not equal to the original.
        if(!TextUtils.isEmpty(this.GUID)) {
            dest.writeInt(1)
            dest.writeString(this.GUID)
        }
        else {
            dest.writeInt(0)
        }
    }
}
