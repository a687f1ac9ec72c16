package com.synenex.map_snapshots_database

import androidx.room.TypeConverter

/**
 * Converter for `CoordinateSystem` to store it as an `Int` in the database.
 */
internal object CoordinateSystemConverter {

    @TypeConverter
    @JvmStatic
    fun toId(coordinateSystem: CoordinateSystem): Int? =
        coordinateSystem.id

    @TypeConverter
    @JvmStatic
    fun fromId(id: Int?) =
        when (id) {
            // Any other id, including null and unknown values, is read back as WGS84.
            CoordinateSystem.GCJ02.id -> CoordinateSystem.GCJ02
            else -> CoordinateSystem.WGS84
        }
}
