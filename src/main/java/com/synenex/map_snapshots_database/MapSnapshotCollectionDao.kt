package com.synenex.map_snapshots_database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import java.util.UUID
import kotlinx.coroutines.flow.Flow

/**
 * Dao (Data Access Object) represents interface for reading and writing
 * entries of the map snapshot collection.
 */
@Dao
interface MapSnapshotCollectionDao {

    /**
     * Matches on uuid rather than the primary key id and returns null when no row has that uuid.
     */
    @Query("SELECT * FROM map_snapshot_collection_entity WHERE uuid = :uuid")
    suspend fun getByUuid(uuid: UUID): MapSnapshotCollectionEntity?

    @Query("SELECT * FROM map_snapshot_collection_entity")
    suspend fun getAll(): List<MapSnapshotCollectionEntity>

    @Query("SELECT * FROM map_snapshot_collection_entity")
    fun observeAll(): Flow<List<MapSnapshotCollectionEntity>>

    /**
     * Filters only on is_geo_rect_dirty and ignores is_dirty.
     */
    @Query("SELECT * FROM map_snapshot_collection_entity WHERE is_geo_rect_dirty = 1")
    suspend fun getSnapshotsWithoutMap(): List<MapSnapshotCollectionEntity>

    /**
     * The only possible conflict is on the primary key id, because uuid has no unique constraint
     * on the entity. On conflict, REPLACE deletes the old row and writes this one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: MapSnapshotCollectionEntity)

    @Update
    suspend fun update(entity: MapSnapshotCollectionEntity)

    /**
     * Changes only is_dirty and leaves is_geo_rect_dirty as it is. An unknown uuid updates
     * nothing.
     */
    @Query("UPDATE map_snapshot_collection_entity SET is_dirty = :isSnapshotDirty WHERE uuid = :uuid")
    suspend fun markAsDirty(uuid: UUID, isSnapshotDirty: Boolean)

    /**
     * Inserts an entry into the collection and updates it if it is already present.
     * 
     * @param entity The entry to be inserted or updated.
     */
    @Transaction
    suspend fun insertOrUpdate(entity: MapSnapshotCollectionEntity): Unit {
        // The lookup and the write below run inside one transaction.
        val entityInDb = getByUuid(entity.uuid)
        if (entityInDb != null) {
            // Reuse the stored primary key so the existing row gets updated.
            update(entity.copy(id = entityInDb.id))
        } else {
            // A null id lets Room autogenerate a new key.
            insert(entity)
        }
    }

    /**
     * Marks all entries in the collection without a map as dirty.
     */
    suspend fun markAsDirtyForSnapshotsWithoutMap() {
        // Runs one UPDATE per matching row and does nothing when no row matches.
        for (entry in getSnapshotsWithoutMap()) {
            markAsDirty(entry.uuid, true)
        }
    }

    /**
     * Matches on the primary key id, not on uuid.
     */
    @Delete
    suspend fun delete(entity: MapSnapshotCollectionEntity)

    @Query("DELETE FROM map_snapshot_collection_entity WHERE uuid = :uuid")
    suspend fun deleteByUuid(uuid: UUID)

    @Query("DELETE FROM map_snapshot_collection_entity")
    suspend fun deleteAll()

}
