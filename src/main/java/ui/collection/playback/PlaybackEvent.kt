package ui.collection.playback

/**
 * User and lifecycle actions sent to playback. Line UUIDs travel as strings.
 */
sealed class PlaybackEvent {
    data class LoadDataEvent(val lineUuids: List<String>) : PlaybackEvent()
    object ResetEvent : PlaybackEvent()
    object PlayEvent : PlaybackEvent()
    object PauseEvent : PlaybackEvent()
    object RestartEvent : PlaybackEvent()
    object StopEvent : PlaybackEvent()
    data class ChangePlaybackSegmentEvent(val direction: PlaybackDirection) : PlaybackEvent()
    data class JumpPlaybackEvent(val direction: PlaybackDirection) : PlaybackEvent()
    object ScrubStartEvent : PlaybackEvent()
    object ScrubEndEvent : PlaybackEvent()
    data class SeekBarChangeEvent(val progress: Int) : PlaybackEvent()
}
