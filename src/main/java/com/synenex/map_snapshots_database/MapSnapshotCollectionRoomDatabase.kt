/*
 * Declares the Room database, which holds only the snapshot entry table and gives access to its
 * DAO.
 */
package com.synenex.map_snapshots_database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/**
 * Room database for map snapshots.
 */
@Database(
    entities = [MapSnapshotCollectionEntity::class], 
    version = 1
)
/**
 * These converters let Room store the three enum columns as integer ids.
 */
@TypeConverters(
    CoordinateSystemConverter::class, 
    RenderResultConverter::class, 
    SnapshotTypeConverter::class
)
abstract class MapSnapshotCollectionRoomDatabase : RoomDatabase() {
    abstract fun collectionDao(): MapSnapshotCollectionDao
}
