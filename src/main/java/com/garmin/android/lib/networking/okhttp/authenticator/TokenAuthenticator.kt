package com.garmin.android.lib.networking.okhttp.authenticator

import com.garmin.android.lib.networking.okhttp.OkHttpFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * [TokenAuthenticator] adds a token to requests whose response asked for authentication,
 * unless the request already carries the same credentials.
 */
class TokenAuthenticator(
    val maxRetryThreshold: Int = 1,
    private val type: () -> String = { "Bearer" },
    private val credentials: (() -> String?)? = null,
    private val credentialsAsync: (suspend () -> String?)?
) : Authenticator {

    // For blocking credential suppliers. Passes null as credentialsAsync so that credentials is
    // used.
    constructor(
        maxRetryThreshold: Int = 1,
        type: () -> String = { "Bearer" },
        credentials: () -> String?
    ) : this(maxRetryThreshold, type, credentials, null)

    private val coroutineScope: CoroutineScope by lazy {
        CoroutineScope(SupervisorJob().plus(Dispatchers.IO))
    }

    companion object {
        fun create(
            maxRetryThreshold: Int = 1,
            type: () -> String = { "Bearer" },
            credentialsAsync: suspend () -> String?
        ): TokenAuthenticator {
            // For suspending suppliers. Passes null as credentials so that only credentialsAsync
            // is consulted.
            return TokenAuthenticator(maxRetryThreshold, type, null, credentialsAsync)
        }
    }

    /**
     * Returns refreshed credentials, or an empty string if there are none.
     */
    private fun refreshedCredentials(): String = when {
        // When both suppliers are set, the suspending one takes precedence.
        credentialsAsync != null -> OkHttpFactory.synchronousCredentials(coroutineScope, credentialsAsync) ?: ""
        else -> credentials?.invoke() ?: ""
    }

    /**
     * Returns the number of prior responses in this chain
     */
    private fun retryCount(response: Response?): Int {
        // Counts how often priorResponse can be followed before reaching null, so a response with none gives
        // 0.
        var result = 0
        var authAttemptedResponse: Response? = response
        while (authAttemptedResponse?.priorResponse != null
        ) {
            result++
            authAttemptedResponse = authAttemptedResponse?.priorResponse
        }
        return result
    }

    override fun authenticate(route: Route?, response: Response): Request? {
        // With the default threshold of 1, only the first challenge is retried. Returning null
        // hands the failed response back to the caller.
        if (retryCount(response) >= maxRetryThreshold) return null

        // If the type or token is empty, no usable header can be built, so there is no retry.
        val tokenType = type()
            .takeIf { it.isNotEmpty() }
            ?: return null
        val token = refreshedCredentials()
            .takeIf { it.isNotEmpty() }
            ?: return null

        // If the request already carried this exact header, a retry would only resend the rejected
        // credentials.
        val credentials = "$tokenType $token".takeIf { it != response.request.header("Authorization") }
            ?: return null

        return response.request
            .newBuilder()
            .header("Authorization", credentials)
            .build()
    }

}
