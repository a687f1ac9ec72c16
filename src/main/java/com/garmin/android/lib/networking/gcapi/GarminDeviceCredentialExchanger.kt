/*
 * Turns a signed-in customer's credential into an OAuth1 device credential by calling the
 * oauth-service on connectEnvironment's host. The init block checks the constructor inputs, and
 * fetchOAuth1GC then picks one of two private fetchers. Each fetcher opens an instrumented
 * HttpURLConnection, throws UnexpectedResponseCodeException for any status but 200, and passes the
 * body as a JSON array to parseOAuth1CredentialResponse. That parser picks the entry for
 * deviceConsumerType. Network I/O blocks the calling thread, and each connection is released in
 * finally through disconnectSafely.
 */
package com.garmin.android.lib.networking.gcapi

import com.garmin.android.lib.networking.exceptions.UnexpectedResponseCodeException
import com.garmin.android.lib.networking.oauth.OAuth1Credential
import com.garmin.android.lib.networking.oauth.signWithOAuth1
import com.garmin.connectenvironment.ConnectEnvironment
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.security.InvalidParameterException
import kotlin.io.readBytes
import kotlin.text.Charsets
import org.json.JSONArray
import org.json.JSONObject

/**
 * Exchanges a Customer's OAuth credentials for an (OAuth1) device consumer credential, given a device ID and application key.
 */
class GarminDeviceCredentialExchanger(
    private val deviceUnitID: Long,
    private val deviceConsumerType: GarminDeviceConsumerType = GarminDeviceConsumerType.DEVICE,
    private val connectEnvironment: ConnectEnvironment,
    private val signedInCustomerOAuth2DIBearerToken: String? = null,
    private val signedInCustomerOAuth1GCCredential: OAuth1Credential? = null,
    private val applicationKey: String? = null
) {

    companion object {
        /**
         * Constants are matched by name against each response entry's deviceConsumerType string,
         * so renaming one changes which entry is accepted.
         */
        enum class GarminDeviceConsumerType {
            CIQ,
            DEVICE
        }
    }

    /**
     * Each path needs its own input: either a non-blank bearer token, or an OAuth1 credential plus
     * a non-blank applicationKey that becomes the last URL segment. The second check also fires
     * when a bearer token is given as well, even though that token then wins and the key goes
     * unused.
     */
    init {
        if (signedInCustomerOAuth2DIBearerToken.isNullOrBlank() && signedInCustomerOAuth1GCCredential == null) {
            throw InvalidParameterException(
                "must provide either 'signedInCustomerOAuth2DIBearerToken' or 'signedInCustomerOAuth1GCCredential'"
            )
        }

        if (signedInCustomerOAuth1GCCredential != null && applicationKey.isNullOrBlank()) {
            throw InvalidParameterException(
                "must provide 'applicationKey' with 'signedInCustomerOAuth1GCCredential'"
            )
        }
    }

    /**
     * Exceptions from disconnect are swallowed because this runs in finally, where a throw would
     * replace the exception already leaving the try block.
     */
    private fun disconnectSafely(connection: HttpURLConnection?) {
        try {
            connection?.disconnect()
        } catch (e: Exception) {
            // nothing we can do here, ignore the exception.
        }
    }

    private fun fetchOAuth1GCUsingOAuth1GC(): OAuth1Credential {
        val urlStr = "https://${connectEnvironment.hostName}/oauth-service/oauth/tokens/device/$applicationKey"
        var conn: HttpURLConnection? = null
        try {
            conn = (FirebasePerfUrlConnection.instrument(URL(urlStr).openConnection()) as HttpURLConnection)
            conn.useCaches = false

            // This method runs only when the bearer token is null or blank, so init guarantees the
            // credential is non-null and applicationKey is non-blank; that is why the !! holds.
            // Signing must happen before responseCode is first read, because that read sends the
            // request, which stays a GET.
            conn.signWithOAuth1(signedInCustomerOAuth1GCCredential!!)

            // Any status other than 200 fails, including other 2xx codes. responseCode is cached
            // after the first read, so the repeated reads do not resend the request.
            if (conn.responseCode != HttpURLConnection.HTTP_OK) {
                throw UnexpectedResponseCodeException(
                    url = urlStr,
                    responseCode = conn.responseCode,
                    msg = "$urlStr -> ${conn.responseCode}, deviceUnitID:$deviceUnitID, applicationKey:$applicationKey"
                )
            }

            // The whole body is read into memory as UTF-8; if the body is not a JSON array, the
            // JSONArray constructor throws.
            val responseBody = conn.inputStream.readBytes().toString(Charsets.UTF_8)
            return parseOAuth1CredentialResponse(
                urlStr = urlStr,
                responseJson = JSONArray(responseBody)
            )
        } finally {
            disconnectSafely(conn)
        }
    }

    private fun fetchOAuth1GCUsingOAuth2DI(): OAuth1Credential {
        val urlStr = "https://${connectEnvironment.hostName}/oauth-service/oauth/exchange/device/1.0"
        var conn: HttpURLConnection? = null
        // The form body holds one field: deviceUnitID 123 gives device_id=123, and those UTF-8
        // bytes set the fixed length below.
        val postDataParamsStr = "${URLEncoder.encode("device_id", "UTF-8")}=${URLEncoder.encode(deviceUnitID.toString(), "UTF-8")}"
        val postDataBytes = postDataParamsStr.toByteArray()
        try {
            conn = (FirebasePerfUrlConnection.instrument(URL(urlStr).openConnection()) as HttpURLConnection)
            conn.requestMethod = "POST"
            conn.useCaches = false
            conn.doOutput = true
            conn.setRequestProperty("Authorization", "Bearer $signedInCustomerOAuth2DIBearerToken")
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
            conn.setFixedLengthStreamingMode(postDataBytes.size)

            conn.connect()

            // Closing the stream through use ends the body before responseCode is read.
            conn.outputStream.use {
                it.write(postDataBytes)
            }

            if (conn.responseCode != HttpURLConnection.HTTP_OK) {
                throw UnexpectedResponseCodeException(
                    url = urlStr,
                    responseCode = conn.responseCode,
                    msg = "$urlStr -> ${conn.responseCode}, deviceUnitID:$deviceUnitID"
                )
            }

            val responseBody = conn.inputStream.readBytes().toString(Charsets.UTF_8)
            return parseOAuth1CredentialResponse(
                urlStr = urlStr,
                responseJson = JSONArray(responseBody)
            )
        } finally {
            disconnectSafely(conn)
        }
    }

    /**
     * Scans the entries in order and returns the first whose deviceConsumerType equals the enum
     * name; given [{CIQ},{DEVICE}] and the default DEVICE, it returns the second. A missing token
     * or secret becomes an empty string, but a missing type string or a missing DTO object throws
     * JSONException.
     */
    private fun parseOAuth1CredentialResponse(urlStr: String, responseJson: JSONArray): OAuth1Credential {
        for (i in 0 until responseJson.length()) {
            val responseObject: JSONObject = responseJson.getJSONObject(i)

            if (responseObject.getString("deviceConsumerType") != deviceConsumerType.name) {
                continue
            }

            val consumerDO = responseObject.getJSONObject("deviceConsumerTokenDto")
            val userDO = responseObject.getJSONObject("userTokenDto")

            val userToken = userDO.optString("token", "")
            val userSecret = userDO.optString("secret", "")

            val consumerToken = consumerDO.optString("token", "")
            val consumerSecret = consumerDO.optString("secret", "")

            return OAuth1Credential(
                userToken,
                userSecret,
                consumerToken,
                consumerSecret
            )
        }

        // Reached when the array is empty or no entry matches.
        throw Exception("[$urlStr]'s response JSON did not contain deviceConsumerType '${deviceConsumerType.name}' for deviceUnitID $deviceUnitID")
    }

    /**
     * A non-blank bearer token takes precedence; the OAuth1 path runs only when the token is null or blank.
     */
    fun fetchOAuth1GC(): OAuth1Credential {
        if (!signedInCustomerOAuth2DIBearerToken.isNullOrBlank()) {
            return fetchOAuth1GCUsingOAuth2DI()
        } else {
            return fetchOAuth1GCUsingOAuth1GC()
        }
    }
}
