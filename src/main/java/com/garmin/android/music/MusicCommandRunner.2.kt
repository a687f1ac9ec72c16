package com.garmin.android.music

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat
import android.util.SparseArray
import android.view.KeyEvent
import logging.Logging
import org.slf4j.Logger

internal val logger: Logger by lazy {
    Logging.getLogger("MC#MusicCommandRunner")
}

/**
 * Capacity 12 matches the twelve states. Keys are added in ascending order, which lets each append
 * go on the end without a search.
 */
internal val PLAYBACK_STATE_NAMES = SparseArray<String>(12).also {
    it.append(PlaybackStateCompat.STATE_NONE, "NONE")
    it.append(PlaybackStateCompat.STATE_STOPPED, "STOPPED")
    it.append(PlaybackStateCompat.STATE_PAUSED, "PAUSED")
    it.append(PlaybackStateCompat.STATE_PLAYING, "PLAYING")
    it.append(PlaybackStateCompat.STATE_FAST_FORWARDING, "FAST_FORWARDING")
    it.append(PlaybackStateCompat.STATE_REWINDING, "REWINDING")
    it.append(PlaybackStateCompat.STATE_BUFFERING, "BUFFERING")
    it.append(PlaybackStateCompat.STATE_ERROR, "ERROR")
    it.append(PlaybackStateCompat.STATE_CONNECTING, "CONNECTING")
    it.append(PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS, "SKIPPING_TO_PREVIOUS")
    it.append(PlaybackStateCompat.STATE_SKIPPING_TO_NEXT, "SKIPPING_TO_NEXT")
    it.append(PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM, "SKIPPING_TO_QUEUE_ITEM")
}

/**
 * Null when the service lookup does not return an AudioManager; callers must handle that.
 */
internal fun Context.audioManager(): AudioManager? =
    applicationContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

/**
 * Sends the key press straight to the default player's component, so only that receiver gets it.
 * Nothing is sent if there is no default player or the key code is 0.
 */
internal fun Context.sendMediaBroadcast(command: MusicControlCommand) {
    val componentName = getDefaultMusicPlayer()
    when {
        componentName == null -> {
            logger.warn("$command (media broadcast) -> cannot determine default music player")
        }

        command.keyCode == 0 -> {
            logger.warn("$command (media broadcast) -> cannot determine key event")
        }

        else -> {
            logger.warn("$command (media broadcast)")
            val now = SystemClock.uptimeMillis()
            // Down and up share the same down and event time, so the player sees one instant
            // press.
            var event = KeyEvent(now, now, KeyEvent.ACTION_DOWN, command.keyCode, 0)
            applicationContext.sendOrderedBroadcast(
                Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, event)
                    .setComponent(componentName),
                null, null, null,
                android.app.Activity.RESULT_OK, null, null
            )

            event = KeyEvent(now, now, KeyEvent.ACTION_UP, command.keyCode, 0)
            applicationContext.sendOrderedBroadcast(
                Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, event)
                    .setComponent(componentName),
                null, null, null,
                android.app.Activity.RESULT_OK, null, null
            )
        }
    }
}

/**
 * Hands the key to the audio manager, which routes it to the current media session. Down then up
 * makes one full press. Key code 0 is logged as an error and not sent.
 */
internal fun Context.sendMediaKeyEvent(command: MusicControlCommand) {
    val audioManager = audioManager()
    when {
        audioManager == null -> {
            logger.warn("$command -> no audio manager")
        }

        command.keyCode != 0 -> {
            logger.debug("$command (media key event)")
            audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, command.keyCode))
            audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_UP, command.keyCode))
        }

        else -> {
            logger.error("$command (media key event) -> cannot determine key event")
        }
    }
}
