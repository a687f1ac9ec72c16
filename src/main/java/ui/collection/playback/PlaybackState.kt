package ui.collection.playback

/** Whether the line playback runs (its timer started) or stands. */
enum class PlaybackState {
    PLAYING,
    PAUSED,
}
