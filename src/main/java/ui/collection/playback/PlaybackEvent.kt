/*
 * Because the class is sealed, a when over PlaybackEvent can cover every event without an else
 * branch.
 */
package ui.collection.playback

import java.util.UUID

/**
 * User and lifecycle actions sent to playback.
 */
sealed class PlaybackEvent {
    /**
     * Carries the UUIDs of the lines to load.
     */
    data class LoadData(val lineUuids: List<UUID>) : PlaybackEvent()
    object ClickPlaybackSpeed : PlaybackEvent()
    object SeekBarEnd : PlaybackEvent()
    object IncrementPlaybackTime : PlaybackEvent()
    object UnlockMapMode : PlaybackEvent()
    object ClickSettings : PlaybackEvent()
    data class ChangePlaybackSegment(val direction: PlaybackDirection) : PlaybackEvent()
    data class JumpPlayback(val direction: PlaybackDirection) : PlaybackEvent()
    object ToggleMbrLock : PlaybackEvent()
    object TogglePlaybackState : PlaybackEvent()
    /**
     * Carries the seek bar position as an Int.
     */
    data class SeekBarChange(val position: Int) : PlaybackEvent()
}
