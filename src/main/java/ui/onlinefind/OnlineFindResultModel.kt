/*
 * Holds one online search result (map position, title, subtitle, link, id, type, optional line
 * color and icon) and passes it between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order, since the parcel stores no field names.
 */
package ui.onlinefind

import android.os.Parcel
import android.os.Parcelable

import com.garmin.explore.assets.LineColor

import geomath.GeoMath
import geomath.GeoPointConverter
import geomath.ParcelableGeoPoint2d

data class OnlineFindResultModel(
    val position: ParcelableGeoPoint2d = GeoPointConverter.toParcelable(GeoMath.defaultPoint()),
    val title: String = "",
    val subtitle: String? = null,
    val href: String = "",
    val resultId: String? = null,
    val resultType: MediaType = MediaType.PLACE,
    val lineColor: LineColor? = null,
    // defaults to the icon of the result type
    val icon: Int = resultType.iconRes,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        position.writeToParcel(out, flags)
        out.writeString(title)
        out.writeString(subtitle)
        out.writeString(href)
        out.writeString(resultId)
        // The type is stored by name and read back with MediaType.valueOf, which throws on an
        // unknown name.
        out.writeString(resultType.name)
        // presence flag followed by the color name
        if (lineColor == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(lineColor!!.name)
        }
        out.writeInt(icon)
    }

    companion object CREATOR : Parcelable.Creator<OnlineFindResultModel> {
        /**
         * Reads fields in write order; the !! on title and href holds because writeToParcel writes
         * them as non-null Strings.
         */
        override fun createFromParcel(parcel: Parcel): OnlineFindResultModel {
            return OnlineFindResultModel(
                ParcelableGeoPoint2d.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                MediaType.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else LineColor.valueOf(parcel.readString()!!),
                parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<OnlineFindResultModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A null subtitle prints literally, e.g. "Cafe, null".
     */
    override fun toString(): String {
        return "$title, $subtitle"
    }
}
