package com.garmin.android.music

import android.content.ComponentName
import android.content.Context
import android.content.Intent

/**
 * The music players remembered in the app's preferences: the one the user chose (stored as a
 * flattened component name) and the last one with an active media session (stored by package).
 */
object MusicControlsSharedPrefs {
    private const val PREFS_NAME = "music_controls"
    private const val KEY_USER_PREFERRED_PLAYER = "user_preferred_player"
    private const val KEY_LAST_USED_PLAYER = "last_used_player"

    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun getUserPreferredPlayer(context: Context): ComponentName? =
        prefs(context).getString(KEY_USER_PREFERRED_PLAYER, null)?.let { ComponentName.unflattenFromString(it) }

    /** The media button receiver of the last used player, or null when it has none (or none is stored). */
    @JvmStatic
    fun getLastUsedPlayer(context: Context): ComponentName? {
        val packageName = prefs(context).getString(KEY_LAST_USED_PLAYER, null) ?: return null
        val receivers = context.applicationContext.packageManager
            .queryBroadcastReceivers(Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(packageName), 0)
        return receivers.firstOrNull()?.activityInfo?.let { ComponentName(it.packageName, it.name) }
    }

    @JvmStatic
    fun setLastUsedPlayer(context: Context, packageName: String) {
        prefs(context).edit().putString(KEY_LAST_USED_PLAYER, packageName).apply()
    }
}
