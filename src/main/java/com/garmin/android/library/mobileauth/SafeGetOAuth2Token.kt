/*
 * Wraps an OAuth2 token fetch so callers receive an access token string instead of an exception.
 * It first checks that the credential type is configured and that no rate limit applies. It then
 * runs the supplied block and casts the result to the response class matching the type. Finally it
 * takes the access token from that response. Every failure other than cancellation is logged and
 * yields an empty string.
 */
package com.garmin.android.library.mobileauth

import com.garmin.android.library.mobileauth.exception.IllegalAccountStateException
import com.garmin.android.library.mobileauth.exception.RateLimitException
import com.garmin.android.library.mobileauth.model.CredentialType
import com.garmin.android.library.mobileauth.model.OAuth2DICredentialsResponse
import com.garmin.android.library.mobileauth.model.OAuth2ITCredentialsResponse
import java.lang.IllegalAccessException
import java.util.concurrent.CancellationException

@JvmSynthetic
internal suspend fun safeGetOAuth2TokenBlock(functionName: String, type: CredentialType, runOAuth2: suspend () -> Any?): String {
    // Stays empty unless a successful response carries a non-null token, so an empty result covers
    // every failure case alike.
    var value = ""
    try {
        AuthenticationHelper.throwIfCredentialTypeNotConfigured(functionName, type)
        AuthenticationHelper.throwIfRateLimitInEffect(type)
        // The block must return the response class matching type; a mismatch throws
        // ClassCastException, which the generic handler below logs.
        val result = runOAuth2()

        when (type) {
            CredentialType.OAUTH2_IT -> {
                val response = result as OAuth2ITCredentialsResponse
                if (response.success) {
                    val accessToken = response.oAuth2ITData?.accessToken
                    if (accessToken != null) {
                        value = accessToken
                    }
                }
                else {
                    AuthenticationHelper.LOGGER.error("$functionName -> error = ${response.error}")
                }
            }
            CredentialType.OAUTH2_DI -> {
                val response = result as OAuth2DICredentialsResponse
                if (response.success) {
                    val accessToken = response.oAuth2DIData?.accessToken
                    if (accessToken != null) {
                        value = accessToken
                    }
                }
                else {
                    AuthenticationHelper.LOGGER.error("safeRefreshOAuth2DICredentials -> error = ${response.error}")
                }
            }
            else -> {
                // Any other type gets here only after both checks pass; the generic handler
                // catches this too, so the caller still receives an empty string.
                throw IllegalArgumentException("credentialType $type not recognized OAuth2 type")
            }
        }
    } catch (e: IllegalAccountStateException) {
        AuthenticationHelper.LOGGER.error("${functionName} -> $e")
    } catch (e: IllegalAccessException) {
        AuthenticationHelper.LOGGER.error("${functionName} -> $e")
    } catch (e: RateLimitException) {
        AuthenticationHelper.LOGGER.error("${functionName} -> $e")
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        AuthenticationHelper.LOGGER.error("${functionName} -> $e")
    }

    return value
}
