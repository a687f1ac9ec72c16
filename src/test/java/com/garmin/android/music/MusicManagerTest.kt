/*
 * Checks the music manager in both directions. Subscribing a device sends it one full batch of
 * entity updates through its transport. Later player changes send only the changed attribute, a
 * repeat sends nothing, and nothing goes out after unsubscribing. Command ids from the device
 * become MusicControlCommand values handed to the registered listeners. The manager is the shared
 * instance from getInstance.
 */
package com.garmin.android.music

import android.media.session.PlaybackState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The phone's player state reaching the subscribed devices, and the devices' commands reaching the player. */
@RunWith(RobolectricTestRunner::class)
class MusicManagerTest {

    /**
     * Keeps each batch of updates the manager sends, and ignores the connection id and flags.
     */
    private class RecordingTransport : IMusicControlTransport {
        val sent = mutableListOf<List<EntityUpdate>>()
        override fun sendEntityUpdate(connectionId: String, updates: List<EntityUpdate>, flags: Byte) {
            sent += updates
        }
    }

    private fun playing(position: Long) =
        PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, position, 1f).build()

    @Test
    fun aSubscribedDeviceGetsTheWholeStateThenOnlyChangesUntilItUnsubscribes() {
        val manager = MusicManager.getInstance()
        val transport = RecordingTransport()
        manager.subscribe("device", 0x7F, transport)
        // Subscribing sends one batch at once; the test only checks that it holds entity 2,
        // attribute 2.
        assertTrue(transport.sent.single().any { it.entityId == 2 && it.attributeId == 2 })

        manager.setPlaybackState(playing(12_500))
        val state = transport.sent.last().single()
        assertEquals(0, state.entityId)
        assertEquals(1, state.attributeId)
        // The position of 12_500 ms appears as 12.5 seconds, and the speed 1f appears as 1.0.
        assertEquals("1,1.0,12.5", String(state.value))

        // The same state sent again produces no batch, so the count stays at two.
        manager.setPlaybackState(playing(12_500))
        assertEquals(2, transport.sent.size)

        manager.setCurrentAndMaxVolume(5, 10)
        // A volume of 5 out of 10 is sent as the ratio 0.5.
        assertEquals("0.5", String(transport.sent.last().single().value))

        manager.unsubscribe("device")
        manager.setCurrentAndMaxVolume(10, 10)
        // After unsubscribing, the volume change sends nothing, so there are still three batches.
        assertEquals(3, transport.sent.size)
    }

    @Test
    fun aCommandByteFromTheDeviceReachesTheListenersAndAnUnknownByteIsRefused() {
        val manager = MusicManager.getInstance()
        val received = mutableListOf<MusicControlCommand>()
        val listener = MusicManager.OnMusicControlCommandReceivedListener { received += it }
        manager.registerOnMusicControlCommandReceivedListener(listener)

        // fromId, given SKIP_TO_NEXT_ITEM's own id, maps back to that command before it is
        // delivered.
        manager.onMusicControlCommandReceived(MusicControlCommand.fromId(MusicControlCommand.SKIP_TO_NEXT_ITEM.id))
        manager.unregisterOnMusicControlCommandReceivedListener(listener)
        // PLAY arrives after the listener is unregistered, so it is not recorded.
        manager.onMusicControlCommandReceived(MusicControlCommand.PLAY)

        assertEquals(listOf(MusicControlCommand.SKIP_TO_NEXT_ITEM), received)
        // fromId throws IllegalArgumentException for 42, an id no command has.
        assertEquals(IllegalArgumentException::class.java, runCatching { MusicControlCommand.fromId(42) }.exceptionOrNull()?.javaClass)
    }
}
