/*
 * Bundles a destination and a list of unit ids into one Parcelable for starting navigation. The
 * destination goes first through its own writeToParcel, then a count, then each unit id, so the
 * creator reads with NavigationManagerDestination.CREATOR before reading the list.
 */
package ui.navigation.model

import android.os.Parcel
import android.os.Parcelable
import devices.ParcelableUnitId

class NavigationStartArguments(val destination: NavigationManagerDestination, val unitIds: List<ParcelableUnitId>) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        destination.writeToParcel(out, flags)
        // The count prefix tells the reader how many ParcelableUnitId entries follow, and an empty
        // list writes 0 and reads back empty.
        out.writeInt(unitIds.size)
        unitIds.forEach {
            it.writeToParcel(out, flags)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NavigationStartArguments) return false
        if (destination != other.destination) return false
        if (unitIds != other.unitIds) return false
        return true
    }

    override fun hashCode(): Int = destination.hashCode() * 31 + unitIds.hashCode()

    override fun toString(): String = "NavigationStartArguments(destination=$destination, unitIds=$unitIds)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavigationStartArguments> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<NavigationStartArguments> {
        override fun createFromParcel(parcel: Parcel): NavigationStartArguments {
            val destination = NavigationManagerDestination.CREATOR.createFromParcel(parcel)
            val size = parcel.readInt()
            // Pre-sizes the list to the written count; with a count of 3, the loop below reads
            // exactly three unit ids in the order they were written.
            val unitIds = ArrayList<ParcelableUnitId>(size)
            var index = 0
            while (index != size) {
                unitIds.add(ParcelableUnitId.CREATOR.createFromParcel(parcel))
                index++
            }
            return NavigationStartArguments(destination, unitIds)
        }

        override fun newArray(size: Int): Array<NavigationStartArguments?> = arrayOfNulls(size)
    }
}
