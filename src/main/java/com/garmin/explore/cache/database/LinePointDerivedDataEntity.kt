/*
 * Room row of line_derived_data, keyed by uuid, holding a line's edit date, point count and
 * bounding rectangle. The fields are private and reached only through the LinePointDerived
 * getters. The embedded rectangle's fields become columns of the same table rather than a separate
 * one.
 */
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
    private val uuid: UUID,
    @ColumnInfo(name = "edit_date")
    private val editDate: Date,
    @ColumnInfo(name = "point_count")
    private val pointCount: Int,
    @Embedded
    private val boundingRect: BoundingRect,
) : LinePointDerived {
    override fun getUuid() = uuid
    override fun getEditDate() = editDate
    override fun getPointCount() = pointCount
    override fun getBoundingRect() = boundingRect

    companion object Defaults

    /**
     * Its five values are stored as columns of line_derived_data named after the properties, such
     * as nwLat and seLon.
     */
    data class BoundingRect(
        val nwLat: Double,
        val nwLon: Double,
        val seLat: Double,
        val seLon: Double,
        private val coordinateSystem: DbCoordinateSystem,
    ) : LinePointDerived.BoundingRect {
        override fun getCoordinateSystem() = coordinateSystem

        override fun getNwLatitude() = nwLat

        override fun getNwLongitude() = nwLon

        override fun getSeLatitude() = seLat

        override fun getSeLongitude() = seLon
    }
}
