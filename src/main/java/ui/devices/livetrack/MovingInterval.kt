package ui.devices.livetrack

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Either a fixed interval in seconds or off. Parcelable so LiveTrackFragmentState can carry the
 * selection.
 */
sealed class MovingInterval : Parcelable {

    // moving interval given in seconds
    @Parcelize
    data class IntervalInSeconds(val value: Int) : MovingInterval()

    // moving interval turned off
    @Parcelize
    object MovingIntervalOff : MovingInterval()
}
