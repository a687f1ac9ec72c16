package com.synenex.map_snapshots_database

/**
 * Manages the database and the DAO interface to the `MapSnapshotCollection`.
 */
class MapSnapshotDatabaseHandle(
     val roomDatabase: MapSnapshotCollectionRoomDatabase,
     private val mapSnapshotCollectionDao: MapSnapshotCollectionDao
) {

    /**
     * Returns the DAO passed to the constructor, so every call gets the same instance.
     */
    fun getDao() = mapSnapshotCollectionDao

}
