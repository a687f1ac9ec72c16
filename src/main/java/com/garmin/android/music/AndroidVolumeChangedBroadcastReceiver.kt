package com.garmin.android.music

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import app.logger.LoggerFacade
import org.slf4j.Logger

/**
 * Only music-stream volume changes reach MusicManager; intents for other streams, or with either
 * extra missing, are logged and dropped.
 */
class AndroidVolumeChangedBroadcastReceiver : BroadcastReceiver() {

	companion object {
		private const val STREAM_TYPE_EXTRA = "android.media.EXTRA_VOLUME_STREAM_TYPE"
		private const val ANDROID_CURRENT_VOLUME_INTENT_EXTRA = "android.media.EXTRA_VOLUME_STREAM_VALUE"
	}

	private val logger: Logger by lazy {
		LoggerFacade.getLogger("MC#AndroidVolumeChangedBroadcastReceiver")
	}
	
	override fun onReceive(context: Context, intent: Intent) {
		// If the stream type extra is missing, log and return.
		if (!intent.hasExtra(STREAM_TYPE_EXTRA)) {
			logger.error(
				"Intent missing extra [$STREAM_TYPE_EXTRA]. Cannot determine stream type.")
			return
		}

		// Make sure that this intent is for the music stream and not another sub-system
		// event (ie. notification).
		val streamType: Int = intent.getIntExtra(STREAM_TYPE_EXTRA, 0)
		// This check relies on the hasExtra guard above, so the default 0 is never taken as a real
		// stream type.
		if (AudioManager.STREAM_MUSIC != streamType) {
			logger.debug("Volume change not for Music , ignoring. ")
			return
		}
		// If the intent is missing the current volume extra, log and return.
		if (!intent.hasExtra(ANDROID_CURRENT_VOLUME_INTENT_EXTRA)) {
			logger.error(
				"intent missing extra [$ANDROID_CURRENT_VOLUME_INTENT_EXTRA]")
			return
		}
		// The extra is known to be present here, so a missing value is never reported as volume 0.
		val volume: Int =
				intent.getIntExtra(ANDROID_CURRENT_VOLUME_INTENT_EXTRA, 0)
		logger.debug(
			"updating volume to $volume")
		MusicManager.getInstance().setCurrentVolume(volume)

	}

}
