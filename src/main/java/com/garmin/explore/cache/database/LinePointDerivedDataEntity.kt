package com.garmin.explore.cache.database

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.garmin.explore.library.datastore.DbCoordinateSystem
import java.util.Date
import java.util.UUID

@Entity(
    tableName = "line_derived_data",
)
internal data class LinePointDerivedDataEntity(
    @PrimaryKey
    override val uuid: UUID,
    @ColumnInfo(name = "edit_date")
    override val editDate: Date,
    @ColumnInfo(name = "point_count")
    override val pointCount: Int,
    @Embedded
    override val boundingRect: BoundingRect,
) : LinePointDerived {
    companion object Defaults

    /**
     * The short property names are the stored column names. The getters expose them under the
     * interface names.
     */
    data class BoundingRect(
        val nwLat: Double,
        val nwLon: Double,
        val seLat: Double,
        val seLon: Double,
        override val coordinateSystem: DbCoordinateSystem,
    ) : LinePointDerived.BoundingRect {
        override val nwLatitude: Double
            get() = nwLat

        override val nwLongitude: Double
            get() = nwLon

        override val seLatitude: Double
            get() = seLat

        override val seLongitude: Double
            get() = seLon
    }
}
