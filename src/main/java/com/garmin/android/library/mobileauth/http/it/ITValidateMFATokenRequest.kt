/*
 * Validates an MFA token for a signed-in customer by POSTing the token and customer GUID as JSON
 * to the SSO host's mfaValidate endpoint. perform builds the body, opens and configures the
 * connection, writes the body, then switches on the response code. Only a 200 response is parsed,
 * by handleResponse200, into MFATokenData. A 404 yields null rather than an error, while every
 * other code raises an exception. Every failure is logged, then rethrown, and the connection is
 * released whatever the outcome.
 */
package com.garmin.android.library.mobileauth.http.it

import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.exception.MFATokenNotOwnedBySignedInUserException
import com.garmin.android.library.mobileauth.exception.RateLimitException
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.MFATokenData
import com.garmin.android.library.mobileauth.util.applyITCommon
import com.garmin.android.library.mobileauth.util.checkRateLimiting
import com.garmin.android.library.mobileauth.util.readString
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.sql.Timestamp
import org.json.JSONException
import org.json.JSONObject

internal class ITValidateMFATokenRequest(
    private val loggerPrefix: String,
    private val environment: GarminEnvironment,
    private val mfaToken: String,
    private val customerGUID: String
) {
    @Throws(
        MFATokenNotOwnedBySignedInUserException::class,
        IOException::class,
        JSONException::class
    )
    /**
     * Throws JSONException when mfaToken or mfaExpirationTimestamp is missing, and
     * IllegalArgumentException when the timestamp cannot be parsed.
     */
    private fun handleResponse200(
        conn: HttpURLConnection
    ): MFATokenData {
        val responseStr = conn.inputStream.use {
            it.readString()
        }
        val jsonObject = JSONObject(responseStr)

        val customerGUID = jsonObject.optString("customerGUID", "")
        // The GUID echoed back must equal the one this request was built with; otherwise the token
        // is not the signed-in user's, and perform logs and rethrows the exception.
        if (this.customerGUID != customerGUID) {
            throw MFATokenNotOwnedBySignedInUserException()
        }

        val mfaToken = jsonObject.getString("mfaToken")
        val mfaExpirationTimestamp = jsonObject.getString("mfaExpirationTimestamp")
        // Timestamp.valueOf accepts only the yyyy-mm-dd hh:mm:ss[.f] form and reads it in the JVM
        // default time zone, so getTime yields epoch milliseconds under that zone.
        val expirationTimestampMillis = Timestamp.valueOf(mfaExpirationTimestamp).time

        return MFATokenData(
            tokenVal = mfaToken,
            tokenExpiryUTC = expirationTimestampMillis
        )
    }

    fun perform(): MFATokenData? {
        val logger = MobileAuthUtil.getMALogger(loggerPrefix + "ITValidateMFATokenRequest")
        var conn: HttpURLConnection? = null
        var response200result: MFATokenData? = null
        try {
            val postBodyJson = JSONObject()
            postBodyJson.put("mfaToken", mfaToken)
            postBodyJson.put("customerGUID", customerGUID)
            val postBodyStr = postBodyJson.toString()
            val postBodyData = postBodyStr.toByteArray()

            conn =
                URL(
                    environment.hostSSO + "/sso/mfaValidate/"
                ).openConnection() as HttpURLConnection

            logger.debug(conn.url.toString())

            conn.applyITCommon("POST")

            conn.setRequestProperty("Content-Type", "application/json")
            // Uses the byte count of the UTF-8 encoding rather than the character count, so a GUID
            // with multi-byte characters still gets the right length.
            conn.setRequestProperty("Content-Length", postBodyData.size.toString())

            // The body must be written before any response accessor is read, because reading the
            // response commits the request.
            conn.outputStream.write(postBodyData)

            // RateLimitException is caught separately below so that it is logged as a warning
            // rather than an error before it is rethrown.
            val responseCode = conn.checkRateLimiting()
            val responseMessage = "HTTP ${conn.responseCode}"
            when (responseCode) {
                HttpURLConnection.HTTP_OK -> {
                    logger.debug(responseMessage)
                    response200result = handleResponse200(conn)
                }
                // Not found is not an error here, so perform returns null and the caller must
                // treat null as an unknown or invalid token.
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    logger.warn(responseMessage)
                }
                else -> {
                    throw Exception(responseMessage)
                }
            }
        } catch (re: RateLimitException) {
            logger.warn(re.message.toString())
            throw re
        } catch (e: Exception) {
            logger.error("", e)
            throw e
        } finally {
            // Runs after success, after the 404 case and after any rethrown exception alike.
            conn?.disconnect()
        }
        return response200result
    }
}
