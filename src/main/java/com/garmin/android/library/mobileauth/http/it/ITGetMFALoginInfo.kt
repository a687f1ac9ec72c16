package com.garmin.android.library.mobileauth.http.it

import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.MFALoginInfo
import com.garmin.android.library.mobileauth.model.toMFAMethodType
import com.garmin.android.library.mobileauth.util.checkRateLimiting
import com.garmin.android.library.mobileauth.util.readErrorString
import com.garmin.android.library.mobileauth.util.readString
import org.json.JSONObject
import observer.CollectionEvent
import java.net.HttpURLConnection
import java.net.URL

internal class ITGetMFALoginInfo(
    private val environment: GarminEnvironment,
    private val customerGUID: String,
    private val oAuth2ITAccessToken: String
) : ITAbstractHttpRequest(
    logger = MobileAuthUtil.getMALogger("MFA#ITGetMFALoginInfo"),
    requestMethod = "GET",
    url = URL("${environment.hostITServiceGateway}/accountProcessServices/mfaLoginInfo/$customerGUID")
) {

    /**
     * Absent keys do not throw: customerGUID becomes "", and the MFA fields pass optString's "" on
     * to toMFAMethodType.
     */
    private fun parseServerJSON(json: JSONObject): MFALoginInfo {
        val customerGUID = json.optString("customerGUID", "")
        val mfaMethod = json.optString("mfaMethod").toMFAMethodType()
        val mfaLastUsedMode = json.optString("mfaLastUsedMode").toMFAMethodType()
        return MFALoginInfo(customerGUID, mfaMethod, mfaLastUsedMode)
    }

    override fun execute(observer: CollectionEvent) {
        // A null connection ends execute without calling the observer, so callers get neither
        // success nor error.
        val connection = getConnection() ?: return

        connection.setRequestProperty("Authorization", "Bearer $oAuth2ITAccessToken")
        connection.connect()

        val responseCode = connection.checkRateLimiting()
        when (responseCode) {
            HttpURLConnection.HTTP_OK -> {
                logger.debug("HTTP $responseCode ${connection.url}")
                // The body is read fully and the stream closed. Malformed JSON throws out of
                // execute instead of reaching onError.
                val serverJSONString = connection.inputStream.use { it.readString() }
                val serverJSON = JSONObject(serverJSONString)
                val mfaLoginInfo = parseServerJSON(serverJSON)
                logger.debug(mfaLoginInfo.toString())
                observer.onSuccess(mfaLoginInfo)
            }
            // A 404 is not an error here. The observer receives onSuccess(null), so success
            // handlers must accept a null result.
            HttpURLConnection.HTTP_NOT_FOUND -> {
                logger.debug("HTTP $responseCode ${connection.url}")
                observer.onSuccess(null)
            }
            else -> {
                logger.error("HTTP $responseCode ${connection.url}")
                val errorString = connection.readErrorString()
                logger.error("HTTP $responseCode -> $errorString")
                observer.onError(Exception("HTTP $responseCode: $errorString"))
            }
        }
    }
}
