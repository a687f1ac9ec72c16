/*
 * Defines the Room row for a line in the active_line table and the converters that turn its device
 * and type into numbers. ActiveLineDbImpl implements ActiveLine. Its companion object is the
 * ActiveLine.ActiveLineCallback that builds instances, and it also holds the unit id that stands
 * for having no device. DeviceUnitIdConverter and TypeTypeConverter are attached per column
 * through @TypeConverters.
 */
package com.garmin.explore.activeline.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import app.device.UnitId
import app.device.unitIdFromLong
import app.device.unitIdUnsignedValue
import com.garmin.explore.database.common.EnumNumConverter
import java.util.Date
import java.util.UUID

/**
 * This index matches the one migration 3→4 creates as index_active_line_LINE_UUID, which is Room's
 * default name for it. Changing this annotation means changing that migration to match.
 */
@Entity(
    tableName = "active_line",
    indices = [
        Index(
            value = ["LINE_UUID"]
        )
    ]
)
/**
 * navigationItemName is nullable because migration 4→5 adds its column as TEXT with no default, so
 * rows carried over from version 4 read back as null.
 */
class ActiveLineDbImpl(
    @ColumnInfo(name = "TYPE")
    @TypeConverters(ActiveLineDbImpl.TypeTypeConverter::class)
    override val type: ActiveLine.Type,
    @ColumnInfo(name = "DEVICE")
    @TypeConverters(ActiveLineDbImpl.DeviceUnitIdConverter::class)
    override val device: ActiveLine.ActiveLineDevice,
    @PrimaryKey
    @ColumnInfo(name = "LINE_UUID")
    override val lineUuid: UUID,
    @ColumnInfo(name = "EDIT_DATE")
    override val editDate: Date,
    @ColumnInfo(name = "POINT_COUNT")
    override val pointCount: Int,
    @ColumnInfo(name = "SPORT")
    override val sport: Int,
    @ColumnInfo(name = "SUB_SPORT")
    override val subSport: Int,
    @ColumnInfo(name = "NAVIGATION_ITEM_NAME")
    override val navigationItemName: String? = null
) : ActiveLine {

    /**
     * create only forwards its eight arguments to the constructor in the same order.
     * ActiveLineDatabaseModule hands this object out as the callback.
     */
    companion object Factory : ActiveLine.ActiveLineCallback {
        /**
         * Unit id 0 is the stored value that means NoDevice. A UnitDevice whose own unit id is 0
         * is therefore written as 0 and read back as NoDevice.
         */
        private val defaultDeviceUnitId = UnitId(0u)

        /** The tables the DAO's queries name. */
        const val LINES_TABLE = "active_line"
        const val POINTS_TABLE = "realtime_points"

        fun getDefaultDeviceUnitId() = defaultDeviceUnitId

        override fun create(
            type: ActiveLine.Type,
            device: ActiveLine.ActiveLineDevice,
            lineUuid: UUID,
            editDate: Date,
            pointCount: Int,
            sport: Int,
            subSport: Int,
            navigationItemName: String?
        ): ActiveLineDbImpl {
            return ActiveLineDbImpl(type, device, lineUuid, editDate, pointCount, sport, subSport, navigationItemName)
        }
    }

    /**
     * Compares all eight properties. editDate uses Date.equals, so two dates count as equal only
     * when their millisecond values match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActiveLineDbImpl) return false

        if (type != other.type) return false
        if (device != other.device) return false
        if (lineUuid != other.lineUuid) return false
        if (editDate != other.editDate) return false
        if (pointCount != other.pointCount) return false
        if (sport != other.sport) return false
        if (subSport != other.subSport) return false
        if (navigationItemName != other.navigationItemName) return false

        return true
    }

    /**
     * Combines the same eight properties with the 31 multiplier, so objects that are equal always
     * hash equal. A null navigationItemName contributes 0.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + device.hashCode()
        result = 31 * result + lineUuid.hashCode()
        result = 31 * result + editDate.hashCode()
        result = 31 * result + pointCount.hashCode()
        result = 31 * result + sport.hashCode()
        result = 31 * result + subSport.hashCode()
        result = 31 * result + (navigationItemName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ActiveLineDbImpl(" +
            "type=$type, " +
            "device=$device, " +
            "lineUuid=$lineUuid, " +
            "editDate=$editDate, " +
            "pointCount=$pointCount, " +
            "sport=$sport, " +
            "subSport=$subSport, " +
            "navigationItemName=$navigationItemName)"
    }

    /**
     * Stores a line's device as its unit id; lines without a device use the default unit id.
     */
    object DeviceUnitIdConverter {
        /**
         * The when has no else branch. A new ActiveLineDevice subtype therefore won't compile here
         * until it is given a stored value.
         */
        @JvmStatic
        @TypeConverter
        fun toUnitId(device: ActiveLine.ActiveLineDevice): Long {
            return when (device) {
                ActiveLine.ActiveLineDevice.NoDevice -> Factory.getDefaultDeviceUnitId().unitIdUnsignedValue()
                is ActiveLine.ActiveLineDevice.UnitDevice -> device.unitId.unitIdUnsignedValue()
            }
        }

        /**
         * Reverses toUnitId: a stored value equal to the default unit id's value becomes NoDevice,
         * and any other value is rebuilt into a UnitDevice. For example, 0 reads back as NoDevice.
         */
        @JvmStatic
        @TypeConverter
        fun fromUnitId(unitId: Long): ActiveLine.ActiveLineDevice {
            return if (unitId == Factory.getDefaultDeviceUnitId().unitIdUnsignedValue()) {
                ActiveLine.ActiveLineDevice.NoDevice
            } else {
                ActiveLine.ActiveLineDevice.UnitDevice(UnitId.unitIdFromLong(unitId))
            }
        }
    }

    /**
     * The database stores these fixed numbers rather than enum ordinals, so reordering
     * ActiveLine.Type is harmless. Each number already written must keep meaning the same type,
     * and a new type needs a number outside 0–10, which are all taken.
     */
    class TypeTypeConverter : EnumNumConverter<ActiveLine.Type>(
        values = ActiveLine.Type.values(),
        map = {
            when (it) {
                ActiveLine.Type.Track -> 0
                ActiveLine.Type.Route -> 1
                ActiveLine.Type.CurrentRecording -> 2
                ActiveLine.Type.NavigationTrackBack -> 6
                ActiveLine.Type.NavigationGoToCourse -> 7
                ActiveLine.Type.NavigationGoToBearing -> 8
                ActiveLine.Type.NavigationOnRoadRoute -> 9
                ActiveLine.Type.NavigationTrack -> 3
                ActiveLine.Type.NavigationRoute -> 4
                ActiveLine.Type.NavigationActivity -> 5
                ActiveLine.Type.NavigationCourse -> 10
            }
        }
    ) {
        fun toDbValue(type: ActiveLine.Type): Int = toNumber(type).toInt()

        fun fromDbValue(value: Int?): ActiveLine.Type? = fromNumber(value)
    }
}
