/*
 * Immutable snapshot of the playback screen. Every field has a default, so each update is made
 * with copy on the previous state.
 */
package ui.collection.playback

import collection.PlaybackManager
import collection.PlaybackSegmentsInfo
import com.garmin.android.apps.explore.R
import geomath.GeoRect2

data class PlaybackViewState(
    val title: String = "",
    val mbr: GeoRect2? = null,
    val locked: Boolean = false,
    val time: Int = 0,
    val duration: Int = 0,
    val speed: Int = PlaybackManager.getPlaybackSpeeds().first(),
    val formattedTime: String? = null,
    val formattedDuration: String? = null,
    val formattedSpeed: String? = null,
    val scrubbing: Boolean = false,
    val playbackState: PlaybackState = PlaybackState.PAUSED,
    val segments: PlaybackSegmentsInfo = PlaybackSegmentsInfo(),
    val hasPreviousSegment: Boolean = false,
    val hasNextSegment: Boolean = false,
    val segmentFormattedTime: String? = null
) {
    /**
     * Declared in the class body, so it is recomputed on each read and is left out of equals, copy
     * and toString.
     */
    val iconResId: Int
        get() = if (locked) R.drawable.ic_em_map_northup_black_24dp
        else R.drawable.ic_em_map_unlocked_black_24dp
}
