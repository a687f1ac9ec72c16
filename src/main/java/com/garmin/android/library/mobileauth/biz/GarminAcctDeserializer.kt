/*
 * Turns a serialized account JSON string into a GarminAccount. execute parses data once, reads the
 * required environment and customer name itself, and hands the optional parts to
 * buildCustomerImageURL, buildCredentials and the model deserializers, all reading the same
 * top-level object. The isSystemAccManaged flag is not read from the JSON; the constructor value
 * is copied into the result as is.
 */
package com.garmin.android.library.mobileauth.biz

import com.garmin.android.library.mobileauth.model.ConnectData
import com.garmin.android.library.mobileauth.model.Credentials
import com.garmin.android.library.mobileauth.model.GarminAccount
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.MFATokenData
import com.garmin.android.library.mobileauth.model.OAuth1ConnectData
import com.garmin.android.library.mobileauth.model.OAuth2DIData
import com.garmin.android.library.mobileauth.model.OAuth2ITData

import org.json.JSONException
import org.json.JSONObject

/**
 * Class with logic to convert raw JSON into a GarminAccount
 * @see GarminAccount.LibJsonKey
 */
internal class GarminAcctDeserializer(private val isSystemAccManaged: Boolean, val data: String) {

    @Throws(JSONException::class)
    fun buildCredentials(customerGUID: String, o: JSONObject): Credentials? {
        var credentials: Credentials? = null

        // A missing or non-object credentials root gives null without an error. Inside run, this
        // is the nested credentials object, so all three deserializers read from it rather than
        // from the top-level object.
        o.optJSONObject(Credentials.Companion.LibJsonKey.ROOT.keyName)?.run {
            val oAuth1ConnectData = OAuth1ConnectData.deserialize(this)
            val oAuth2DIData = OAuth2DIData.deserialize(this)
            val oAuth2ITData = OAuth2ITData.deserialize(this, customerGUID)

            // A Credentials object is made only when at least one part deserialized, so a root
            // with no usable parts still returns null. The constructor order is OAuth1, IT, DI,
            // which differs from the local declaration order.
            if (oAuth1ConnectData != null || oAuth2ITData != null || oAuth2DIData != null) {
                credentials = Credentials(oAuth1ConnectData, oAuth2ITData, oAuth2DIData)
            }
        }

        return credentials
    }

    /**
     * A missing key gives an empty string, and isNullOrBlank maps that and whitespace-only values
     * to null. Callers therefore see either a non-blank URL or null.
     */
    fun buildCustomerImageURL(o: JSONObject) = o.optString(GarminAccount.Companion.LibJsonKey.CUSTOMER_IMAGE_URL.keyName).run {
        if (!(isNullOrBlank())) this else null
    }

    fun execute(): GarminAccount {
        with (JSONObject(data)) {
            // An absent GUID becomes an empty string and is still passed on to buildCredentials
            // for the IT deserializer.
            val customerGUID = optString(GarminAccount.Companion.LibJsonKey.CUSTOMER_GUID.keyName, "")
            // getString throws JSONException when the key is missing. valueOf throws
            // IllegalArgumentException unless the text exactly matches an enum constant name, case
            // included.
            val environment = GarminEnvironment.valueOf(getString(GarminAccount.Companion.LibJsonKey.ENVIRONMENT.keyName))
            val customerName = getString(GarminAccount.Companion.LibJsonKey.CUSTOMER_NAME.keyName)
            val customerImageURL = buildCustomerImageURL(this)
            val connectData = ConnectData.deserialize(this)
            val credentials = buildCredentials(customerGUID, this)
            val mfaTokenData = MFATokenData.deserialize(this)

            return GarminAccount(
                environment,
                customerGUID,
                customerName,
                customerImageURL,
                connectData,
                credentials,
                isSystemAccManaged,
                mfaTokenData
            )
        }
    }

}
