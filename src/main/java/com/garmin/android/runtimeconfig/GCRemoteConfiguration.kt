/*
 * Keeps remote configuration as a string map that starts from a bundled defaults resource and is
 * replaced by values fetched over HTTP with OAuth1 credentials. fetchConfig starts at most one
 * background coroutine at a time. That coroutine runs the request on the IO dispatcher, parses a
 * 200 body or the cached body for a 304, and records the fetch time in shared preferences.
 * Observers are notified afterward whether the fetch succeeded or failed. reload compares that
 * stored time plus the expiration against the clock to choose between fetching and only notifying,
 * and the nested Editor gathers the settings and builds the instance.
 */
package com.garmin.android.runtimeconfig

import android.content.Context
import android.content.SharedPreferences
import android.util.Pair
import com.garmin.android.lib.networking.oauth.OAuth1Credential
import com.garmin.android.runtimeconfig.RemoteConfigUtil.parseDouble
import com.garmin.android.runtimeconfig.RemoteConfigUtil.parseLong
import com.garmin.android.runtimeconfig.RemoteConfigUtil.prettyPrint
import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo
import java.io.File
import java.net.HttpURLConnection.HTTP_NOT_MODIFIED
import java.net.HttpURLConnection.HTTP_OK
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.Logger

internal class GCRemoteConfiguration private constructor(
    appContext: Context,
    defaults: Int,
    private val request: RemoteConfigRequest,
    private val cacheExpiration: Long,
    conditions: List<String>
) : RemoteConfiguration() {

    /**
     * Handle of the running fetch; fetchConfig checks it to skip overlapping requests, and
     * onFetchConfigComplete clears it.
     */
    private var fetchRemoteConfigJob: Job? = null
    /**
     * Replaced as a whole map only after a successful parse, so a failed fetch leaves the previous
     * values, or the defaults, in place.
     */
    private var remoteConfig: Map<String, String>
    /**
     * Set before the response code is interpreted, so a fetch whose response is rejected still
     * reports its status and time.
     */
    private var remoteConfigInfo: RemoteConfigInfo? = null
    private val logger: Logger by lazy {
        RemoteConfigUtil.createLogger("GCRemoteConfiguration")
    }
    private val preferences: SharedPreferences
    /**
     * With a SupervisorJob, a failing fetch coroutine does not cancel the scope, so later
     * fetchConfig calls can still launch.
     */
    private val coroutineScope = CoroutineScope(
        SupervisorJob() + Dispatchers.Default + CoroutineName("GCRemoteConfiguration")
    )
    private val parser: RemoteConfigParser

    init {
        remoteConfig = RemoteConfigUtil.parseDefaultConfigAsMap(appContext, defaults)
        parser = RemoteConfigParser(conditions)
        preferences = appContext.getSharedPreferences(REMOTE_CONFIG_PREFERENCES, Context.MODE_PRIVATE)
    }

    private suspend fun fetchRemoteConfig() = withContext(Dispatchers.IO) {
        val config = RemoteConfigInfo().apply {
            fetchTimeMillis = System.currentTimeMillis()
        }
        val response = request.execute()
        config.lastFetchStatus = response.code
        remoteConfigInfo = config

        // A 200 body is parsed directly. A 304 means the server copy is unchanged, so the body is
        // taken from the cache by URL. Any other code, or a 304 without a cached entry, yields
        // null.
        val newRemoteConfig: Map<String, String>? = when (response.code) {
            HTTP_OK -> {
                parser.parse(response.body)
            }
            HTTP_NOT_MODIFIED -> {
                logger.debug("fetchRemoteConfig: remote config is up-to-date")
                val cachedResponse = RemoteConfigCache.getInstance().get(response.url)
                cachedResponse?.run {
                    parser.parse(body)
                }
            }
            else -> null
        }
        // The timestamp stored is the time the fetch started, not the time it ended. The exception
        // thrown on null is caught and logged in fetchConfig.
        newRemoteConfig?.let {
            remoteConfig = it
            preferences.edit().putLong(PREF_KEY_REMOTE_CONFIG_LAST_UPDATE, config.fetchTimeMillis).apply()
        } ?: throw IllegalStateException("unexpected response: ${response.code} ${response.body}")
    }

    /**
     * Runs from the finally block and from reload when the cache is fresh, so observers are
     * notified even when nothing changed.
     */
    private fun onFetchConfigComplete() {
        dump()
        setChanged()
        notifyObservers()
        fetchRemoteConfigJob = null
    }

    override fun getBoolean(key: String): Boolean {
        // A missing key gives false, because toBoolean on null is false; only "true", in any case,
        // gives true.
        return remoteConfig[key].toBoolean()
    }

    override fun getConfiguration(): String {
        return try {
            with(StringBuilder()) {
                // One "key: value" line per entry, each ended with CRLF; any exception yields an
                // empty string.
                remoteConfig.forEach { (key, value) ->
                    append(key)
                    append(": ")
                    append(value)
                    append("\r\n")
                }
                this.toString()
            }
        } catch (ex: Exception) {
            logger.error("getConfiguration", ex)
            ""
        }
    }

    override fun getConfigurationPairs(prettyPrintJSONValues: Boolean): Array<Pair<String, String>>? {
        return try {
            remoteConfig
                .map { (key, originalValue) ->
                    when {
                        // Entries with empty keys are dropped and the rest are sorted by key; any
                        // exception makes the whole result null.
                        key.isEmpty() -> null
                        else -> {
                            val value = when {
                                prettyPrintJSONValues -> prettyPrint(originalValue)
                                else -> originalValue
                            }
                            Pair(key, value)
                        }
                    }
                }
                .filterNotNull()
                .sortedBy { it.first }
                .toTypedArray()
        } catch (ex: Exception) {
            logger.error("getConfigurationPairs", ex)
            null
        }
    }

    override fun getDouble(key: String): Double {
        return parseDouble(key, remoteConfig[key], 0.0)
    }

    override fun getInfo(): FirebaseRemoteConfigInfo? = remoteConfigInfo

    override fun getLong(key: String): Long {
        return parseLong(key, remoteConfig[key], 0)
    }

    override fun getString(key: String): String? = remoteConfig[key]

    override fun fetchConfig() {
        // With an unusable credential nothing is fetched and observers are not notified.
        if (!request.isOAuth1CredentialUsable()) {
            logger.warn("fetchConfig: unusable oAuth1 credential")
            return
        }

        // Only a still-active job blocks a new fetch; a finished job is simply replaced.
        fetchRemoteConfigJob?.run {
            if (isActive) {
                logger.debug("fetchConfig: in progress...")
                return // skip this request
            }
        }

        fetchRemoteConfigJob = coroutineScope.launch {
            try {
                fetchRemoteConfig()
            } catch (ex: Throwable) {
                logger.warn("fetchConfig: failed, fallback to last remote config", ex)
            } finally {
                onFetchConfigComplete()
            }
        }
    }

    override fun reload() {
        // Expiration is in seconds. For example, a last update at 1,000,000 ms with 3600 s gives
        // next = 4,600,000 ms. If nothing was ever stored, next is 3,600,000 ms after the epoch,
        // so a fetch almost always happens.
        val next = preferences.getLong(PREF_KEY_REMOTE_CONFIG_LAST_UPDATE, 0L) + cacheExpiration * 1000
        return if (next < System.currentTimeMillis()) {
            fetchConfig()
        } else {
            logger.debug("reload: ignoring, remote config cache is still fresh")
            onFetchConfigComplete()
        }
    }

    /**
     * Remote config build with Builder pattern
     * - SEE builder style in [[RemoteConfigManager.Provider.GarminConnect]]
     */
    internal class Editor(private val context: Context, private val defaultConfig: Int) :
        RemoteConfigManager.AbstractEditor() {
        private var host: String = ""
        private var project: String = ""
        private var oAuthCredentials: OAuth1Credential? = null
        private var cacheExpiration: Long = DEFAULT_CACHE_EXPIRATION
        private var conditions: List<String> = emptyList()

        override fun getProvider() = RemoteConfigManager.Provider.GarminConnect

        override fun getRemoteConfig(): RemoteConfiguration {
            // The response cache is installed before the request is built, so a 304 can be
            // answered from it.
            RemoteConfigCache.install(File(context.cacheDir, "remote-config"))

            val request = RemoteConfigRequest(
                host,
                project,
                oAuthCredentials ?: OAuth1Credential("", "", "", "")
            )

            return GCRemoteConfiguration(context, defaultConfig, request, cacheExpiration, conditions)
        }

        /**
         * Remote config server host
         * @param host that fetch remote config from
         */
        fun host(host: String): Editor {
            this.host = host
            return this
        }

        /**
         * Remote config project
         * @param project that is requested together with the OAuth1 credentials
         */
        fun project(project: String): Editor {
            this.project = project
            return this
        }

        /**
         * OAuth1 Credentials are used every time fetching the remote config.
         *
         * @param consumerKey OAuth consumer key
         * @param consumerSecret Auth consumer secret
         * @param userToken OAuth user token
         * @param userSecret OAuth user token secret
         */
        fun oAuth(
            consumerKey: String,
            consumerSecret: String,
            userToken: String,
            userSecret: String
        ) = apply {
            // The user token and secret are passed first and the consumer key and secret after
            // them, each trimmed of surrounding whitespace.
            oAuthCredentials =
                OAuth1Credential(
                    userToken.trim(),
                    userSecret.trim(),
                    consumerKey.trim(),
                    consumerSecret.trim()
                )
        }

        /**
         * Remote config cache expiration (in seconds)
         * @param cacheExpiration that takes in seconds
         */
        fun cacheExpiration(cacheExpiration: Long) = apply {
            // Stored in seconds; reload multiplies it by 1000 to compare against milliseconds.
            this.cacheExpiration = cacheExpiration
        }

        /**
         * Conditions used by the parser to select values from the fetched remote config.
         */
        fun conditions(conditions: List<String>) = apply {
            this.conditions = conditions
        }
    }

    companion object {
        private const val REMOTE_CONFIG_PREFERENCES = "remote-config"
        private const val PREF_KEY_REMOTE_CONFIG_LAST_UPDATE = "REMOTE_CONFIG_LAST_UPDATE"
        /**
         * One hour, in seconds.
         */
        private const val DEFAULT_CACHE_EXPIRATION = 3600L
    }
}
