/*
 * Describes a navigation target that can be passed between Android components in a Parcel: either
 * a bare coordinate with an optional name, or a reference to a saved library entry. Each subclass
 * writes its own fields, and its companion CREATOR reads them back in the same order. No tag
 * marking the subclass is written, so the reader must already know the concrete type.
 */
package ui.navigationv2.model

import android.os.Parcel
import android.os.Parcelable
import com.garmin.explore.devicedefs.smart.NavigationType
import com.garmin.explore.library.datastore.CollectionObjectReference
import geomath.ParcelableGeoPoint2d
import java.util.UUID

sealed class NavigationItem : Parcelable {
    data class FixedPosition(
        val parcelablePosition: ParcelableGeoPoint2d,
        val destinationName: String? = null
    ) : NavigationItem() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The position goes first because createFromParcel reads it first with the geo point
            // creator.
            parcelablePosition.writeToParcel(dest, flags)
            // A null name is written and read back as null.
            dest.writeString(destinationName)
        }

        companion object CREATOR : Parcelable.Creator<FixedPosition> {
            override fun createFromParcel(parcel: Parcel): FixedPosition {
                return FixedPosition(
                    ParcelableGeoPoint2d.CREATOR.createFromParcel(parcel),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<FixedPosition?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class LibraryItem(
        val itemUuid: UUID,
        val type: NavigationType,
        val itemName: String,
        val centerPoint: ParcelableGeoPoint2d?,
        val scale: Float?,
        val itemType: CollectionObjectReference.Type
    ) : NavigationItem() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The UUID is stored through Java serialization and cast back to UUID on read.
            dest.writeSerializable(itemUuid)
            // Enums are stored by name and restored with valueOf, which throws if the name matches
            // no constant.
            dest.writeString(type.name)
            dest.writeString(itemName)
            // Each nullable field is preceded by an int flag, 0 for null and 1 for present. A null
            // scale writes only 0, while a scale of 2.5 writes 1 and then 2.5.
            if (centerPoint == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                centerPoint.writeToParcel(dest, flags)
            }
            if (scale == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeFloat(scale)
            }
            dest.writeString(itemType.name)
        }

        companion object CREATOR : Parcelable.Creator<LibraryItem> {
            /**
             * Arguments are evaluated left to right, so the reads follow the write order exactly.
             */
            override fun createFromParcel(source: Parcel): LibraryItem {
                return LibraryItem(
                    source.readSerializable() as UUID,
                    NavigationType.valueOf(source.readString()!!),
                    source.readString()!!,
                    if (source.readInt() == 0) {
                        null
                    } else {
                        ParcelableGeoPoint2d.CREATOR.createFromParcel(source)
                    },
                    if (source.readInt() == 0) {
                        null
                    } else {
                        source.readFloat()
                    },
                    CollectionObjectReference.Type.valueOf(source.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<LibraryItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
