package com.garmin.android.library.mobileauth.model

import org.json.JSONObject

/**
 * Object to encapsulate and manage a registered account.
 */
data class GarminAccount (
        val environment: GarminEnvironment, val customerGUID: String,
        var customerName: String, var customerImageURL: String?,
        var connectData: ConnectData?, internal var credentials: Credentials?,
        var isSystemAcctManaged: Boolean = true, var mfaTokenData: MFATokenData? = null) {

    /**
     * Changing a keyName changes the JSON that serialize() writes, so earlier output would use
     * different keys.
     */
    companion object {
        /** JSON keys used for this library's manipulation of the account's JSON. */
        enum class LibJsonKey(val keyName: String) {
            ENVIRONMENT("environment"),
            CUSTOMER_GUID("customerGUID"),
            CUSTOMER_NAME("customerName"),
            CUSTOMER_IMAGE_URL("customerImageURL")
        }
    }

    /**
     * Indicates whether this object holds at least one valid OAuth2 token (OAuth2-DI or OAuth2-IT).
     *
     * @return true if a valid OAuth2 token exists; otherwise false
     */
    fun hasAnyOAuth2Credential(): Boolean {
        if (credentials == null) {
            return false
        }
        // DI is checked before IT, and either one alone is enough to return true.
        if (hasOAuthCredential(CredentialType.OAUTH2_DI)) {
            return true
        }
        if (hasOAuthCredential(CredentialType.OAUTH2_IT)) {
            return true
        }
        return false
    }

    /**
     * Indicates whether this object holds a valid OAuth2 credential with a specific content.
     *
     * @param type type to check for; OAUTH1_CONNECT, OAUTH2_DI or OAUTH2_IT
     * @return true if a valid credential/content exists; false otherwise
     */
    fun hasOAuthCredential(type: CredentialType): Boolean {
        if (credentials != null) {
            when (type) {
                // A missing sub-object, or one whose token check fails, counts as no credential of
                // that type.
                CredentialType.OAUTH2_DI ->
                    return credentials?.oAuth2DIData?.verifyNotNullNotBlankTokens() ?: false
                CredentialType.OAUTH2_IT ->
                    return credentials?.oAuth2ITData?.verifyNotNullNotBlankTokens() ?: false
                CredentialType.OAUTH1_CONNECT ->
                    return credentials?.oAuth1ConnectData?.verifyNotNullNotBlankUserToken()
                            ?: false
            }
        }
        return false
    }

    /**
     * Serializes this GarminAccount object to a JSONObject
     *
     * @return returns this object's content as a JSONObject
     */
    fun serialize(includeCredentials: Boolean = true): JSONObject {
        val retVal = JSONObject()

        retVal.put(LibJsonKey.ENVIRONMENT.keyName, environment.name)
        retVal.put(LibJsonKey.CUSTOMER_GUID.keyName, customerGUID)
        retVal.put(LibJsonKey.CUSTOMER_NAME.keyName, customerName)
        // A null optional field is left out of the JSON entirely, not written as a null value.
        customerImageURL?.let {
            retVal.put(LibJsonKey.CUSTOMER_IMAGE_URL.keyName, it)
        }
        connectData?.let {
            retVal.put(ConnectData.Companion.LibJsonKey.ROOT.keyName, it.serialize())
        }
        // When includeCredentials is false, both credentials and MFA token data are omitted.
        if (includeCredentials) {
            credentials?.let { retVal.put(Credentials.Companion.LibJsonKey.ROOT.keyName, it.serialize()) }
            mfaTokenData?.let {
                // If the MFA data serializes to null, the MFA key is skipped.
                val mfaTokenDataJSON: JSONObject = it.serialize() ?: return@let
                retVal.put(MFATokenData.Companion.LibJsonKey.ROOT.keyName, mfaTokenDataJSON)
            }
        }

        return retVal
    }

    /**
     * Serializes this account object to a pretty string. Output will be formatted with an indent of
     * 4.
     */
    override fun toString(): String {
        // The flag is not written by serialize(), so it is prefixed here. The default serialize()
        // call means credentials also appear in this string.
        val strBuilder = StringBuilder("isSystemAcctManaged -> $isSystemAcctManaged\n\n")
        strBuilder.append(serialize().toString(4))
        return strBuilder.toString()
    }
}
