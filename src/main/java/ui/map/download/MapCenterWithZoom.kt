/*
 * Holds a map center with a zoom level that stays mutable after creation, parcelled as three
 * doubles.
 */
package ui.map.download

import android.os.Parcel
import android.os.Parcelable

data class MapCenterWithZoom(
        val latitude: Double,
        val longitude: Double,
        var zoom: Double
) : Parcelable {

    /**
     * The field order here must match the creator's reads, or a restored value swaps latitude,
     * longitude and zoom.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(latitude)
        out.writeDouble(longitude)
        out.writeDouble(zoom)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MapCenterWithZoom> = MapCenterWithZoomCreator()
    }

    class MapCenterWithZoomCreator : Parcelable.Creator<MapCenterWithZoom> {
        override fun createFromParcel(`in`: Parcel): MapCenterWithZoom {
            // Reads the doubles positionally, in the order writeToParcel wrote them.
            return MapCenterWithZoom(`in`.readDouble(), `in`.readDouble(), `in`.readDouble())
        }

        override fun newArray(size: Int): Array<MapCenterWithZoom?> {
            return arrayOfNulls(size)
        }
    }
}
