/*
 * Carries out one music control command against the active media app as a Runnable. run logs the
 * controller's state, then sends volume commands to adjustVolume and every other command to
 * executeCommand. The controller passed in is a fixed snapshot; when it is null or configuration
 * rules out transport controls, the command falls back to a media-button broadcast to the default
 * player or a media key dispatched through AudioManager.
 */
package com.garmin.android.music

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.session.MediaController
import android.media.session.PlaybackState
import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat
import android.util.SparseArray
import android.view.KeyEvent
import app.logger.LoggerFacade
import org.slf4j.Logger

class MusicCommandRunner(private val appContext: Context,
                         private val command: MusicControlCommand,
                         private val activeMediaController: MediaController?) : Runnable {

	/**
	 * Moves the volume by exactly one step. The returns inside forEach leave adjustVolume itself
	 * because forEach is inline, so the AudioManager fallback runs only when there is no
	 * controller or it reports no playback info.
	 */
	private fun adjustVolume(isUp: Boolean) {
		// Try app first
		sequenceOf(this.activeMediaController).filterNotNull().forEach { mc: MediaController ->
			val pbInfo = mc.playbackInfo
			if (pbInfo != null) {
				val current: Int = pbInfo.currentVolume
				val max: Int = pbInfo.maxVolume
				val volume: Int = if (isUp) {
					// At a limit nothing changes: current 15 with max 15 on VOLUME_UP only logs a
					// warning, while current 7 becomes 8.
					if (current >= max) {
						logger.warn("${this.command} (MediaController) -> already maxed out at '$max'")
						return
					}
					current + 1
				} else {
					if (current <= 0) {
						logger.warn("${this.command} (MediaController) -> already at lowest level '$current'")
						return
					}
					current - 1
				}
				mc.setVolumeTo(volume, 0)
				logger.debug("${this.command} (MediaController) -> from '$current' to '$volume' (max '$max')")
				return
			}
		}

		// Fallback to audio manager
		sequenceOf(this.appContext.audioManager()).filterNotNull().forEach { am: AudioManager ->
			val current = am.getStreamVolume(AudioManager.STREAM_MUSIC)
			val max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
			val volume = if (isUp) {
				if (current >= max) {
					logger.warn("${this.command} (AudioManager) -> already maxed out at '$max'")
					return
				}
				current + 1
			} else {
				if (current <= 0) {
					logger.warn("${this.command} (AudioManager) -> already at lowest level '$current'")
					return
				}
				current - 1
			}
			am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
			logger.debug("${this.command} (AudioManager) -> from '$current' to '$volume' (max '$max')")
			// Returning here skips the last warning, which is reached only when neither a
			// controller nor an AudioManager is available.
			return
		}
		
		logger.warn("${this.command} -> no active media controller nor audio manager")
	}
	
	/**
	 * When both config checks are true, legacy key-event handling wins over the broadcast.
	 */
	private fun executeCommand(command: MusicControlCommand) {
		// If there's no controller, send out the odd broadcast
		if (this.activeMediaController == null) {
			// Without a controller there are no transport controls, so the command goes out as a
			// media-button broadcast.
			this.appContext.sendMediaBroadcast(command)
			return
		}
		val useLegacyCommandHandling = MusicConfig.getInstance().shouldUseLegacyCommandHandling(this.activeMediaController.packageName)
		val forbidUseTransportControl = MusicConfig.getInstance().forbidUseTransportControl(this.activeMediaController.packageName)
		// If we can't use transport controls as instructed by config, send out the odd broadcast
		if (useLegacyCommandHandling || forbidUseTransportControl) {
			// Send key event
			if (useLegacyCommandHandling) {
				this.appContext.sendMediaKeyEvent(command)
			}

			// Otherwise send a media broadcast
			else {
				this.appContext.sendMediaBroadcast(command)
			}

			return
		}

		logger.debug("$command (transport controls)")
		when (command) {
			MusicControlCommand.VOLUME_UP,
			MusicControlCommand.VOLUME_DOWN -> { throw IllegalStateException("Should call adjustVolume()") }
			MusicControlCommand.TOGGLE_PLAY_PAUSE -> {
				val playbackState: PlaybackState? = this.activeMediaController.playbackState
				// With no playback state the toggle does nothing; any state other than playing
				// leads to play.
				if (playbackState != null) {
					if (PlaybackState.STATE_PLAYING == playbackState.state) {
						this.activeMediaController.transportControls.pause()
					} else {
						this.activeMediaController.transportControls.play()
					}
				}
			}
			MusicControlCommand.SKIP_TO_NEXT_ITEM -> this.activeMediaController.transportControls.skipToNext()
			MusicControlCommand.SKIP_TO_PREVIOUS_ITEM -> this.activeMediaController.transportControls.skipToPrevious()
			MusicControlCommand.PLAY -> this.activeMediaController.transportControls.play()
			MusicControlCommand.PAUSE -> this.activeMediaController.transportControls.pause()
			MusicControlCommand.SKIP_FORWARD -> this.activeMediaController.transportControls.fastForward()
			MusicControlCommand.SKIP_BACKWARDS -> this.activeMediaController.transportControls.rewind()
			else -> { }
		}
	}

	override fun run() {
		this.activeMediaController?.apply {
			val playbackState = this.playbackState
			if (playbackState != null) {
				logger.debug("app '${this.packageName}', current playback state '${playbackState.state}=${PLAYBACK_STATE_NAMES.get(playbackState.state, "unknown")}', running '${this@MusicCommandRunner.command}'...")
			}
			else {
				logger.debug("app '${this.packageName}', no current playback state, running '${this@MusicCommandRunner.command}'...")
			}
		} ?: logger.warn("no active controller, running '${this.command}'...")
		
		// Volume commands are split off here because executeCommand throws on them.
		when (this.command) {
			MusicControlCommand.VOLUME_UP -> adjustVolume(true)
			MusicControlCommand.VOLUME_DOWN -> adjustVolume(false)
			else -> executeCommand(this.command)
		}
	}
	
}

internal val logger: Logger by lazy {
    LoggerFacade.getLogger("MC#MusicCommandRunner")
}

/**
 * Maps playback-state constants to names for log messages; run looks them up with "unknown" as the
 * default for unlisted values.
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
 * The safe cast yields null when the service is absent or not an AudioManager, and every caller
 * checks for that.
 */
internal fun Context.audioManager(): AudioManager? =
    applicationContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

/**
 * Simulates a media-button press by sending an ordered ACTION_MEDIA_BUTTON broadcast for key down,
 * then one for key up, both addressed to the default player's component. Nothing is sent when no
 * default player is found or the key code is 0.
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
            // Down and up share one timestamp, so the press has zero duration; no result receiver
            // is given.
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
 * Sends key down then key up through AudioManager, which passes media keys to the system's current
 * media session; a key code of 0 is logged and not sent.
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
