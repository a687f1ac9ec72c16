/*
 * Exchanges one of three access tokens for an SSO login token with a form-encoded POST to
 * /sso/requestToken. execute() builds the body first. Building the body also records in grantor
 * which token type was sent. The 200 handler copies that grantor into the returned ITLoginToken,
 * so buildPOSTBody must run before a response is handled. Any non-200 code goes to the error
 * handler, which reads the error body and reports onError.
 */
package com.garmin.android.library.mobileauth.http.it

import android.text.TextUtils
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.ITLoginToken
import com.garmin.android.library.mobileauth.model.OAuthTokenGrantor
import com.garmin.android.library.mobileauth.util.checkRateLimiting
import com.garmin.android.library.mobileauth.util.readString
import org.json.JSONObject
import org.slf4j.Logger
import io.reactivex.SingleObserver
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Note: ITLoginTokenRequest accepts either OAuth2ITAccessToken or OAuth1GCAccessToken or OAuth2DIAccessToken.
 */
internal class ITLoginTokenRequest(
    private val environment: GarminEnvironment,
    private val customerGUID: String,
    private val oAuth2ITAccessToken: String? = null,
    private val oAuth2DIAccessToken: String? = null,
    private val oAuth1GCAccessToken: String? = null,
    private val serviceURL: String = "${environment.hostSSO}/sso/embed",
    private val mfaToken: String? = null,
    /**
     * When true, the DI access token is not used for the request, even if one is given.
     */
    private val isServiceURLForITAutoLogin: Boolean = false
) : ITAbstractHttpRequest(
    logger = MobileAuthUtil.getMALogger("ITLoginTokenRequest"),
    theRequestMethod = "POST",
    url = URL("${environment.hostSSO}/sso/requestToken")
) {

    /**
     * This is set only by buildPOSTBody and stays null until that runs, which the grantor!! in
     * handleResponse200 depends on.
     */
    private var grantor: OAuthTokenGrantor? = null

    private fun buildPOSTBody(): ByteArray {
        val encodedAppid = URLEncoder.encode(AuthenticationHelper.itClientID, "UTF-8")
        val encodedServiceURL = URLEncoder.encode(serviceURL, "UTF-8")
        // A null or blank token adds nothing. A token "abc" adds "&mfaToken=abc".
        val mfaSegment = mfaToken?.takeIf { it.isNotBlank() }?.let { "&mfaToken=$it" } ?: ""

        // The DI token has priority unless isServiceURLForITAutoLogin is set. The IT token comes
        // next, and the OAuth1 token is the fallback whenever neither of the others is chosen.
        val tokenSegment: String =
            if (!oAuth2DIAccessToken.isNullOrBlank() && !isServiceURLForITAutoLogin) {
                grantor = OAuthTokenGrantor.OAUTH2_DI
                "connectAccessToken2=$oAuth2DIAccessToken"
            } else if (!oAuth2ITAccessToken.isNullOrBlank()) {
                grantor = OAuthTokenGrantor.OAUTH2_IT
                "accesstoken=$oAuth2ITAccessToken"
            } else {
                grantor = OAuthTokenGrantor.OAUTH1_CONNECT
                "connectAccessToken=$oAuth1GCAccessToken"
            }

        // With IT token "t" and GUID "g", this gives
        // "version=4&accesstoken=t&customerGUID=g&appid=<encoded>&service=<encoded>". Only appid
        // and service are URL-encoded here.
        return "version=4&${tokenSegment}&customerGUID=$customerGUID&appid=$encodedAppid&service=$encodedServiceURL$mfaSegment".toByteArray()
    }

    private fun handleNot200AndNotRateLimiting(
        observer: SingleObserver<in Any>,
        connection: HttpURLConnection,
        logger: Logger,
        responseCode: Int
    ) {
        var result = ""
        try {
            // The finally block reports onError in every case.
            result = (connection.errorStream ?: connection.inputStream).use { it.readString() }
        } catch (e: Throwable) {
            // After a read failure, result stays empty, so the reported message becomes, for
            // example, "HTTP 500 -> ".
            logger.error("handleNot200AndNotRateLimiting($responseCode)", e)
        } finally {
            val message = "HTTP $responseCode -> $result"
            logger.warn(message)
            observer.onError(Exception(message))
        }
    }

    private fun handleResponse200(
        observer: SingleObserver<in Any>,
        connection: HttpURLConnection,
        logger: Logger,
        responseCode: Int
    ) {
        val result = connection.inputStream.use { it.readString() }
        val jsonResponse = JSONObject(result)

        val logintoken: String = jsonResponse.optString("logintoken", "")
        logger.debug("HTTP $responseCode")

        // optString defaults to "" when "logintoken" is absent, so a missing key and an empty
        // value both take this throw instead of reaching onSuccess.
        if (TextUtils.isEmpty(logintoken)) {
            throw Throwable("IT returned 200, but response body does not contain 'logintoken', assume current IT token not usable")
        }

        observer.onSuccess(
            ITLoginToken(
                logintoken, serviceURL,
                grantor!!
            )
        )
    }

    override fun execute(observer: SingleObserver<in Any>) {
        val postBody = buildPOSTBody()
        val httpURLConnection = connection ?: return

        httpURLConnection.setRequestProperty(
            "Content-Type",
            "application/x-www-form-urlencoded"
        )
        httpURLConnection.setRequestProperty("Content-Length", postBody.size.toString())
        // Getting the output stream connects implicitly, so no explicit connect() call is made
        // here.
        httpURLConnection.outputStream.write(postBody)

        // Reading the response code sends the written body and waits for the server's reply.
        val responseCode = httpURLConnection.checkRateLimiting()

        if (responseCode == HttpURLConnection.HTTP_OK) {
            handleResponse200(observer, httpURLConnection, logger, responseCode)
        } else {
            handleNot200AndNotRateLimiting(observer, httpURLConnection, logger, responseCode)
        }
    }
}
