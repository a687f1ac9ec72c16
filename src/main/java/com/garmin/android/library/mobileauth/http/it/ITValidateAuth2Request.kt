/*
 * Validates an access token by posting it to the tokeninfo endpoint and reports the outcome
 * through a SingleObserver. execute writes the form body, takes the status from checkRateLimiting
 * and sends it to one of three handlers. A 200 parses the token details. A 4xx delivers a success
 * value carrying the status and error text. Every other status is signalled as an error.
 */
package com.garmin.android.library.mobileauth.http.it

import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.exception.RateLimitException
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.ITAuth2TokenInfoResponse
import com.garmin.android.library.mobileauth.model.OAuth2ITTokenInfo
import com.garmin.android.library.mobileauth.util.checkRateLimiting
import com.garmin.android.library.mobileauth.util.readString
import org.json.JSONException
import org.json.JSONObject
import org.slf4j.Logger
import io.reactivex.SingleObserver
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.Calendar

internal class ITValidateAuth2Request @Throws(MalformedURLException::class) constructor(private val environment: GarminEnvironment, private val accessToken: String) :
        ITAbstractHttpRequest(MobileAuthUtil.getMALogger("ITValidateAuth2Request"),
                "POST", URL(environment.hostITServiceGateway + "/api/oauth/tokeninfo")) {

    @Throws(IOException::class, JSONException::class)
    private fun handleResponse200(observer: SingleObserver<in Any>, theConnection: HttpURLConnection, logger: Logger, theResp: Int) {
        val theHTMLStr = theConnection.inputStream.use {  // closes cleanly
            it.readString()
        }
        val theJSONObj = JSONObject(theHTMLStr)
        // expires_in counts seconds from now; for example, 3600 read at 12:00:00 UTC gives an
        // expiry of 13:00:00 UTC, stored as epoch milliseconds. A missing field throws
        // JSONException out of execute.
        val theExpiresInSwagger = theJSONObj.getInt("expires_in")
        val theExpCal = MobileAuthUtil.createUTCInstanceCalendar()
        theExpCal.add(Calendar.SECOND, theExpiresInSwagger)
        val theTokenInfo = OAuth2ITTokenInfo(
                theJSONObj.getString("audience"),
                theJSONObj.getString("user_id"),
                theJSONObj.getString("scope"),
                theExpCal.timeInMillis)
        logger.debug("HTTP $theResp")
        observer.onSuccess(ITAuth2TokenInfoResponse(theResp, theTokenInfo, null))
    }

    private fun handleResponse400sNot429(observer: SingleObserver<in Any>,
                                         theConnection: HttpURLConnection,
                                         logger: Logger,
                                         theResp: Int) {
        // A 4xx arrives through onSuccess with null token info, so callers must check the status
        // code rather than wait for onError. If the body cannot be read, the text stays empty.
        var theHTMLStr = ""
        try { // reading the body of an HTTP error response may throw an IOException
            // If errorStream is null, the body is read from inputStream instead.
            theHTMLStr = (theConnection.errorStream ?: theConnection.inputStream).use {  // closes cleanly
                it.readString()
            }
        } catch (throwable: Throwable) {
            logger.error("handle400s($theResp)", throwable)
        } finally {
            logger.warn("HTTP $theResp -> $theHTMLStr")
            // Because this is in finally, the observer is signalled exactly once, even when
            // reading the body failed.
            observer.onSuccess(ITAuth2TokenInfoResponse(theResp, null, theHTMLStr))
        }
    }

    private fun handleResponseAllOthers(observer: SingleObserver<in Any>,
                                        theConnection: HttpURLConnection,
                                        logger: Logger,
                                        theResp: Int) {
        var theHTMLStr = ""
        try { // reading the body of an HTTP error response may throw an IOException
            theHTMLStr = (theConnection.errorStream ?: theConnection.inputStream).use {  // closes cleanly
                it.readString()
            }
        } catch (throwable: Throwable) {
            logger.error("handleResponseAllOthers($theResp)", throwable)
        } finally {
            val theMsg = "HTTP $theResp -> $theHTMLStr"
            logger.warn(theMsg)
            // This handler also receives any 2xx other than 200, such as 204, and it reports that
            // as an error.
            observer.onError(Exception(theMsg))
        }
    }

    @Throws(RateLimitException::class, IOException::class, JSONException::class)
    override fun execute(observer: SingleObserver<in Any>) {
        val theBody = "access_token=$accessToken"
        val theBodyBytes = theBody.toByteArray(Charsets.UTF_8)
        val theConnection = connection ?: return
        // Headers are set before outputStream is opened, because HttpURLConnection rejects header
        // changes once the request is connected.
        theConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        theConnection.setRequestProperty("Content-Length", theBodyBytes.size.toString())
        // Writing opens the connection and sends the body; the status used below comes from
        // checkRateLimiting's result.
        theConnection.outputStream.write(theBodyBytes)
        val theResp = theConnection.checkRateLimiting()

        if (theResp == 200) {
            handleResponse200(observer, theConnection, logger, theResp)
        } else if (theResp in 400..499) {
            handleResponse400sNot429(observer, theConnection, logger, theResp)
        } else {
            handleResponseAllOthers(observer, theConnection, logger, theResp)
        }
    }
}
