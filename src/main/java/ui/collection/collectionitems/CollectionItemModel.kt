package ui.collection.collectionitems

import android.os.Parcel
import android.os.Parcelable
import geomath.ParcelableGeoPoint2d
import java.util.Date
import java.util.UUID

/**
 * Parcelable item model whose fields are written and read by hand, so the write order in
 * writeToParcel and the read order in createFromParcel must stay identical field for field.
 */
data class CollectionItemModel(
    val uuid: UUID,
    val rawSymbol: Int?,
    val colorIndex: Int?,
    val sport: Int?,
    val subSport: Int?,
    val assetType: Int?,
    val name: String?,
    val itemType: ItemType,
    val position: ParcelableGeoPoint2d,
    val startOrCreationDate: Date,
    val distance: Float?,
    val duration: Int?,
    val averageSpeed: Float?,
    val isPlaybackCapable: Boolean,
    val assetUnitId: Long? = null
): Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Each nullable field is written as an int presence flag followed by the value only when the
     * flag is 1. For example, rawSymbol = 7 writes 1 then 7, while a null rawSymbol writes just 0.
     * Adding a field means adding it at the same spot on both sides.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(uuid)
        if (rawSymbol == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(rawSymbol)
        }
        if (colorIndex == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(colorIndex)
        }
        if (sport == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(sport)
        }
        if (subSport == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(subSport)
        }
        if (assetType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(assetType)
        }
        out.writeString(name)
        // The enum is stored by constant name, so renaming an ItemType constant makes valueOf
        // throw when the old name is read back.
        out.writeString(itemType.name)
        // The position writes its own fields inline here, and CREATOR.createFromParcel consumes
        // exactly those fields at the matching point on read.
        position.writeToParcel(out, flags)
        out.writeSerializable(startOrCreationDate)
        if (distance == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(distance)
        }
        if (duration == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(duration)
        }
        if (averageSpeed == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(averageSpeed)
        }
        // Stored as 1 or 0. On read, any nonzero value becomes true.
        out.writeInt(if (isPlaybackCapable) 1 else 0)

        // Written last, so it is also read last. When absent it is read back as null, matching its
        // constructor default.
        if (assetUnitId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(assetUnitId)
        }
    }

    companion object {
        /**
         * Exposes CREATOR as a static Java field, which is where the Android Parcelable mechanism
         * looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CollectionItemModel> = CollectionItemModelCreator()
    }

    class CollectionItemModelCreator: Parcelable.Creator<CollectionItemModel> {
        override fun createFromParcel(parcel: Parcel): CollectionItemModel {
            // Each flag readInt runs before its value read because Kotlin evaluates these named
            // arguments top to bottom. The serializable reads are cast back to UUID and Date, and
            // name may come back null from readString.
            return CollectionItemModel(
                uuid = parcel.readSerializable() as UUID,
                rawSymbol = if (parcel.readInt() == 0) null else parcel.readInt(),
                colorIndex = if (parcel.readInt() == 0) null else parcel.readInt(),
                sport = if (parcel.readInt() == 0) null else parcel.readInt(),
                subSport = if (parcel.readInt() == 0) null else parcel.readInt(),
                assetType = if (parcel.readInt() == 0) null else parcel.readInt(),
                name = parcel.readString(),
                itemType = ItemType.valueOf(parcel.readString()!!),
                position = ParcelableGeoPoint2d.CREATOR.createFromParcel(parcel),
                startOrCreationDate = parcel.readSerializable() as Date,
                distance = if (parcel.readInt() == 0) null else parcel.readFloat(),
                duration = if (parcel.readInt() == 0) null else parcel.readInt(),
                averageSpeed = if (parcel.readInt() == 0) null else parcel.readFloat(),
                isPlaybackCapable = parcel.readInt() != 0,
                assetUnitId = if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<CollectionItemModel?> {
            // Returns a typed array of nulls sized for the caller to fill.
            return arrayOfNulls(size)
        }
    }
}
