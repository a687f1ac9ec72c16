/*
 * Flattens one saved library item into an Android Parcel and rebuilds it. writeToParcel and
 * createFromParcel must handle the fields in the same order. Enums are stored by their names, and
 * the optional symbol and line color are each preceded by an int flag.
 */
package ui.compose.saved.library

import android.os.Parcel
import android.os.Parcelable
import com.garmin.explore.assets.LineColor
import geomath.ParcelableGeoPoint2d
import java.util.Date
import java.util.UUID
import ui.collection.collectionitems.ItemType

data class LibraryItemModel(
    val uuid: UUID,
    val name: String,
    val dateCreated: Date,
    val dateCreatedFormatted: String,
    val distance: Double,
    val distanceFormatted: String,
    val type: ItemType,
    val rawSymbol: Int? = null,
    val lineColor: LineColor? = null,
    val centerPoint: ParcelableGeoPoint2d,
    val notes: String? = null,
    val tagCreatedDate: Date? = null,
) : Parcelable {
    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        // Changing the order of any write here also means changing the matching read in
        // createFromParcel, or later fields are decoded from the wrong bytes.
        out.writeSerializable(uuid)
        out.writeString(name)
        out.writeSerializable(dateCreated)
        out.writeString(dateCreatedFormatted)
        out.writeDouble(distance)
        out.writeString(distanceFormatted)
        // On reading, valueOf throws IllegalArgumentException if the stored name is not an
        // ItemType constant.
        out.writeString(type.name)

        // Flag 0 means null and nothing follows. For example, rawSymbol 7 writes 1 and then 7.
        if (rawSymbol == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(rawSymbol)
        }

        if (lineColor == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(lineColor.name)
        }

        // The point writes itself inline, and ParcelableGeoPoint2d.CREATOR reads it back from the
        // same position.
        centerPoint.writeToParcel(out, flags)
        // Both notes and tagCreatedDate may be null, and each reads back as null.
        out.writeString(notes)
        out.writeSerializable(tagCreatedDate)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LibraryItemModel> {
        override fun createFromParcel(parcel: Parcel): LibraryItemModel =
            LibraryItemModel(
                parcel.readSerializable() as UUID,
                parcel.readString()!!,
                parcel.readSerializable() as Date,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readString()!!,
                ItemType.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else LineColor.valueOf(parcel.readString()!!),
                ParcelableGeoPoint2d.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readSerializable() as Date?,
            )

        override fun newArray(size: Int): Array<LibraryItemModel?> = arrayOfNulls(size)
    }
}
