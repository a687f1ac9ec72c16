/*
 * Holds an MFA token and its expiry time, writes both fields to a flat JSON object, and reads them
 * back from a JSON object that nests them under the mfaTokenData key.
 */
package com.garmin.android.library.mobileauth.model

import org.json.JSONObject

data class MFATokenData(
    val tokenVal: String? = null,
    val tokenExpiryUTC: Long? = null
) {
    fun isValid(): Boolean {
        return (
                !tokenVal.isNullOrBlank() &&
                tokenExpiryUTC != null)
    }

    /**
     * Keys come from LibJsonKey; org.json drops any key whose value is null, so a null field
     * leaves no entry.
     */
    fun serialize(): JSONObject =
        JSONObject().apply {
            put(LibJsonKey.TOKEN_VAL.keyName, tokenVal)
            put(LibJsonKey.TOKEN_EXPIRY_UTC.keyName, tokenExpiryUTC)
        }

    companion object {
        enum class LibJsonKey(val keyName: String) {
            ROOT("mfaTokenData"),
            TOKEN_VAL("tokenVal"),
            TOKEN_EXPIRY_UTC("tokenExpiryUTC")
        }

        /**
         * Returns null only when the mfaTokenData key is absent; a missing or non-numeric field
         * inside it makes getString or getLong throw JSONException.
         */
        internal fun deserialize(o: JSONObject): MFATokenData? {
            o.optJSONObject(LibJsonKey.ROOT.keyName)?.let { root ->
                return MFATokenData(
                    root.getString(LibJsonKey.TOKEN_VAL.keyName),
                    root.getLong(LibJsonKey.TOKEN_EXPIRY_UTC.keyName)
                )
            }

            return null
        }
    }
}
