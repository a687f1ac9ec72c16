/*
 * Exchanges a service ticket for an OAuth1 user token and secret, plus optional MFA token data,
 * using a GET whose query carries the ticket and its service URL. perform wraps the request in a
 * Single. It stores the subscriber's emitter and then calls execute, and the response callback
 * reports through that stored emitter. A 200 body is parsed by extractTokens, which emits its own
 * error and returns null when the token or secret is missing. A 403 and any other code become
 * errors.
 */
package com.garmin.android.library.mobileauth.http.gc

import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.ITServiceTicket
import com.garmin.android.library.mobileauth.model.MFATokenData
import com.garmin.android.library.mobileauth.model.OAuth1ConnectConsumer
import com.garmin.android.library.mobileauth.model.OAuth1ConnectData
import com.garmin.android.library.mobileauth.model.OAuth1ConnectDataWithMFA
import com.garmin.android.library.mobileauth.util.readString
import io.reactivex.Single
import io.reactivex.SingleEmitter
import org.slf4j.Logger
import java.net.HttpURLConnection
import java.net.URL
import java.sql.Timestamp

/**
 * Empty token and secret are handed to the base request because this request is the one that
 * obtains the user's token and secret.
 */
internal class GCOAuth1TicketExchanger(environment: GarminEnvironment,
                                       theITServiceTicket: ITServiceTicket,
                                       oAuth1ConnectConsumer: OAuth1ConnectConsumer
) : GCNoBodyRequest(
    GCCommonHttp.Companion.RequestMethod.GET,
    "/oauth-service/oauth/preauthorized?accepts-mfa-tokens=true&ticket=${theITServiceTicket.serviceTicket}&login-url=${theITServiceTicket.serviceUrl}",
    environment,
    OAuth1ConnectData("", ""),
    oAuth1ConnectConsumer
) {
    /**
     * Set by perform on each subscription, and used by both the response callback and
     * extractTokens; reading it before perform assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var emitter: SingleEmitter<OAuth1ConnectDataWithMFA>
    private val logger: Logger by lazy { MobileAuthUtil.getMALogger("GCOAuth1TicketExchanger") }

    /**
     * Returns null only after it has already emitted an error, so callers must not emit again on
     * null. Example: "oauth_token=abc&oauth_token_secret=def&" splits into three entries, the
     * trailing empty one is dropped, and the result carries token abc, secret def and no MFA data.
     */
    private fun extractTokens(serverResponseBody: String): OAuth1ConnectDataWithMFA? {

        var mfaToken: String? = null
        var mfaExpirationStr: String? = null
        var mfaTokenData: MFATokenData? = null
        var userToken: String? = null
        var userSecret: String? = null

        // The body is form encoded: "&"-separated key=value pairs, trailing empty entries dropped.
        Regex("&").split(serverResponseBody, 0).dropLastWhile { it.isEmpty() }.toTypedArray().forEach { token ->
            when {
                // Keys match case-insensitively. "oauth_token_secret=" is not caught by this
                // branch because its twelfth character is "_" rather than "=". Only the text
                // between the first and second "=" is kept, so "oauth_token=" alone yields an
                // empty string.
                token.startsWith("oauth_token=", ignoreCase = true) -> {
                    userToken = token.split('=')[1]
                }
                token.startsWith("oauth_token_secret=", ignoreCase = true) -> {
                    userSecret = token.split('=')[1]
                }
                token.startsWith("mfa_token=", ignoreCase = true) -> {
                    mfaToken = token.split('=')[1]
                }
                token.startsWith("mfa_expiration_timestamp=", ignoreCase = true) -> {
                    mfaExpirationStr = token.split('=')[1]
                }
            }
        }

        // The token is checked before the secret, so when both are missing only the token error is
        // emitted.
        if (userToken.isNullOrBlank()) {
            val nullOrBlankException = Exception("responseCode 200, but userToken is null or blank")
            logger.error(nullOrBlankException.message)
            emitter.onError(nullOrBlankException)
            return null // no recovery

        } else if (userSecret.isNullOrBlank()) {
            val nullOrBlankException = Exception("responseCode 200, but userSecret is null or blank")
            logger.error(nullOrBlankException.message)
            emitter.onError(nullOrBlankException)
            return null // no recovery
        }
        else {
            logger.debug("responseCode 200")

            // MFA data is attached only when both the token and its expiration are present;
            // otherwise it stays null. Timestamp.valueOf needs the JDBC "yyyy-[m]m-[d]d
            // hh:mm:ss[.f...]" form and throws IllegalArgumentException otherwise, and .time turns
            // the result into epoch milliseconds.
            if (!mfaToken.isNullOrBlank() && !mfaExpirationStr.isNullOrBlank()) {
                mfaTokenData = MFATokenData(mfaToken!!, Timestamp.valueOf(mfaExpirationStr).time)
            }

            // The !! operators cannot fail here, since both values passed the blank checks above.
            val oAuth1ConnectData = OAuth1ConnectData(userToken!!, userSecret!!)
            return OAuth1ConnectDataWithMFA(mfaTokenData, oAuth1ConnectData)
        }
    }

    override fun onNonRateLimitResponseCodeAvailable(url: URL, responseCode: Int) {

        when (responseCode) {
            HttpURLConnection.HTTP_OK -> {
                // use closes the stream after reading it. A missing stream counts as an empty body
                // and takes the error branch below.
                val responseBodyStr = inputStream?.use {
                    it.readString()
                } ?: ""

                if (responseBodyStr.isEmpty()) {
                    val emptyResponseBodyException = Exception("responseCode $responseCode, but response body is blank")
                    logger.error(emptyResponseBodyException.message)
                    emitter.onError(emptyResponseBodyException)
                    return // no recovery
                }
                else {
                    // Nothing is emitted on null, because extractTokens has already emitted the
                    // error.
                    extractTokens(responseBodyStr)?.let {
                        emitter.onSuccess(it)
                    }
                }
            }

            HttpURLConnection.HTTP_FORBIDDEN -> {
                // The error stream text, or an empty string when there is none, becomes the
                // exception message, so subscribers see the server's explanation.
                val responseBodyStr = errorStream?.use {
                    it.readString()
                } ?: ""
                val ex = Exception(responseBodyStr)
                logger.warn("responseCode $responseCode: $responseBodyStr")
                emitter.onError(ex)
            }

            else -> {
                // Any other code, such as 401 or 500, fails with only the numeric code as the
                // message.
                val exception = Exception("$responseCode")
                logger.error("responseCode $responseCode")
                emitter.onError(exception)
            }
        }
    }

    internal fun perform(): Single<OAuth1ConnectDataWithMFA> {
        // Single.create runs this block once per subscription, so each subscriber triggers a fresh
        // request and replaces the stored emitter. The emitter must be set before execute because
        // the response callback reads it. Exceptions thrown out of execute reach the subscriber
        // through onError.
        return Single.create { emitter ->
            try {
                this.emitter = emitter
                execute()

            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }
}
