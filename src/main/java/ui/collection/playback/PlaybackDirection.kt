package ui.collection.playback

/** The way a playback jump or segment change moves along the line. */
enum class PlaybackDirection {
    FORWARD,
    BACKWARD,
}
