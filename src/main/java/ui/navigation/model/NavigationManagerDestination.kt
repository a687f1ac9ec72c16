/*
 * Carries a navigation destination (a navigation type plus an optional UUID and an optional point)
 * across Android parcels, and compares by value over all three fields. writeToParcel and
 * ParcelCreator.createFromParcel must stay in the same order: type name string, serialized UUID,
 * then an int marker followed by the point's own parcel data when the marker is 1.
 */
package ui.navigation.model

import android.os.Parcel
import android.os.Parcelable
import com.garmin.explore.devicedefs.smart.NavigationType
import geomath.ParcelableGeoPoint2d
import java.util.UUID

class NavigationManagerDestination(val type: NavigationType, val uuid: UUID?, val point: ParcelableGeoPoint2d?) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type.name)
        out.writeSerializable(uuid)
        // The int marker lets the reader detect a missing point: a null point writes only 0, so
        // createFromParcel skips ParcelableGeoPoint2d.CREATOR and passes null.
        point?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NavigationManagerDestination) return false
        if (type != other.type) return false
        if (uuid != other.uuid) return false
        if (point != other.point) return false
        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = result * 31 + (uuid?.hashCode() ?: 0)
        return result * 31 + (point?.hashCode() ?: 0)
    }

    override fun toString(): String = "NavigationManagerDestination(type=$type, uuid=$uuid, point=$point)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavigationManagerDestination> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<NavigationManagerDestination> {
        /**
         * valueOf throws if the stored name matches no NavigationType constant, and the !! throws
         * on a null string, so a parcel written by anything other than writeToParcel above can
         * fail here.
         */
        override fun createFromParcel(parcel: Parcel): NavigationManagerDestination = NavigationManagerDestination(
                NavigationType.valueOf(parcel.readString()!!),
                parcel.readSerializable() as UUID?,
                if (parcel.readInt() == 0) null else ParcelableGeoPoint2d.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<NavigationManagerDestination?> = arrayOfNulls(size)
    }
}
