/*
 * Holds the phone's current media player state (name, playback state, volume, track) and pushes it
 * as entity updates to every subscribed device connection, while handing device commands to the
 * registered listeners. The setters compare new values with the stored ones and send only what
 * changed. init and clear send the full snapshot to all devices, and subscribe sends it to the new
 * device alone. The state-changing methods are synchronized. Subscriptions and listeners live in
 * concurrent collections, so unsubscribing and command dispatch run without the lock.
 */
package com.garmin.android.music

import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.PlaybackState
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The phone's media player as the subscribed devices see it: the player's name, state, volume and
 * track, sent as entity updates to each device that subscribed, and the devices' commands handed
 * to the registered listeners.
 */
class MusicManager private constructor() {

    fun interface OnMusicControlCommandReceivedListener {
        fun onMusicControlCommandReceived(command: MusicControlCommand)
    }

    /**
     * Ties a device's subscribed capabilities to its transport; the capabilities go back as flags
     * on every send to that connection.
     */
    private class Subscription(val capabilities: Byte, val transport: IMusicControlTransport)

    /**
     * Keyed by connection id; subscribing again with the same id replaces the earlier
     * subscription.
     */
    private val subscriptions = ConcurrentHashMap<String, Subscription>()
    private val listeners = CopyOnWriteArraySet<OnMusicControlCommandReceivedListener>()

    private var playerName: String? = null
    private var playerState: EntityPlayerStateData? = null
    private var track: EntityTrackData? = null
    private var currentVolume = 0
    private var maxVolume = 0

    @Synchronized
    fun init(mediaController: MediaController, appName: String) {
        playerName = appName
        // A null playbackInfo keeps the previously stored volume values.
        mediaController.playbackInfo?.let { currentVolume = it.currentVolume; maxVolume = it.maxVolume }
        playerState = mediaController.playbackState.toEntityPlayerStateData()
        track = mediaController.metadata.toEntityTrackData()
        sendToAll(currentUpdates())
    }

    /** No active player: the devices get an empty name, state and track. */
    @Synchronized
    fun clear() {
        playerName = null
        playerState = null
        track = null
        sendToAll(currentUpdates())
    }

    /** A newly subscribed device gets the whole current state at once. */
    @Synchronized
    fun subscribe(connectionId: String, capabilities: Byte, transport: IMusicControlTransport) {
        val subscription = Subscription(capabilities, transport)
        subscriptions[connectionId] = subscription
        subscription.transport.sendEntityUpdate(connectionId, currentUpdates(), capabilities)
    }

    /**
     * Not synchronized, so a removal can happen while a send loop is running; the map's iteration
     * tolerates that.
     */
    fun unsubscribe(connectionId: String) {
        subscriptions.remove(connectionId)
    }

    /** Only a track that differs from the last one is sent. */
    @Synchronized
    fun setMetadata(metadata: MediaMetadata?) {
        val newTrack = metadata.toEntityTrackData()
        if (newTrack != track) {
            track = newTrack
            sendToAll(newTrack.toEntityUpdates())
        }
    }

    @Synchronized
    fun setPlaybackState(state: PlaybackState?) {
        val newState = state.toEntityPlayerStateData()
        if (newState != playerState) {
            playerState = newState
            sendToAll(newState.toEntityUpdates())
        }
    }

    @Synchronized
    fun setCurrentVolume(volume: Int) {
        // Keeps the stored maximum, so only a changed current volume triggers a send.
        setCurrentAndMaxVolume(volume, maxVolume)
    }

    @Synchronized
    fun setCurrentAndMaxVolume(current: Int, max: Int) {
        // Example: with 5 of 10 stored, (5, 10) sends nothing; (6, 10) sends one volume update of
        // "0.6".
        if (current != currentVolume || max != maxVolume) {
            currentVolume = current
            maxVolume = max
            sendToAll(listOf(volumeUpdate()))
        }
    }

    fun registerOnMusicControlCommandReceivedListener(listener: OnMusicControlCommandReceivedListener) {
        listeners.add(listener)
    }

    fun unregisterOnMusicControlCommandReceivedListener(listener: OnMusicControlCommandReceivedListener) {
        listeners.remove(listener)
    }

    /**
     * Runs on the caller's thread; the set iterates a snapshot, so a listener may unregister
     * itself during the call.
     */
    fun onMusicControlCommandReceived(command: MusicControlCommand) {
        listeners.forEach { it.onMusicControlCommandReceived(command) }
    }

    // Player entity (0): attribute 0 is the player's name, 2 its volume from 0 to 1.
    private fun volumeUpdate() =
        EntityUpdate(0, 2, 0, if (maxVolume > 0) (currentVolume.toFloat() / maxVolume).toString() else "0.0")

    /**
     * The full snapshot: the name (an empty string when no player), the state, the volume ("0.0"
     * when max is 0) and the track.
     */
    private fun currentUpdates(): List<EntityUpdate> =
        listOf(EntityUpdate(0, 0, 0, playerName ?: "")) + playerState.toEntityUpdates() +
            volumeUpdate() + track.toEntityUpdates()

    /**
     * Every subscription gets the same list, each with its own capabilities as flags.
     */
    private fun sendToAll(updates: List<EntityUpdate>) {
        subscriptions.forEach { (connectionId, subscription) ->
            subscription.transport.sendEntityUpdate(connectionId, updates, subscription.capabilities)
        }
    }

    companion object {
        private val instance = MusicManager()

        @JvmStatic
        fun getInstance(): MusicManager = instance
    }
}
