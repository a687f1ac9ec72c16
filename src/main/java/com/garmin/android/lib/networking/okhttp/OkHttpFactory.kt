package com.garmin.android.lib.networking.okhttp

import android.content.Context
import com.garmin.android.lib.networking.connectivity.NetworkConnectivityMonitor
import com.garmin.android.lib.networking.delegate.OAuth2NetworkDelegate
import com.garmin.android.lib.networking.okhttp.authenticator.TokenAuthenticator
import com.garmin.android.lib.networking.okhttp.dns.DnsResolver
import com.garmin.android.lib.networking.okhttp.eventlistener.HttpEventListenerFactory
import com.garmin.android.lib.networking.okhttp.interceptor.AcceptInterceptor
import com.garmin.android.lib.networking.okhttp.interceptor.AppInfoInterceptor
import com.garmin.android.lib.networking.okhttp.interceptor.GDPRInterceptor
import com.garmin.android.lib.networking.okhttp.interceptor.LoggingInterceptor
import com.garmin.android.lib.networking.okhttp.interceptor.NoNetworkInterceptor
import com.garmin.android.lib.networking.okhttp.interceptor.OAuth1Interceptor
import com.garmin.android.lib.networking.okhttp.interceptor.OAuth2Interceptor
import com.garmin.android.lib.networking.okhttp.interceptor.ServerStatusInterceptor
import com.garmin.android.lib.networking.okhttp.interceptor.UserAgentInterceptor
import com.garmin.android.lib.networking.okhttp.interceptor.log.LogField
import com.garmin.android.lib.networking.okhttp.interceptor.response.ResponseCodeHandler
import com.garmin.android.lib.networking.okhttp.interceptor.response.ResponseCodeInterceptor
import com.garmin.android.lib.networking.okhttp.util.appVersionCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import okhttp3.Dns
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * @property appContext is the application context.
 * @property appVersion is the application version. Used for user agent header generation.
 * @property connectionTimeoutInMillis is the number of milliseconds to wait to establish a connection.
 * @property readTimeoutInMillis is the number of milliseconds to wait for reading data.
 * @property writeTimeoutInMillis Sets the default write timeout for new connections. A value of 0 means no timeout, otherwise values must be between 1 and api.Int.MAX_VALUE when converted to milliseconds.
 * @property generateAppInfoHeader is a boolean flag indicating if we should generate app info headers
 * @property generateUserAgentHeader is a boolean flag indicating if we should generate user agent headers
 * @property generateGDPRHeader Defaults to extracting the app version and defining and adding the GDPR header to all requests.
 * @property acceptMediaType Defaults to adding an accept interceptor with "application/json" as the media type
 * @property networkConnectivityMonitor Configures a network connectivity monitor.
 *  This property includes setting for throwing an exception when no network connectivity is found.
 */
class OkHttpFactory(
    context: Context,
    var appVersion: Int = -1,
    var libName: String? = null,
    var libVersion: String? = null,
    var connectionTimeoutInMillis: Long = 30000L,
    var readTimeoutInMillis: Long = 60000L,
    var writeTimeoutInMillis: Long = 60000L,
    var generateAppInfoHeader: Boolean = true,
    var generateUserAgentHeader: Boolean = true,
    var generateGDPRHeader: Boolean = true,
    var acceptMediaType: String? = "application/json",
    var networkConnectivityMonitor: NetworkConnectivityMonitor? = null,
    var throwExceptionWhenNoNetworkAvailable: Boolean = false,
    var logger: ((line: String) -> Unit)? = null,
    var dns: Dns? = DnsResolver(),
    var userToken: String? = null, // for OAuth1 signing
    var userSecret: String? = null, // for OAuth1 signing
    var consumerKey: String? = null, // for OAuth1 signing
    var consumerSecret: String? = null, // for OAuth1 signing
    var oAuth2TokenType: (() -> String)? = null, // for OAuth2 signing
    var oAuth2AccessToken: (() -> String)? = null, // for OAuth2 signing
    var oAuth2AccessTokenAsync: (suspend () -> String)? = null, // for OAuth2 signing
    var tokenType: (() -> String)? = null, // for 401 handling for refreshing the token asynchronously
    var tokenCredentials: (() -> String)? = null, // for 401 handling for refreshing the token synchronously
    var tokenCredentialsAsync: (suspend () -> String?)? = null, // for 401 handling for refreshing the token asynchronously
    var logFields: Set<LogField>? = null,
    var tokenAuthenticatorMaxRetryThreshold: Int = 1
) {
    companion object {
        const val BEARER_TOKEN_TYPE = "Bearer"

        // Default for non-customized retry threshold.
        const val DEFAULT_401_RETRY_THRESHOLD = 1

        // Block, synchronously, until we get our response back or the timeout elapses.
        // On timeout or failure, whatever value was acquired so far (initially empty) is returned.
        internal fun synchronousCredentials(
            coroutineScope: CoroutineScope,
            credentialsAsync: suspend () -> String?,
            timeoutSeconds: Long = 45L
        ): String? {
            // Starts as an empty string, so a timeout or a thrown error returns "" rather than
            // null. Callers treat that the same as a missing token.
            var token: String? = ""
            CountDownLatch(1).let { latch ->
                coroutineScope.launch {
                    coroutineScope {
                        try {
                            // Throwable is caught here, including cancellation, so a failing
                            // lookup still reaches countDown and the caller is not held for the
                            // full timeout.
                            token = credentialsAsync()
                        } catch (ignore: Throwable) {
                        }
                    }
                    // Runs only after the inner coroutineScope has returned, that is, after
                    // credentialsAsync and any children it started have finished. The countDown
                    // and await pair also makes the write to token visible to the waiting thread.
                    latch.countDown()
                }
                // The result of await is ignored, so a timeout looks the same as a finished
                // lookup. With the 45 second default this can block the calling thread for up to
                // 45 seconds. A value written after the timeout is never seen by the caller.
                latch.await(timeoutSeconds, TimeUnit.SECONDS)
            }
            return token
        }
    }

    private val appContext: Context = context.applicationContext
    // Being a LinkedHashSet, an equal interceptor is kept only once, and custom interceptors
    // run in their order of registration. The set lives as long as the factory, so every
    // later build adds them again.
    private val interceptors = LinkedHashSet<Interceptor>()
    private val networkInterceptors = LinkedHashSet<Interceptor>()
    // Computed once, on the first build that needs the app info or GDPR header. Changing
    // appVersion after that has no effect on the string. Any value of 0 or below, including the
    // default -1, falls back to the app's version code.
    private val appVersionString: String by lazy {
        if (appVersion > 0) {
            appVersion.toString()
        } else {
            appContext.appVersionCode()
        }
    }

    /**
     * Setup your OkHttpFactory with OAuth2 request signing and 401 responses. This method registers a default token lookup for token refresh with the tokenAuthenticator.
     *
     * @param networkDelegate A generic delegate that allows you to retrieve an access token.
     * @param tokenType Defaults to [BEARER_TOKEN_TYPE]. This parameter is used to configure header tags when performing request signing and [TokenAuthenticator].
     *
     */
    @Suppress("UNUSED")
    fun enableOAuth2WithRefresh(
        networkDelegate: OAuth2NetworkDelegate,
        tokenType: () -> String = { BEARER_TOKEN_TYPE }
    ): OkHttpFactory {
        this.oAuth2TokenType = tokenType
        // A null token from the delegate becomes "". The same tokenType feeds both request signing
        // and the 401 authenticator.
        this.oAuth2AccessTokenAsync = {
            networkDelegate.getOAuth2AccessToken() ?: ""
        }
        this.tokenType = tokenType
        this.tokenCredentialsAsync = {
            networkDelegate.refreshOAuth2Credentials()
        }
        return this
    }

    /**
     * Setup your OkHttpFactory with OAuth2 request signing and 401 responses.
     *
     * @param accessTokenAsyncFunc A function that returns the OAuth2 access token for request signing. This is expected to suspend using Coroutines or another solution appropriate for your app,
     * so it's retrieved in a non-blocking manner. If [OkHttpFactory] can't retrieve it, your request isn't signed.
     * @param tokenType Defaults to [BEARER_TOKEN_TYPE]. This parameter is used to configure header tags when performing request signing and [TokenAuthenticator].
     * If [on401RefreshFallback] is defined and results in the tokenAuthenticator being configured, then this parameter is also used by the authenticator.
     * @param on401RefreshFallback An optional function that returns a string like "eyGywLjfIwHLOzM1DaVcAiM4eOZ" that is used to get the access token when a "401" response is encountered.
     * If this is defined, [OkHttpFactory] configures a [TokenAuthenticator]. Even if this returns a valid OAuth2 token, if that token is not accepted by the service being called, it fails.
     * If this function returns a null or empty string, the request that resulted in the 401 fails.
     */
    @Suppress("UNUSED")
    fun enableOAuth2WithRefresh(
        accessTokenAsyncFunc: suspend () -> String,
        tokenType: () -> String = { BEARER_TOKEN_TYPE },
        on401RefreshFallback: (suspend () -> String?)? = null
    ): OkHttpFactory {
        this.oAuth2TokenType = tokenType
        this.oAuth2AccessTokenAsync = accessTokenAsyncFunc
        // Without a fallback, any tokenType or tokenCredentialsAsync set earlier is left as it
        // was. It is not cleared.
        if (on401RefreshFallback != null) {
            this.tokenType = tokenType
            this.tokenCredentialsAsync = on401RefreshFallback
        }

        return this
    }

    /**
     * Define a log line receiver
     *
     * @param logger The logger
     */
    fun enableLogging(logger: (line: String) -> Unit): OkHttpFactory {
        this.logger = logger
        return this
    }

    /**
     * Enable logging with partial information. Use [LogField] to configure which fields should appear
     *
     * @param logFields Enables the specified [LogField] in both [LoggingInterceptor] and [HttpEventListener].
     * @param logger The logger
     */
    @Suppress("UNUSED")
    fun enableLogging(logFields: Set<LogField>, logger: (line: String) -> Unit): OkHttpFactory {
        this.logger = logger
        this.logFields = logFields

        return this
    }

    /**
     * Setup your OkHttpFactory with OAuth2 request signing.
     *
     * @param tokenType Defaults to [BEARER_TOKEN_TYPE]. This parameter is used to configure header tags when performing request signing.
     * @param accessToken A function that returns the OAuth2 access token for request signing. This is blocking, so your implementation should retrieve the token in a non-blocking background thread.
     *
     * If [OkHttpFactory] can't retrieve it, your request isn't signed.
     */
    @Suppress("UNUSED")
    fun enableOAuth2(
        tokenType: () -> String = { Companion.BEARER_TOKEN_TYPE },
        accessToken: () -> String
    ): OkHttpFactory {
        this.oAuth2TokenType = tokenType
        // If a suspending access token source was configured earlier, build still prefers it over
        // this one.
        this.oAuth2AccessToken = accessToken

        return this
    }

    /**
     * Configure an authenticator if you have different types of credentials and want to control things a bit more than what the default "401 handling" provides.
     *
     * @param tokenAuthenticatorMaxRetryThreshold When a Unauthorized response is encountered, refresh the token and retry up to the [tokenAuthenticatorMaxRetryThreshold] times.
     * @param tokenType Defaults to [BEARER_TOKEN_TYPE]. This parameter is used to configure header tags when performing request signing and [TokenAuthenticator].
     * @param tokenCredentials A function returning a credentials-like string "eyGywLjfIwHLOzM1DaVcAiM4eOZ" that is used to get the bearer token when a "401" response is encountered.
     * If this is defined, [OkHttpFactory] configures a [TokenAuthenticator]. Even if this returns a valid OAuth2 token, if that token is not accepted by the service being called, it fails.
     * If this function returns a null or empty string, the request that resulted in the 401 fails.
     *
     * @see [TokenAuthenticator]
     */
    @Suppress("UNUSED")
    fun enableTokenAuthenticator(
        tokenAuthenticatorMaxRetryThreshold: Int = DEFAULT_401_RETRY_THRESHOLD,
        tokenType: () -> String = { BEARER_TOKEN_TYPE },
        tokenCredentials: (() -> String)
    ): OkHttpFactory {
        this.tokenType = tokenType
        // Ignored by build while tokenCredentialsAsync is set, since the suspending source takes
        // priority.
        this.tokenCredentials = tokenCredentials
        this.tokenAuthenticatorMaxRetryThreshold = tokenAuthenticatorMaxRetryThreshold

        return this
    }

    /**
     * Sets accept media type. If none declared, this option will be unconfigured.
     */
    fun acceptMediaType(mediaType: String): OkHttpFactory {
        this.acceptMediaType = mediaType
        return this
    }

    /**
     * Sets the app version. If none declared, it is read from the app's version code.
     */
    fun appVersion(appVersion: Int): OkHttpFactory {
        this.appVersion = appVersion
        return this
    }

    /**
     * Creates HTTP client that is configured.
     */
    fun build(): OkHttpClient {
        val builder = OkHttpClient.Builder().apply {
            // The OkHttp builder throws IllegalArgumentException for negative timeouts or values
            // above Int.MAX_VALUE milliseconds. A value of 0 disables the timeout.
            connectTimeout(connectionTimeoutInMillis, TimeUnit.MILLISECONDS)
            readTimeout(readTimeoutInMillis, TimeUnit.MILLISECONDS)
            writeTimeout(writeTimeoutInMillis, TimeUnit.MILLISECONDS)

            // Internal interceptors are added first, before additional custom interceptors.
            if (generateAppInfoHeader) {
                addInterceptor(AppInfoInterceptor(appVersionString))
            }

            if (generateUserAgentHeader) {
                addInterceptor(UserAgentInterceptor(appContext, libName, libVersion))
            }

            if (generateGDPRHeader) {
                addInterceptor(GDPRInterceptor(appVersionString))
            }

            acceptMediaType?.let {
                addInterceptor(AcceptInterceptor(it))
            }

            // The server status interceptor is added whenever a monitor is set. The no-network
            // check is an extra, opt-in step that runs after it.
            networkConnectivityMonitor?.let {
                addInterceptor(ServerStatusInterceptor(it))

                if (throwExceptionWhenNoNetworkAvailable) {
                    addInterceptor(NoNetworkInterceptor(it))
                }
            }

            interceptors.forEach {
                addInterceptor(it)
            }

            networkInterceptors.forEach {
                addNetworkInterceptor(it)
            }

            // All four OAuth1 values must be non-blank. If any one is null or blank, requests are
            // sent unsigned and no error is raised.
            if (!userToken.isNullOrBlank() && !userSecret.isNullOrBlank() &&
                !consumerKey.isNullOrBlank() && !consumerSecret.isNullOrBlank()
            ) {
                addInterceptor(
                    OAuth1Interceptor(
                        userToken.toString(),
                        userSecret.toString(),
                        consumerKey.toString(),
                        consumerSecret.toString()
                    )
                )
            }

            // If the async access token is defined, use that and ignore oAuth2AccessToken.
            if (oAuth2TokenType != null) {
                when {
                    // When both are set, the suspending token source wins and oAuth2AccessToken is
                    // ignored. Without oAuth2TokenType, neither is used.
                    oAuth2AccessTokenAsync != null -> {
                        addInterceptor(
                            OAuth2Interceptor.create(oAuth2TokenType!!, oAuth2AccessTokenAsync!!)
                        )
                    }
                    oAuth2AccessToken != null -> {
                        addInterceptor(OAuth2Interceptor(oAuth2TokenType!!, oAuth2AccessToken!!))
                    }
                    else -> { // Invalid configuration produces no OAuth2Interceptor.
                    }
                }
            }

            tokenType?.let { tt ->
                when {
                    // The suspending credentials source takes priority over tokenCredentials. An
                    // authenticator is only installed when tokenType is set.
                    tokenCredentialsAsync != null -> {
                        authenticator(
                            TokenAuthenticator.create(
                                tokenAuthenticatorMaxRetryThreshold,
                                tt,
                                tokenCredentialsAsync!!
                            )
                        )
                    }
                    tokenCredentials != null -> {
                        authenticator(
                            TokenAuthenticator(
                                tokenAuthenticatorMaxRetryThreshold,
                                tt,
                                tokenCredentials!!
                            )
                        )
                    }
                    else -> { // Invalid configuration produces no authenticator.
                    }
                }
            }

            // Connect the logger to our HttpEventListener.
            logger?.let { mainLogger ->
                HttpEventListenerFactory.logger = mainLogger
                // Regular interceptor
                logFields?.let { finegrainedLogFields ->
                    addInterceptor(LoggingInterceptor(finegrainedLogFields, mainLogger))

                    // Always enable okhttp logging when http events included in the list.
                    if (finegrainedLogFields.contains(LogField.HTTP_EVENTS)) {
                        // This only ever switches event logging on. A later build without
                        // HTTP_EVENTS does not switch it back off.
                        HttpEventListenerFactory.enableLogging = true
                    }
                } ?: addInterceptor(LoggingInterceptor(mainLogger))
            }

            // Configure the DNS resolver
            dns?.let { mainDns ->
                dns(mainDns)
            }

            // Configure okhttp event listener for request details.
            eventListenerFactory(HttpEventListenerFactory)
        }

        return builder.build()
    }

    /**
     * Sets the current connection timeout.
     */
    fun connectionTimeoutInMillis(timeoutInMillis: Long): OkHttpFactory {
        this.connectionTimeoutInMillis = timeoutInMillis
        return this
    }

    /**
     * Defines acceptMediaType property as null -> disabling the accept interceptor.
     */
    fun disableAcceptHeader(): OkHttpFactory {
        this.acceptMediaType = null
        return this
    }

    /**
     * Sets the generateAppInfoHeader as false -> disabling the OkHttp interceptor.
     */
    fun disableGeneratingAppInfoHeader(): OkHttpFactory {
        this.generateAppInfoHeader = false
        return this
    }

    /**
     * Disable adding the GDPR header.
     */
    @Suppress("UNUSED")
    fun disableGeneratingGDPRHeaders(): OkHttpFactory {
        this.generateGDPRHeader = false
        return this
    }

    /**
     * Disables the UserAgentInterceptor (and generateUserAgentHeader property).
     */
    fun disableGeneratingUserAgentHeader(): OkHttpFactory {
        this.generateUserAgentHeader = false
        return this
    }

    /**
     * Enables OAuth1 signing with credentials.
     */
    fun enableOAuth1Signing(
        userToken: String,
        userSecret: String,
        consumerKey: String,
        consumerSecret: String
    ): OkHttpFactory {
        this.userToken = userToken
        this.userSecret = userSecret
        this.consumerKey = consumerKey
        this.consumerSecret = consumerSecret
        return this
    }

    /**
     * Set the library name and library version.
     */
    fun libInfo(libName: String, libVersion: String): OkHttpFactory {
        this.libName = libName
        this.libVersion = libVersion
        return this
    }

    /**
     * Sets the monitor used to check network connectivity and server status.
     *
     * @param throwExceptionWhenNoNetworkAvailable A value of true causes the [NoNetworkInterceptor] to evaluate
     *  the [NetworkConnectivityMonitor] whenever a request is made.
     *
     * @see NetworkConnectivityMonitor
     */
    fun monitorServerStatus(
        monitor: NetworkConnectivityMonitor,
        throwExceptionWhenNoNetworkAvailable: Boolean
    ): OkHttpFactory {
        this.networkConnectivityMonitor = monitor
        this.throwExceptionWhenNoNetworkAvailable = throwExceptionWhenNoNetworkAvailable
        return this
    }

    /**
     * Sets the current read timeout.
     */
    fun readTimeoutInMillis(timeoutInMillis: Long): OkHttpFactory {
        this.readTimeoutInMillis = timeoutInMillis
        return this
    }

    /**
     * Sets the dns property.
     */
    fun withDns(dns: Dns?): OkHttpFactory {
        // Passing null makes build leave OkHttp's default resolver in place.
        this.dns = dns
        return this
    }

    /**
     * Add a custom [Interceptor] to customize request headers or handle requests before they are sent to the network.
     *
     * @param interceptor a custom interceptor.
     */
    fun withInterceptor(interceptor: Interceptor): OkHttpFactory {
        interceptors.add(interceptor)
        return this
    }

    /**
     * Add a custom [Interceptor] to customize network request headers or replace cached responses.
     *
     * @param interceptor a custom interceptor.
     */
    fun withNetworkInterceptor(interceptor: Interceptor): OkHttpFactory {
        networkInterceptors.add(interceptor)
        return this
    }

    /**
     * Applies custom handlers for HTTP error codes
     *
     * @param responseCodeHandler the response code handler.
     */
    fun withResponseCodeHandler(responseCodeHandler: ResponseCodeHandler): OkHttpFactory {
        // Goes into the same set as other custom interceptors, so it runs after the built-in
        // header interceptors.
        withInterceptor(ResponseCodeInterceptor(responseCodeHandler))
        return this
    }

    /**
     * Sets the current write timeout.
     */
    fun writeTimeoutInMillis(timeoutInMillis: Long): OkHttpFactory {
        this.writeTimeoutInMillis = timeoutInMillis
        return this
    }
}
