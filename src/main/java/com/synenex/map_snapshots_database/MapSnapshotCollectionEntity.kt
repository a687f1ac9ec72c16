/*
 * Defines one row of the snapshot table: an entry found by UUID, with a rectangle given by two
 * corner coordinates, two dirty flags and three enum fields stored as integers through converters.
 */
package com.synenex.map_snapshots_database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * Represents an entry of the `MapSnapshotCollection` in a database.
 */
@Entity(tableName = "map_snapshot_collection_entity")
data class MapSnapshotCollectionEntity(
    @PrimaryKey(autoGenerate = true) val id: Long? = null,

    @ColumnInfo(collate = ColumnInfo.BINARY) val uuid: UUID,

    @ColumnInfo(name = "is_dirty") val isSnapshotDirty: Boolean,
    @ColumnInfo(name = "is_geo_rect_dirty") val isGeoRectDirty: Boolean,

    val topLeftLongitude: Double,
    val topLeftLatitude: Double,
    val bottomRightLongitude: Double,
    val bottomRightLatitude: Double,

    val coordinateSystem: CoordinateSystem,
    val renderResult: RenderResult,
    val snapshotType: SnapshotType
) {

    /**
     * Left empty so that code elsewhere can attach extension functions to it.
     */
    companion object

}
