/*
 * Fetches a customer's MFA login info from the IT service gateway with a bearer token and reports
 * the result to an RxJava SingleObserver. ITAbstractHttpRequest supplies the connection, logger,
 * method and URL. execute() sets the Authorization header, connects, passes through
 * checkRateLimiting and branches on the status code that call returns. A 200 parses the JSON body
 * into MFALoginInfo, a 404 emits Unit, and any other code emits an error carrying the server's
 * error text.
 */
package com.garmin.android.library.mobileauth.http.it

import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.MFALoginInfo
import com.garmin.android.library.mobileauth.model.toMFAMethodType
import com.garmin.android.library.mobileauth.util.checkRateLimiting
import com.garmin.android.library.mobileauth.util.readErrorString
import com.garmin.android.library.mobileauth.util.readString
import org.json.JSONObject
import io.reactivex.SingleObserver
import java.net.HttpURLConnection
import java.net.URL

internal class ITGetMFALoginInfo(
    private val environment: GarminEnvironment,
    private val customerGUID: String,
    private val oAuth2ITAccessToken: String
) : ITAbstractHttpRequest(
    logger = MobileAuthUtil.getMALogger("MFA#ITGetMFALoginInfo"),
    theRequestMethod = "GET",
    url = URL("${environment.hostITServiceGateway}/accountProcessServices/mfaLoginInfo/$customerGUID")
) {

    /**
     * optString returns an empty string for a missing key, so a body without these fields still
     * parses. customerGUID falls back to "" and each method string goes to toMFAMethodType as "".
     */
    private fun parseServerJSON(json: JSONObject): MFALoginInfo {
        val customerGUID = json.optString("customerGUID", "")
        val mfaMethod = toMFAMethodType(json.optString("mfaMethod"))
        val mfaLastUsedMode = toMFAMethodType(json.optString("mfaLastUsedMode"))
        return MFALoginInfo(customerGUID, mfaMethod, mfaLastUsedMode)
    }

    override fun execute(observer: SingleObserver<in Any>) {
        val connection = connection ?: return

        connection.setRequestProperty("Authorization", "Bearer $oAuth2ITAccessToken")
        connection.connect()

        // The code that checkRateLimiting returns is what the branch below switches on.
        val responseCode = connection.checkRateLimiting()
        when (responseCode) {
            HttpURLConnection.HTTP_OK -> {
                logger.debug("HTTP $responseCode ${connection.url}")
                // use closes the input stream once the body has been read, even if reading throws.
                val serverJSONString = connection.inputStream.use { it.readString() }
                val serverJSON = JSONObject(serverJSONString)
                val mfaLoginInfo = parseServerJSON(serverJSON)
                logger.debug(mfaLoginInfo.toString())
                observer.onSuccess(mfaLoginInfo)
            }
            // A 404 is not an error here. The observer receives Unit (RxJava emits no null), which
            // success handlers read as no login info.
            HttpURLConnection.HTTP_NOT_FOUND -> {
                logger.debug("HTTP $responseCode ${connection.url}")
                observer.onSuccess(Unit)
            }
            else -> {
                logger.error("HTTP $responseCode ${connection.url}")
                val errorString = connection.readErrorString()
                logger.error("HTTP $responseCode -> $errorString")
                // The message joins the code and the body, for example "HTTP 500: <error text>".
                observer.onError(Exception("HTTP $responseCode: $errorString"))
            }
        }
    }
}
