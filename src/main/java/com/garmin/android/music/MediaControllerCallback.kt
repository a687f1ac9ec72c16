/*
 * Forwards volume, metadata and playback-state changes from the active media session to the
 * MusicManager singleton, and clears that manager when the session is destroyed, while the
 * remaining callbacks only log. Each forwarding callback wraps its work in a catch of any
 * Throwable, so a failure inside MusicManager is logged instead of thrown back to the framework's
 * callback dispatch. The shared AtomicReference is only read, to label log lines with the app's
 * package name.
 */
package com.garmin.android.music

import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Bundle
import app.logger.LoggerFacade
import org.slf4j.Logger
import java.util.concurrent.atomic.AtomicReference

class MediaControllerCallback(
    private val activeMediaController: AtomicReference<MediaController?>
) : MediaController.Callback() {

    private val logger: Logger by lazy {
        LoggerFacade.getLogger("MC#MediaControllerCallback")
    }
    
    /**
     * Read on every use, so it names whichever controller the reference holds at that moment, or a
     * placeholder when it holds null.
     */
    private val packageName: String
        get() = this.activeMediaController.get()?.packageName ?: "unknown package name"

    override fun onAudioInfoChanged(info: MediaController.PlaybackInfo) {
        super.onAudioInfoChanged(info)
        try {
            logger.debug("onAudioInfoChanged -> [$packageName]: $info")
            // Passes both current and maximum volume, whereas the volume broadcast receiver only
            // supplies the current value.
            MusicManager.getInstance().setCurrentAndMaxVolume(info.currentVolume, info.maxVolume)
        } catch (e: Throwable) {
            logger.error("onAudioInfoChanged", e)
        }
    }

    override fun onExtrasChanged(extras: Bundle?) {
        super.onExtrasChanged(extras)
        logger.debug("onExtrasChanged -> [$packageName]")
    }

    override fun onMetadataChanged(metadata: MediaMetadata?) {
        super.onMetadataChanged(metadata)
        try {
            logger.debug("onMetadataChanged -> [$packageName]")
            MusicManager.getInstance().setMetadata(metadata)
        } catch (e: Throwable) {
            logger.error("onMetadataChanged", e)
        }
    }

    override fun onPlaybackStateChanged(state: PlaybackState?) {
        super.onPlaybackStateChanged(state)
        try {
            logger.debug(
                "onPlaybackStateChanged -> [$packageName]: ${state ?: "'null'"}"
            )
            MusicManager.getInstance().setPlaybackState(state)
        } catch (e: Throwable) {
            logger.error("onPlaybackStateChanged", e)
        }
    }

    override fun onQueueChanged(queue: List<MediaSession.QueueItem?>?) {
        super.onQueueChanged(queue)
        logger.debug(
            "onQueueChanged -> [$packageName]: queue ${
                queue?.let { it.size.toString() + " items" } ?: "'null'"
            }"
        )
    }

    override fun onQueueTitleChanged(title: CharSequence?) {
        super.onQueueTitleChanged(title)
        logger.debug(
            "onQueueTitleChanged -> [$packageName]: ${title ?: "'null'"}"
        )
    }

    override fun onSessionDestroyed() {
        super.onSessionDestroyed()
        try {
            // Resets the manager's state when the session ends; the shared controller reference is
            // left untouched here.
            MusicManager.getInstance().clear()
            logger.debug("onSessionDestroyed -> [$packageName]")
        } catch (e: Throwable) {
            logger.error("onSessionDestroyed", e)
        }
    }

    override fun onSessionEvent(event: String, extras: Bundle?) {
        super.onSessionEvent(event, extras)
        logger.debug("onSessionEvent -> [$packageName]: $event")
    }

}
