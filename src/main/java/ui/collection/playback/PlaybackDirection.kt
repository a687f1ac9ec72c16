package ui.collection.playback

/** The way a playback jump or segment change moves along the line; [sign] is the jump's sign. */
enum class PlaybackDirection(val sign: Int) {
    FORWARD(1),
    BACKWARD(-1),
}
