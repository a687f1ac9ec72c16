package ui.collection.playback

import com.garmin.android.apps.explore.R

/** Whether the line playback runs (its timer started) or stands; the play/pause button shows the other. */
enum class PlaybackState(val iconRes: Int) {
    PLAYING(R.drawable.ic_pause_24dp),
    PAUSED(R.drawable.ic_play_arrow_white_72dp);

    fun toggle(): PlaybackState = if (this == PLAYING) PAUSED else PLAYING
}
