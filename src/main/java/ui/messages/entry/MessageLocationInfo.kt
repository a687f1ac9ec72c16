/*
 * Holds five optional location values (fix type, point, speed, elevation, course) and writes them
 * into a Parcel. Each field is written as a 0/1 presence int, followed by its value only when it
 * is present. The fix type is stored as its enum name string. The geomath parcelables write
 * themselves through their own writeToParcel and read back through their own CREATOR. CREATOR must
 * read the fields in exactly the order writeToParcel writes them.
 */
package ui.messages.entry

import android.os.Parcel
import android.os.Parcelable
import com.garmin.explore.devicedefs.smart.GpsFixType
import geomath.ParcelableGeoPoint2d
import geomath.ParcelableLength
import geomath.ParcelablePlaneAngle
import geomath.ParcelableSpeed

data class MessageLocationInfo(
        val fixType: GpsFixType?,
        val point: ParcelableGeoPoint2d?,
        val speed: ParcelableSpeed?,
        val elevation: ParcelableLength?,
        val course: ParcelablePlaneAngle?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (fixType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The enum is stored by name, so reading depends on the constant names. If a
            // GpsFixType constant is renamed, valueOf throws on data written under the old name.
            out.writeString(fixType.name)
        }

        if (point == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            point.writeToParcel(out, flags)
        }

        if (speed == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            speed.writeToParcel(out, flags)
        }

        if (elevation == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            elevation.writeToParcel(out, flags)
        }

        if (course == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            course.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageLocationInfo> =
            object : Parcelable.Creator<MessageLocationInfo> {
                override fun createFromParcel(parcel: Parcel): MessageLocationInfo {
                    // Each field is read as a marker followed by a value, in write order. For
                    // example, an instance holding only a point is written as 0, 1, the point
                    // data, 0, 0, 0. On reading, each zero marker becomes null.
                    return MessageLocationInfo(
                            fixType = if (parcel.readInt() == 0) {
                                null
                            } else {
                                // The !! asserts that a string follows every 1 marker. A null or
                                // an unknown name throws here.
                                GpsFixType.valueOf(parcel.readString()!!)
                            },
                            point = if (parcel.readInt() == 0) {
                                null
                            } else {
                                ParcelableGeoPoint2d.CREATOR.createFromParcel(parcel)
                            },
                            speed = if (parcel.readInt() == 0) {
                                null
                            } else {
                                ParcelableSpeed.CREATOR.createFromParcel(parcel)
                            },
                            elevation = if (parcel.readInt() == 0) {
                                null
                            } else {
                                ParcelableLength.CREATOR.createFromParcel(parcel)
                            },
                            course = if (parcel.readInt() == 0) {
                                null
                            } else {
                                ParcelablePlaneAngle.CREATOR.createFromParcel(parcel)
                            }
                    )
                }

                override fun newArray(size: Int): Array<MessageLocationInfo?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
