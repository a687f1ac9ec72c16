package com.synenex.map_snapshots_database

import androidx.room.TypeConverter

/**
 * Converter for `SnapshotType` to store it as an `Int` in the database.
 */
internal object SnapshotTypeConverter {

    @TypeConverter
    @JvmStatic
    fun toId(snapshotType: SnapshotType): Int? = 
        snapshotType.id

    @TypeConverter
    @JvmStatic
    fun fromId(id: Int?) = SnapshotType.values().firstOrNull {
        // A null or unmatched id is read back as COLLECTION.
        it.id == id
    } ?: SnapshotType.COLLECTION

}
