/*
 * Sends a credential-exchange POST to the token endpoint and turns the reply into an
 * ITAuth2Response. A subclass supplies the form body and any extra header, and execute sends both
 * and then branches on the status. A 200 is parsed into token data plus optional MFA data. Any 4xx
 * becomes a successful response that carries only the error body, and every other status goes to
 * onError.
 */
package com.garmin.android.library.mobileauth.http.it

import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.ITAuth2Response
import com.garmin.android.library.mobileauth.model.MFATokenData
import com.garmin.android.library.mobileauth.model.OAuth2ITData
import com.garmin.android.library.mobileauth.util.checkRateLimiting
import com.garmin.android.library.mobileauth.util.readString
import java.net.HttpURLConnection
import java.net.URL
import java.sql.Timestamp
import java.util.Calendar
import org.json.JSONObject
import org.slf4j.Logger
import io.reactivex.SingleObserver

internal abstract class ITAbstractPostForAuth2(
    private val logTag: String,
    private val environment: GarminEnvironment,
    grantType: String,
    uri: String = "/api/oauth/token"
) : ITAbstractHttpRequest(
    MobileAuthUtil.getMALogger(logTag),
    "POST",
    URL("${environment.hostITServiceGateway}$uri?grant_type=$grantType")
) {

    abstract fun buildPOSTBody(): ByteArray
    abstract fun setGCHostOverrideHeader(httpURLConnection: HttpURLConnection)

    override fun execute(observer: SingleObserver<in Any>) {
        val body = buildPOSTBody()

        connection?.run {
            setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            setRequestProperty("Accept-Encoding", "en_US")
            setRequestProperty("Accept-Charset", "UTF-8")
            setRequestProperty("Content-Length", body.size.toString())

            // Headers have to be set before outputStream is requested, because obtaining it
            // connects, and setRequestProperty is rejected after that.
            setGCHostOverrideHeader(this@run)

            outputStream.write(body)

            // The returned value is treated as the HTTP status for the branching below.
            val responseCode = checkRateLimiting()

            if (responseCode == HttpURLConnection.HTTP_OK) {
                handleResponse200(observer, this, logger, responseCode)
            } else if (responseCode in 400..499) {
                handleResponse400sNot429(observer, this, logger, responseCode)
            } else {
                handleResponseAllOthers(observer, this, logger, responseCode)
            }
        }
    }

    private fun handleResponse200(observer: SingleObserver<in Any>, connection: HttpURLConnection, logger: Logger, responseCode: Int) {
        val responseString = connection.inputStream.use {
            it.readString()
        }
        val responseJSONObject = JSONObject(responseString)
        // If expires_in, access_token or refresh_token is missing, these getters throw
        // JSONException. That escapes to subscribeActual and ends as onError.
        val accessExpires = responseJSONObject.getInt("expires_in")
        val expirationDate = MobileAuthUtil.createUTCInstanceCalendar()
        // The expiry is the calendar from createUTCInstanceCalendar moved forward by expires_in
        // seconds. For example, 3600 gives a value one hour later, stored as epoch milliseconds.
        expirationDate.add(Calendar.SECOND, accessExpires)

        val data = OAuth2ITData(
            responseJSONObject.getString("access_token"),
            expirationDate.timeInMillis,
            responseJSONObject.getString("refresh_token"),
            responseJSONObject.optString("customerId", "")
        )

        var mfaData: MFATokenData? = null

        val mfaToken = responseJSONObject.optString("mfaToken", "")
        val mfaExpirationTimestamp = responseJSONObject.optString("mfaExpirationTimestamp", "")
        // MFA data is built only when both fields are non-blank; otherwise it stays null.
        if (mfaToken.isNotBlank() && mfaExpirationTimestamp.isNotBlank()) {
            try {
                // Timestamp.valueOf accepts only the yyyy-mm-dd hh:mm:ss[.f] form and reads it in
                // the default time zone. Other text throws, is logged, and leaves mfaData null
                // without failing the request.
                val timestamp = Timestamp.valueOf(mfaExpirationTimestamp).time
                mfaData = MFATokenData(mfaToken, timestamp)
            } catch (e: Exception) {
                logger.error("handleResponse200: MFATokenData", e)
            }
        }

        logger.debug("HTTP $responseCode")
        observer.onSuccess(ITAuth2Response(responseCode, data, mfaData, null))
    }

    private fun handleResponse400sNot429(observer: SingleObserver<in Any>, connection: HttpURLConnection, logger: Logger, responseCode: Int) {
        var errorResponse = ""
        try {
            errorResponse = (connection.errorStream ?: connection.inputStream).use {
                it.readString()
            }
        } catch (e: Throwable) {
            logger.error("handleResponse400sNot429($responseCode)", e)
        } finally {
            logger.warn("HTTP $responseCode -> $errorResponse")
            // This runs even when reading the body failed. A 4xx therefore always yields a success
            // with null token data and the error text, which may be empty.
            observer.onSuccess(ITAuth2Response(responseCode, null, null, errorResponse))
        }
    }

    private fun handleResponseAllOthers(observer: SingleObserver<in Any>, connection: HttpURLConnection, logger: Logger, responseCode: Int) {
        var errorResponse = ""
        try {
            errorResponse = (connection.errorStream ?: connection.inputStream).use {
                it.readString()
            }
        } catch (e: Throwable) {
            logger.error("handleResponseAllOthers($responseCode)", e)
        } finally {
            val message = "HTTP $responseCode -> $errorResponse"
            logger.warn(message)
            // This always ends in onError, with the status and whatever body text could be read in
            // the message.
            observer.onError(Exception(message))
        }
    }
}
