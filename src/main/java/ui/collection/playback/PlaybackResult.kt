package ui.collection.playback

import collection.PlaybackSegmentsInfo
import geomath.GeoRect2

/**
 * Sealed, so a when over results is exhaustive only if it handles every subclass listed here.
 */
sealed class PlaybackResult {
    object DismissResult : PlaybackResult()

    /** Load the data. */
    data class LoadDataResult(
        val title: String?,
        val segments: PlaybackSegmentsInfo,
        val initial: Boolean
    ) : PlaybackResult()

    /** Toggle the playback state. */
    data class TogglePlaybackStateResult(val newState: PlaybackState) : PlaybackResult()

    /** Update time for the current playback position. */
    data class UpdatePlaybackTimeResult(val time: Int) : PlaybackResult()

    /** Update the bounds of the current playback */
    data class UpdatePlaybackMbrResult(val mbr: GeoRect2?) : PlaybackResult()

    /** Let listeners know whether an action is in progress on the seek bar. */
    data class SeekBarChangeResult(val active: Boolean) : PlaybackResult()

    /** Toggle whether the map will lock to the activity's MBR. */
    data class ToggleMbrLockResult(val locked: Boolean) : PlaybackResult()

    /** Tell listeners to open the settings view. */
    data class ClickSettingsResult(val initialMbr: GeoRect2?) : PlaybackResult()

    /** Update the playback speed. */
    data class UpdateSpeedResult(val speed: Int) : PlaybackResult()

    /**
     * As an object it carries no data, and every use is the same instance.
     */
    object EmptyResult : PlaybackResult()
}
