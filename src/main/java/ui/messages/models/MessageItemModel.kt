/*
 * Holds one message in a thread: its dates, delivery status, sending device, text and optional GPS
 * fix data, and carries it across an Android Parcel. The Parcel constructor and writeToParcel
 * mirror each other field by field. Each nullable value except the text and received date is
 * preceded by a 0/1 int flag, so a reorder on one side only corrupts every later field.
 * changesFrom reports which groups of fields differ between two versions of a message as bit
 * flags. equals and hashCode compare every constructor field.
 */
package ui.messages.models

import android.os.Parcel
import android.os.Parcelable
import com.garmin.explore.devicedefs.smart.GpsFixType
import devices.ParcelableUnitId
import geomath.ParcelableGeoPoint2d
import geomath.ParcelableLength
import geomath.ParcelablePlaneAngle
import geomath.ParcelableSpeed
import java.util.Date
import java.util.UUID

/**
 * equals and hashCode are written out explicitly and cover all fifteen constructor properties.
 */
data class MessageItemModel(
    val uuid: UUID,
    val threadUuid: UUID,
    val category: Int,
    val creationDate: Date,
    val receivedDate: Date?,
    val status: Int?,
    val deviceUnitId: ParcelableUnitId,
    val contents: String?,
    val fixType: GpsFixType?,
    val point: ParcelableGeoPoint2d?,
    val speed: ParcelableSpeed?,
    val elevation: ParcelableLength?,
    val course: ParcelablePlaneAngle?,
    val shouldNotify: Boolean,
    val presetId: Int?
) : Parcelable {
    /**
     * fixType is rebuilt from its stored name with valueOf, which throws if no constant has that
     * name. receivedDate relies on writeSerializable and readSerializable round-tripping null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readSerializable() as UUID,
        parcel.readSerializable() as UUID,
        parcel.readInt(),
        parcel.readSerializable() as Date,
        parcel.readSerializable() as Date?,
        parcel.readInt().run { if (this == 0) null else parcel.readInt() },
        ParcelableUnitId.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readInt().run { if (this == 0) null else GpsFixType.valueOf(parcel.readString()!!) },
        parcel.readInt().run { if (this == 0) null else ParcelableGeoPoint2d.CREATOR.createFromParcel(parcel) },
        parcel.readInt().run { if (this == 0) null else ParcelableSpeed.CREATOR.createFromParcel(parcel) },
        parcel.readInt().run { if (this == 0) null else ParcelableLength.CREATOR.createFromParcel(parcel) },
        parcel.readInt().run { if (this == 0) null else ParcelablePlaneAngle.CREATOR.createFromParcel(parcel) },
        parcel.readInt() != 0,
        parcel.readInt().run { if (this == 0) null else parcel.readInt() }
    )

    // Bit flags: 1 = dates changed, 2 = contents changed, 4 = point or status changed
    fun changesFrom(other: MessageItemModel): Int {
        // Point and status share bit 4, so results range from 0 to 7. For example, changed
        // contents plus a new status gives 2 or 4 = 6. A change in speed, elevation, course,
        // fixType, presetId or shouldNotify alone gives 0.
        return (if (creationDate != other.creationDate || receivedDate != other.receivedDate) 1 else 0) or
                (if (contents != other.contents) 2 else 0) or
                (if (point != other.point) 4 else 0) or
                (if(status != other.status) 4 else 0)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(uuid)
        out.writeSerializable(threadUuid)
        out.writeInt(category)
        out.writeSerializable(creationDate)
        out.writeSerializable(receivedDate)
        // The flag lets the reader tell a missing status apart from any real int value.
        out.writeInt(status.run { if (this == null) 0 else 1 })
        if (status != null) {
            out.writeInt(status)
        }
        // deviceUnitId is non-null, so it is written without a flag and read back by calling its
        // CREATOR directly.
        deviceUnitId.writeToParcel(out, flags)
        out.writeString(contents)

        // Stored by enum name rather than ordinal, so reading depends on the constant names
        // staying the same.
        out.writeInt(fixType.run { if (this == null) 0 else 1 })
        fixType?.also { out.writeString(it.name) }

        // Each nested Parcelable writes its own fields in place right after its flag. The reader
        // must use the matching CREATOR at the same position.
        out.writeInt(point.run { if (this == null) 0 else 1 })
        point?.also { it.writeToParcel(out, flags) }

        out.writeInt(speed.run { if (this == null) 0 else 1 })
        speed?.also { it.writeToParcel(out, flags) }

        out.writeInt(elevation.run { if (this == null) 0 else 1 })
        elevation?.also { it.writeToParcel(out, flags) }

        out.writeInt(course.run { if (this == null) 0 else 1 })
        course?.also { it.writeToParcel(out, flags) }

        // Read back as "nonzero means true".
        out.writeInt(if (shouldNotify) 1 else 0)

        // presetId follows the same flag-then-int pattern as status.
        out.writeInt(presetId.run { if (this == null) 0 else 1 })
        presetId?.also { out.writeInt(it) }
    }

    override fun describeContents() = 0

    /**
     * Dates and UUIDs are compared by value, so two messages rebuilt from the same Parcel are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageItemModel) return false

        if (uuid != other.uuid) return false
        if (threadUuid != other.threadUuid) return false
        if (category != other.category) return false
        if (creationDate != other.creationDate) return false
        if (receivedDate != other.receivedDate) return false
        if (status != other.status) return false
        if (deviceUnitId != other.deviceUnitId) return false
        if (contents != other.contents) return false
        if (fixType != other.fixType) return false
        if (point != other.point) return false
        if (speed != other.speed) return false
        if (elevation != other.elevation) return false
        if (course != other.course) return false
        if (shouldNotify != other.shouldNotify) return false
        if (presetId != other.presetId) return false

        return true
    }

    /**
     * Uses the same fields as equals, each folded in with multiplier 31; a null field contributes
     * 0, which keeps equal objects hashing alike.
     */
    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = 31 * result + threadUuid.hashCode()
        result = 31 * result + category
        result = 31 * result + creationDate.hashCode()
        result = 31 * result + (receivedDate?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + deviceUnitId.hashCode()
        result = 31 * result + (contents?.hashCode() ?: 0)
        result = 31 * result + (fixType?.hashCode() ?: 0)
        result = 31 * result + (point?.hashCode() ?: 0)
        result = 31 * result + (speed?.hashCode() ?: 0)
        result = 31 * result + (elevation?.hashCode() ?: 0)
        result = 31 * result + (course?.hashCode() ?: 0)
        result = 31 * result + shouldNotify.hashCode()
        result = 31 * result + (presetId?.hashCode() ?: 0)
        return result
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<MessageItemModel> {
            override fun createFromParcel(parcel: Parcel) = MessageItemModel(parcel)

            // Returns an array of nulls for the framework to fill.
            override fun newArray(size: Int) = arrayOfNulls<MessageItemModel>(size)
        }
    }
}
