package com.garmin.android.music

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.session.MediaController
import android.os.Handler
import android.view.KeyEvent
import app.logger.LoggerFacade
import java.util.concurrent.atomic.AtomicReference

/**
 * This file contains utilities to help launching the music player app with Music control action.
 */

private const val GOOGLE_PLAY_MUSIC_PACKAGE_NAME = "com.google.android.music"
private const val YOUTUBE_MUSIC_PACKAGE_NAME = "com.google.android.apps.youtube.music"
private const val OPPO_MUSIC_PACKAGE_NAME = "com.oppo.music"
private const val MUSIC_PLAYER_UTIL_LOG_PREFIX = "MC#MusicPlayerUtil"

// delay in milliseconds before checking the media session / issuing the play command
private const val RESUME_PLAYBACK_LAUNCH_DELAY = 5000L

// music player app packages that resume when sent play/pause media key event
private val appsResumeByPlayPauseMediaKey = listOf(
    GOOGLE_PLAY_MUSIC_PACKAGE_NAME,
    OPPO_MUSIC_PACKAGE_NAME
)

/**
 * Launch the default music player, either by sending it a play/pause media key or by starting its activity.
 */
fun Context.launchMusicPlayer(
    activeMediaController: AtomicReference<MediaController>,
    handler: Handler,
    playMusic: () -> Unit
) {
    // Resolution order is user preferred, last used, system default activity, then media button
    // receivers. See getDefaultMusicPlayer.
    val musicPlayer = getDefaultMusicPlayer()

    // With no player found, nothing is launched and playMusic is never scheduled.
    if (musicPlayer == null) {
        LoggerFacade.getLogger(MUSIC_PLAYER_UTIL_LOG_PREFIX).error("launchMusicPlayer -> no known music player exists")
        return
    } else if (!appsResumeByPlayPauseMediaKey.contains(musicPlayer.packageName)) {
        LoggerFacade.getLogger(MUSIC_PLAYER_UTIL_LOG_PREFIX)
            .debug("launchMusicPlayer -> directly start activity of '${musicPlayer.packageName}'")
        startMusicPlayerActivity(context = this, musicPlayer = musicPlayer, handler = handler, playMusic = playMusic)
    } else {
        LoggerFacade.getLogger(MUSIC_PLAYER_UTIL_LOG_PREFIX)
            .debug("launchMusicPlayer -> send key events to '${musicPlayer.packageName}'")

        // send a play/pause key press (down, then up) to the music player
        sendBroadcast(
            Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(
                    Intent.EXTRA_KEY_EVENT,
                    KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
                )
                .setPackage(musicPlayer.packageName)
        )

        // The up event completes the press begun by the down event. Both intents are limited by
        // setPackage to the chosen player only.
        sendBroadcast(
            Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(
                    Intent.EXTRA_KEY_EVENT,
                    KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
                )
                .setPackage(musicPlayer.packageName)
        )

        // If after the delay there's still no media session active, the music app activity
        // is started manually.
        handler.postDelayed({
            // This reads the controller when the task runs, 5000 ms after posting, not at post
            // time. Null means no session became active in that window.
            if (activeMediaController.get() == null) {
                LoggerFacade.getLogger(MUSIC_PLAYER_UTIL_LOG_PREFIX).debug(
                    "launchMusicPlayer -> the media session is still not active so start media player activity "
                )

                // The player is resolved again here rather than reusing musicPlayer, so a
                // preference changed during the delay is honoured. If nothing resolves, no
                // activity is started and playMusic is not called. On this path playMusic runs
                // about 10 s after the key events (5000 + 5000 ms).
                this@launchMusicPlayer.getDefaultMusicPlayer()?.let {
                    startMusicPlayerActivity(context = this@launchMusicPlayer, musicPlayer = it, handler = handler, playMusic = playMusic)
                }
            } else {
                LoggerFacade.getLogger(MUSIC_PLAYER_UTIL_LOG_PREFIX)
                    .debug("launchMusicPlayer -> media session is active so cancel start media player activity task")
            }
        }, RESUME_PLAYBACK_LAUNCH_DELAY)
    }
}

/**
 * Get default music player from the user preferred player, the last used player, or the
 * system's media button handlers
 */
fun Context.getDefaultMusicPlayer(): ComponentName? {
    MusicControlsSharedPrefs.getUserPreferredPlayer(this)?.let {
        LoggerFacade.getLogger(MUSIC_PLAYER_UTIL_LOG_PREFIX)
            .debug("getDefaultMusicPlayer -> source [user preferred]: ${it.toShortString()}")
        return it
    }

    MusicControlsSharedPrefs.getLastUsedPlayer(this)?.let {
        LoggerFacade.getLogger(MUSIC_PLAYER_UTIL_LOG_PREFIX)
            .debug("getDefaultMusicPlayer -> source [last known]: ${it.toShortString()}")
        return it
    }

    // MATCH_DEFAULT_ONLY limits the result to activities whose filter includes CATEGORY_DEFAULT.
    applicationContext.packageManager
        .resolveActivity(Intent(Intent.ACTION_MEDIA_BUTTON), PackageManager.MATCH_DEFAULT_ONLY)
        ?.let {
            val musicPlayer = ComponentName(it.activityInfo.packageName, it.activityInfo.name)
            LoggerFacade.getLogger(MUSIC_PLAYER_UTIL_LOG_PREFIX)
                .debug("getDefaultMusicPlayer -> source [system default]: ${musicPlayer.toShortString()}")
            return musicPlayer
        }

    // Among the media button receivers, prefer YouTube Music, then Google Play Music,
    // then any other app that is a music player.
    val resolveInfos = applicationContext.packageManager
        .queryBroadcastReceivers(
            Intent(Intent.ACTION_MEDIA_BUTTON),
            PackageManager.GET_RESOLVED_FILTER
        ).let {
            // find returns the first match in the order queryBroadcastReceivers lists them, so
            // ties are settled by that order.
            var ri = it.find { ri->
                ri.activityInfo.packageName == YOUTUBE_MUSIC_PACKAGE_NAME
            }
            if (ri == null) {
                ri = it.find { ri->
                    ri.activityInfo.packageName == GOOGLE_PLAY_MUSIC_PACKAGE_NAME
                }
                if (ri == null) {
                    ri = it.find { ri->
                        !MusicConfig.getInstance()
                            .notMusicPlayer(ri.activityInfo.packageName)
                    }
                }
            }
            ri
        }

    // This is null when no receiver matched any of the three searches.
    resolveInfos?.activityInfo?.let {
        it.run {
            val musicPlayer = ComponentName(it.packageName, it.name)
            LoggerFacade.getLogger(MUSIC_PLAYER_UTIL_LOG_PREFIX)
                .debug("getDefaultMusicPlayer -> source [${it.packageName}]: ${musicPlayer.toShortString()}")
            return musicPlayer
        }
    }

    LoggerFacade.getLogger(MUSIC_PLAYER_UTIL_LOG_PREFIX).warn("getDefaultMusicPlayer -> null")
    return null
}

/**
 * Start music player activity using the given component name, the post delay countdown is to leave
 * the player some time to start up before issuing the play command.
 */
private fun startMusicPlayerActivity(
    context: Context,
    musicPlayer: ComponentName,
    handler: Handler,
    playMusic: () -> Unit
) {
    val launchIntent = context.applicationContext.packageManager
        .getLaunchIntentForPackage(musicPlayer.packageName)

    // A package with no launchable activity yields null. Returning here means playMusic is not
    // scheduled.
    if (launchIntent == null) {
        LoggerFacade.getLogger(MUSIC_PLAYER_UTIL_LOG_PREFIX)
            .warn("startMusicPlayerActivity -> unable to create launch intent for '${musicPlayer.packageName}'")
        return
    }

    // A failed startActivity is only logged, so playMusic below is still scheduled.
    try {
        context.startActivity(launchIntent)
        LoggerFacade.getLogger(MUSIC_PLAYER_UTIL_LOG_PREFIX)
            .debug("startMusicPlayerActivity -> started activity for '${musicPlayer.packageName}', " +
                    "waiting ${RESUME_PLAYBACK_LAUNCH_DELAY/1000} seconds to issue play command")
    }
    catch (ex: Exception) {
        LoggerFacade.getLogger(MUSIC_PLAYER_UTIL_LOG_PREFIX)
            .warn("startMusicPlayerActivity -> failed to start activity for '${musicPlayer.packageName}'", ex)
    }

    // This runs after both a successful and a failed start. It gives the player
    // RESUME_PLAYBACK_LAUNCH_DELAY ms to start up.
    handler.postDelayed({
        playMusic()
    }, RESUME_PLAYBACK_LAUNCH_DELAY)
}
