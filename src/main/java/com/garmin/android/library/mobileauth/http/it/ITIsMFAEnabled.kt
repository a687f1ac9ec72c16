/*
 * Asks the IT service gateway whether MFA is enabled for a customer and emits the answer as a
 * Boolean to the SingleObserver. It follows the same connect, rate-limit check and branch flow as
 * ITGetMFALoginInfo. Here only 200 is a success, so a 404 reaches the observer as an error.
 */
package com.garmin.android.library.mobileauth.http.it

import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.util.checkRateLimiting
import com.garmin.android.library.mobileauth.util.readErrorString
import com.garmin.android.library.mobileauth.util.readString
import org.json.JSONObject
import io.reactivex.SingleObserver
import java.net.HttpURLConnection
import java.net.URL

internal class ITIsMFAEnabled(
    private val environment: GarminEnvironment,
    private val customerGUID: String,
    private val oAuth2ITAccessToken: String
) : ITAbstractHttpRequest(
    logger = MobileAuthUtil.getMALogger("MFA#ITIsMFAEnabled"),
    theRequestMethod = "GET",
    url = URL("${environment.hostITServiceGateway}/accountProcessServices/mfaLoginInfo/$customerGUID/isMFAEnabled")
) {

    override fun execute(observer: SingleObserver<in Any>) {
        val connection = connection ?: return

        connection.setRequestProperty("Authorization", "Bearer $oAuth2ITAccessToken")
        connection.connect()

        val responseCode = connection.checkRateLimiting()
        when (responseCode) {
            HttpURLConnection.HTTP_OK -> {
                val serverJSONString = connection.inputStream.use { it.readString() }
                val serverJSON = JSONObject(serverJSONString)
                // getBoolean throws a JSONException if "mfaEnabled" is missing or not a boolean.
                // execute does not catch it, so it leaves execute and onSuccess is not called.
                val isMFAEnabled = serverJSON.getBoolean("mfaEnabled")
                logger.debug(isMFAEnabled.toString())
                observer.onSuccess(isMFAEnabled)
            }

            else -> {
                val errorString = connection.readErrorString()
                logger.error("HTTP $responseCode -> $errorString")
                observer.onError(Exception("HTTP $responseCode: $errorString"))
            }
        }
    }
}
