package com.garmin.android.music

import android.text.TextUtils

import com.garmin.android.runtimeconfig.RemoteConfiguration
import com.garmin.android.util.GNCSCoreUtil

import org.json.JSONArray

/**
 * The music players that need special handling, from the remote configuration (GNCSListenerService
 * inits it). Each key holds a JSON array of objects keyed by "packageName", as the notification
 * configuration's package lists are; a missing or empty value lists no package. The lists are read
 * again whenever the remote configuration changes.
 */
class MusicConfig private constructor(private val remoteConfig: RemoteConfiguration?) {

    @Volatile private var notMusicPlayers: Set<String> = emptySet()
    @Volatile private var legacyCommandHandling: Set<String> = emptySet()
    @Volatile private var forbiddenTransportControl: Set<String> = emptySet()

    private fun load() {
        notMusicPlayers = readPackages(MUSIC_NOT_MUSIC_PLAYERS)
        legacyCommandHandling = readPackages(MUSIC_LEGACY_COMMAND_HANDLING)
        forbiddenTransportControl = readPackages(MUSIC_FORBID_TRANSPORT_CONTROL)
    }

    private fun readPackages(key: String): Set<String> {
        val value = remoteConfig?.getString(key)
        if (TextUtils.isEmpty(value)) return emptySet()
        return try {
            val array = JSONArray(value)
            (0 until array.length()).map { array.getJSONObject(it).getString("packageName") }.toSet()
        } catch (e: Exception) {
            GNCSCoreUtil.tracelog("MusicConfig.readPackages [$key]", e)
            emptySet()
        }
    }

    /** Apps with a media session that aren't music players (navigation, video, ...). */
    fun notMusicPlayer(packageName: String?): Boolean = packageName in notMusicPlayers

    /** Players that take media key events rather than transport controls. */
    fun shouldUseLegacyCommandHandling(packageName: String?): Boolean = packageName in legacyCommandHandling

    /** Players whose transport controls must not be used (a media broadcast is sent instead). */
    fun forbidUseTransportControl(packageName: String?): Boolean = packageName in forbiddenTransportControl

    companion object {
        private const val MUSIC_NOT_MUSIC_PLAYERS = "music_not_music_players"
        private const val MUSIC_LEGACY_COMMAND_HANDLING = "music_legacy_command_handling"
        private const val MUSIC_FORBID_TRANSPORT_CONTROL = "music_forbid_transport_control"

        @Volatile private var instance: MusicConfig? = null

        @JvmStatic
        fun init(remoteConfig: RemoteConfiguration?) {
            val config = MusicConfig(remoteConfig)
            config.load()
            remoteConfig?.addObserver { _, _ -> config.load() }
            instance = config
        }

        @JvmStatic
        fun getInstance(): MusicConfig =
            instance ?: throw IllegalStateException("App's onCreate must call GNCSListenerService.init() before obtaining instance")
    }
}
