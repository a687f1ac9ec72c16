/*
 * Keeps a table of CollectionHide rows that decides which collections are hidden on the map, and
 * exposes it through the SyncControl interface. startSync clears every row so that all collections
 * show, stopSync hides every collection, and setSynced shows or hides one uuid. syncNow and
 * observeSync read the visibility overview for the map uuid WellKnownUuids.firstUuid. syncNow
 * reads it once as a suspend call, and observeSync returns it as a Flowable.
 */
package com.garmin.explore.library.database.dao

import com.garmin.explore.library.datastore.CollectionLineStore
import app.library.entity.CollectionHide
import app.library.entity.ImportExportRepository
import app.library.entity.MapCollectionVisibility
import app.library.entity.SyncControl
import app.library.entity.WellKnownUuids
import io.reactivex.Flowable
import java.util.UUID

internal class MapCollectionHideDaoImpl(
    private val collectionDb: ImportExportRepository,
    private val collectionDao: CollectionLineStore,
    private val roomDao: RoomMapCollectionDao
) : SyncControl {
    override fun startSync() {
        roomDao.clearAll()
    }

    override fun stopSync() {
        // The collection list is read and every collection hidden inside one transaction, so the hide list
        // matches the list as read.
        collectionDb.exportDataset {
            val collections = collectionDao.getAllCollections()
            roomDao.hideAll(
                collections.map { coll ->
                    CollectionHide(coll.uuid)
                }
            )
        }
    }

    override suspend fun syncNow(): List<MapCollectionVisibility> {
        return roomDao.getMapCollectionVisibilityOverviewSuspend()
    }

    /**
     * true deletes the uuid's hide row so that the collection shows; false inserts a
     * CollectionHide row for it.
     */
    override fun setSynced(uuid: UUID, synced: Boolean) {
        if (synced) {
            roomDao.unhide(uuid)
        } else {
            roomDao.hide(CollectionHide(uuid))
        }
    }

    override fun observeSync(): Flowable<List<MapCollectionVisibility>> {
        return roomDao.getMapCollectionVisibilityOverview()
    }

    interface RoomMapCollectionDao {
        fun clearAll()

        fun hideAll(hidden: List<CollectionHide>)

        /**
         * Both callers rely on this default, so this class only ever reads the map with
         * WellKnownUuids.firstUuid.
         */
        fun getMapCollectionVisibilityOverview(mapUuid: UUID = WellKnownUuids.firstUuid): Flowable<List<MapCollectionVisibility>>

        suspend fun getMapCollectionVisibilityOverviewSuspend(mapUuid: UUID = WellKnownUuids.firstUuid): List<MapCollectionVisibility>
        fun unhide(uuid: UUID)
        fun hide(uuid: CollectionHide)
    }
}
