/*
 * Holds an MFA token and its UTC expiry, converts them to and from org.json objects, and reports
 * whether both are present.
 */
package com.garmin.android.lib.networking.authentication.model

import org.json.JSONObject

/**
 * MFA token data, stored under the key "mfaTokenData".
 *
 * @param tokenVal       Token string value
 * @param tokenExpiryUTC The timestamp in UTC when the provided token value will expire
 */
data class MFATokenData(val tokenVal: String? = null, val tokenExpiryUTC: Long? = null) {

    /**
     * A blank token such as "  " or a missing expiry makes this false; an expiry already in the
     * past still counts as valid here.
     */
    val isValid: Boolean
        get() = tokenVal != null && tokenVal.isNotBlank() && tokenExpiryUTC != null

    fun serialize(): JSONObject {
        val json = JSONObject()

        // JSONObject.put with a null value removes the key, so null fields are left out rather
        // than written as JSON null.
        json.put(LibJsonKey.TOKEN_VAL.keyName, tokenVal)
        json.put(LibJsonKey.TOKEN_EXPIRY_UTC.keyName, tokenExpiryUTC)
        return json
    }

    override fun toString(): String {
        return "MFATokenData(" +
                "${LibJsonKey.TOKEN_VAL.keyName}=$tokenVal, " +
                "${LibJsonKey.TOKEN_EXPIRY_UTC.keyName}=$tokenExpiryUTC" +
                ")"
    }

    companion object {
        internal fun deserialize(o: JSONObject): MFATokenData? {
            // Reads fields nested under "mfaTokenData", a key serialize does not add; returns null
            // when that key is absent, while getString/getLong throw JSONException on a missing
            // field.
            val json = o.optJSONObject(LibJsonKey.ROOT.keyName)
            return if (json != null) {
                MFATokenData(
                    json.getString(LibJsonKey.TOKEN_VAL.keyName),
                    json.getLong(LibJsonKey.TOKEN_EXPIRY_UTC.keyName)
                )
            } else null
        }

        enum class LibJsonKey(val keyName: String) {
            ROOT("mfaTokenData"),
            TOKEN_VAL("tokenVal"),
            TOKEN_EXPIRY_UTC("tokenExpiryUTC")
        }
    }
}
