/*
 * Deletes a customer's MFA token on the SSO host with an HTTP DELETE, and logs the URL with the
 * token masked. perform() opens the connection, applies the shared IT settings through
 * applyITCommon, and then reads the status code. Any failure is logged and rethrown, and the
 * connection is disconnected on every path.
 */
package com.garmin.android.library.mobileauth.http.it

import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.util.applyITCommon
import java.net.HttpURLConnection
import java.net.URL

internal class ITDeleteMFATokenRequest(
    private val loggerPrefix: String,
    private val environment: GarminEnvironment,
    private val mfaToken: String,
    private val customerGUID: String
) {

    @Throws(Exception::class)
    fun perform() {
        val logger = MobileAuthUtil.getMALogger(loggerPrefix + "ITDeleteMFATokenRequest")
        var connection: HttpURLConnection? = null
        try {
            val url = URL("${environment.hostSSO}/sso/deleteMFAToken/$mfaToken/$customerGUID")
            connection = url.openConnection() as HttpURLConnection
            // The MFA token is masked so it does not end up in the log
            logger.debug("DELETE: ${connection.url.toString().replace("/$mfaToken/", "/***/")}")
            connection.applyITCommon("DELETE")

            val responseCode = connection.responseCode
            val responseMessage = "HTTP $responseCode"
            when (responseCode) {
                // A 404 counts as success, so deleting a token that no longer exists does not
                // fail.
                HttpURLConnection.HTTP_OK, HttpURLConnection.HTTP_NOT_FOUND -> logger.debug(responseMessage)
                else -> throw Exception(responseMessage)
            }
        } catch (error: Exception) {
            logger.error("", error)
            // The error is rethrown after logging so that the caller still sees the failure.
            throw error
        } finally {
            connection?.disconnect()
        }
    }
}
