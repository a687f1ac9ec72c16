/*
 * Bundles the optional activity model, a list of arbitrary Parcelable collections, and the chosen
 * distance and map coordinate systems into one Parcelable screen state. Serialization delegates
 * the model to its own writeToParcel and CREATOR, and both directions keep the same field order.
 */
package ui.details.activity

import android.os.Parcel
import android.os.Parcelable
import geomath.GeoCoordinateSystem
import ui.settings.units.DistanceSystem

data class ActivityDetailsState(
    val activityDetailsModel: ActivityDetailsModel?,
    val collections: List<Parcelable>,
    val distanceSystem: DistanceSystem,
    val mapCoordinateSystem: GeoCoordinateSystem
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        // A leading 0 or 1 tells the reader whether a model follows, so a null model takes up a
        // single int.
        if (activityDetailsModel == null) {
            writeInt(0)
        } else {
            writeInt(1)
            activityDetailsModel.writeToParcel(out, flags)
        }
        // The count is written first so the reader knows how many elements to read.
        // writeParcelable records each element's class, so readParcelable can recreate a list of
        // mixed types.
        writeInt(collections.size)
        for (collection in collections) {
            writeParcelable(collection, flags)
        }
        writeString(distanceSystem.name)
        writeString(mapCoordinateSystem.name)
    }

    class StateParcelCreator : Parcelable.Creator<ActivityDetailsState> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ActivityDetailsState {
            val model = if (parcel.readInt() == 0) null else ActivityDetailsModel.CREATOR.createFromParcel(parcel)
            val collectionSize = parcel.readInt()
            val collections = ArrayList<Parcelable?>(collectionSize)
            for (i in 0 until collectionSize) {
                // This class's loader is passed so that the element classes named in the parcel
                // can be resolved.
                collections += parcel.readParcelable<Parcelable>(ActivityDetailsState::class.java.classLoader)
            }
            return ActivityDetailsState(
                activityDetailsModel = model,
                collections = collections as List<Parcelable>,
                distanceSystem = DistanceSystem.valueOf(parcel.readString()!!),
                mapCoordinateSystem = GeoCoordinateSystem.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<ActivityDetailsState?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityDetailsState> = StateParcelCreator()
    }
}
