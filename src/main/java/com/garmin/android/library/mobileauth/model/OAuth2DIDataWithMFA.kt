/*
 * Parses a token response in the GC JSON format into optional MFA token data paired with an
 * OAuth2DIData. fromGCJsonStr reads the JSON once: parseMFA pulls the MFA fields, parseScopes
 * splits the space-separated scope string, and calculateExpireDateUTC turns the relative
 * expires_in values into absolute UTC millisecond expiry times. A missing access_token,
 * refresh_token, expires_in or refresh_token_expires_in key makes the getString or getInt call
 * throw a JSONException, while a missing scope or mfa_token only yields null.
 */
package com.garmin.android.library.mobileauth.model

import com.garmin.android.library.mobileauth.MobileAuthUtil
import org.json.JSONObject
import java.util.Calendar

//--------------------------------------------------------------------------------------------------------------------//
// OAuth2DIDataWithMFA
//--------------------------------------------------------------------------------------------------------------------//

/**
 * Data Object wrapping MFA Token data and OAuth2DIData.
 */
data class OAuth2DIDataWithMFA(
    val mfaTokenData: MFATokenData? = null,
    val oAuth2DIData: OAuth2DIData) {
    companion object {

        /**
         * Calculates OAuth2 expiration date in UTC milliseconds.
         */
        fun calculateExpireDateUTC(expiresInSeconds: Int): Long {
            // The seconds are added after the current time is set, so 3600 seconds at a clock of
            // 1,000,000 ms gives 4,600,000 ms.
            val calendarUTC = MobileAuthUtil.createUTCInstanceCalendar().apply {
                clear()
                timeInMillis = System.currentTimeMillis()
                add(Calendar.SECOND, expiresInSeconds)
            }
            return calendarUTC.timeInMillis
        }

        /**
         * Factory method returning an OAuth2DIDataWithMFA parsed from the GC JSON format.
         */
        fun fromGCJsonStr(jsonStr: String): OAuth2DIDataWithMFA {
            with(JSONObject(jsonStr)) {
                val mfaData = parseMFA(this)
                val scope = optString("scope", "")
                return OAuth2DIDataWithMFA(
                    mfaTokenData = mfaData,
                    oAuth2DIData = OAuth2DIData(
                        scopes = parseScopes(" ", scope),
                        accessToken = this.getString("access_token"),
                        refreshToken = this.getString("refresh_token"),
                        accessTokenExpireDateUTC = calculateExpireDateUTC(this.getInt("expires_in")),
                        refreshTokenExpireDateUTC = calculateExpireDateUTC(this.getInt("refresh_token_expires_in"))
                    )
                )
            }
        }

        /**
         * MFA data is built only for a non-blank mfa_token, and then
         * mfa_expiration_timestamp_millis is required, since getLong throws if it is absent.
         */
        fun parseMFA(json: JSONObject): MFATokenData? {
            val tokenVal = json.optString("mfa_token", "")
            if (tokenVal.isNotBlank()) {
                return MFATokenData(
                    tokenVal = tokenVal,
                    tokenExpiryUTC = json.getLong("mfa_expiration_timestamp_millis")
                )
            }
            return null
        }

        /**
         * Blank input gives null rather than an empty set. "read write" becomes {read, write}, but
         * a double space as in "a  b" also adds an empty-string scope.
         */
        fun parseScopes(delimiter: String, scopes: String): Set<String>? = if (scopes.isNotBlank()) {
            scopes.trim().split(delimiter).toSet()
        } else {
            null
        }
    }
}
