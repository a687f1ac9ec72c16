/*
 * Holds a snapshot of the live-track screen state that can cross a Parcel, using a hand-written
 * format. Each nullable field that lacks built-in null handling is preceded by an int marker (0 =
 * absent, 1 = present), and primitive booleans are stored as 0 or 1. The parcel constructor reads
 * fields in exactly the order writeToParcel writes them, so adding or reordering a field means
 * changing both in step.
 */
package ui.devices.livetrack

import android.os.Parcel
import android.os.Parcelable
import com.garmin.explore.devicedefs.smart.TrackingState
import devices.ParcelableUnitId

data class LiveTrackFragmentState(
    val deviceUnitId: ParcelableUnitId?,
    val trackingState: TrackingState?,
    val isDeviceConnected: Boolean,
    val isInreachActivated: Boolean?,
    val isMapShareAvailable: Boolean,
    val mapShareUrl: String?,
    val availableMovingIntervals: List<MovingInterval>?,
    val selectedMovingInterval: MovingInterval?,
    val sendingMessageToDevice: Boolean
) : Parcelable {

    /**
     * Reads follow writeToParcel field for field. One mismatch shifts every later read.
     */
    private constructor(parcel: Parcel) : this(
        if (0 != parcel.readInt()) {
            ParcelableUnitId.CREATOR.createFromParcel(parcel)
        } else {
            null
        },
        if (0 != parcel.readInt()) {
            TrackingState.valueOf(parcel.readString()!!)
        } else {
            null
        },
        0 != parcel.readInt(),
        if (0 != parcel.readInt()) {
            // The nullable Boolean takes two ints, the marker and then the value, so null is [0],
            // false is [1,0] and true is [1,1].
            0 != parcel.readInt()
        } else {
            null
        },
        0 != parcel.readInt(),
        parcel.readString(),
        if (0 != parcel.readInt()) {
            // A present list is stored as the marker, then its size, then each element. For
            // example, two intervals are 1, 2, elem, elem, and an empty list is 1, 0.
            val size = parcel.readInt()
            // Elements are never written as null, so the !! expects each one to read back
            // non-null.
            val array = List(size) { parcel.readParcelable<MovingInterval>(LiveTrackFragmentState::class.java.classLoader)!! }
            array
        } else {
            null
        },
        parcel.readParcelable(LiveTrackFragmentState::class.java.classLoader),
        0 != parcel.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (null == deviceUnitId) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The unit id writes itself inline, with no class name, which is why the constructor
            // reads it back directly through ParcelableUnitId.CREATOR.
            deviceUnitId.writeToParcel(parcel, flags)
        }
        if (null == trackingState) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(trackingState.name)
        }
        parcel.writeInt(if (isDeviceConnected) 1 else 0)
        if (null == isInreachActivated) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isInreachActivated) 1 else 0)
        }
        parcel.writeInt(if (isMapShareAvailable) 1 else 0)
        // mapShareUrl and selectedMovingInterval need no marker because writeString and
        // writeParcelable already encode null.
        parcel.writeString(mapShareUrl)
        if (null == availableMovingIntervals) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            val size = availableMovingIntervals.size
            parcel.writeInt(size)
            availableMovingIntervals.forEach { parcel.writeParcelable(it, flags) }
        }
        parcel.writeParcelable(selectedMovingInterval, flags)
        parcel.writeInt(if (sendingMessageToDevice) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveTrackFragmentState> =
            object : Parcelable.Creator<LiveTrackFragmentState> {
                override fun createFromParcel(parcel: Parcel) = LiveTrackFragmentState(parcel)

                override fun newArray(size: Int) = arrayOfNulls<LiveTrackFragmentState>(size)
            }
    }
}
