/*
 * Holds the state of the line details screen: an optional LineDetailsModel, a list of Parcelables,
 * and distance, bearing and coordinate settings. It writes that state to a Parcel by hand.
 * LineDetailsStateCreator reads the fields back in the order writeToParcel writes them, with a
 * presence flag before each optional value and each enum stored by name.
 */
package ui.details.line

import android.os.Parcel
import android.os.Parcelable
import geomath.GeoCoordinateSystem
import geomath.ParcelableGeoPoint2d
import geomath.ParcelablePlaneAngle
import ui.settings.units.BearingReference
import ui.settings.units.DistanceSystem

data class LineDetailsState(
    val lineDetailsModel: LineDetailsModel?,
    val collections: List<Parcelable>,
    val distanceSystem: DistanceSystem,
    val userLocation: ParcelableGeoPoint2d?,
    val userDeclination: ParcelablePlaneAngle?,
    val bearingReference: BearingReference,
    val mapCoordinateSystem: GeoCoordinateSystem,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {

        // let returns the non-null Unit result of writeToParcel, so the elvis branch writes the 0
        // flag only when the value is null.
        lineDetailsModel?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)

        // The count goes first so the reader knows how many entries follow; writeParcelable also
        // records the class of each element, so mixed types can be read back.
        out.writeInt(collections.size)
        collections.forEach { out.writeParcelable(it, flags) }

        out.writeString(distanceSystem.name)

        userLocation?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)

        userDeclination?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)

        out.writeString(bearingReference.name)

        out.writeString(mapCoordinateSystem.name)
    }

    class LineDetailsStateCreator : Parcelable.Creator<LineDetailsState> {
        override fun createFromParcel(parcel: Parcel): LineDetailsState {

            // LineDetailsModel.writeToParcel writes no class tag, so the model is read directly
            // with LineDetailsModel.CREATOR right after its flag.
            val hasLineDetailsModel = parcel.readInt() != 0
            val lineDetailsModel = if (hasLineDetailsModel) LineDetailsModel.CREATOR.createFromParcel(parcel) else null

            val collectionsSize = parcel.readInt()
            val collections = ArrayList<Parcelable?>(collectionsSize)
            repeat(collectionsSize) {
                // The class loader of this class is passed so readParcelable can resolve the class
                // names recorded for the elements.
                collections.add(parcel.readParcelable<Parcelable>(LineDetailsState::class.java.classLoader))
            }

            val distanceSystem = enumValueOf<DistanceSystem>(parcel.readString()!!)

            val hasUserLocation = parcel.readInt() != 0
            val userLocation = if (hasUserLocation) ParcelableGeoPoint2d.CREATOR.createFromParcel(parcel) else null

            val hasUserDeclination = parcel.readInt() != 0
            val userDeclination = if (hasUserDeclination) ParcelablePlaneAngle.CREATOR.createFromParcel(parcel) else null

            val bearingReference = enumValueOf<BearingReference>(parcel.readString()!!)

            val mapCoordinateSystem = enumValueOf<GeoCoordinateSystem>(parcel.readString()!!)

            // The list is filled with nullable entries and cast to List<Parcelable> for the
            // constructor.
            return LineDetailsState(lineDetailsModel, collections as List<Parcelable>, distanceSystem, userLocation, userDeclination, bearingReference, mapCoordinateSystem)
        }

        override fun newArray(size: Int): Array<LineDetailsState?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LineDetailsState> = LineDetailsStateCreator()
    }
}
