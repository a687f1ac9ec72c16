package com.garmin.explore.library.database.dao

import com.garmin.explore.library.datastore.CollectionLineStore
import io.reactivex.Flowable
import io.reactivex.Observable
import java.util.UUID
import app.library.entity.CollectionEntity
import app.library.entity.CompletedSync
import app.library.entity.SourceFlow
import app.library.entity.TransactionDao

class HuntCollectionDaoImpl(
    private val roomDao: HuntCollectionRoomDao,
    private val collectionTransaction: TransactionDao,
    private val collectionDao: CollectionLineStore,
) : SourceFlow {
    interface HuntCollectionRoomDao {
        fun getCollectionsStream(): Flowable<List<UUID>>
    }

    /**
     * Each list from the stream is paired with the one before it, so the first list alone yields
     * nothing. Only added entries pass on, and a change that only removes entries leaves an empty
     * result that is dropped.
     */
    override fun observeSource(): Flowable<List<CollectionEntity>> {
        // Pair each emission with the one that follows it
        return roomDao.getCollectionsStream()
            .buffer(2, 1)
            .filter { it.size == 2 }
            .map { (prev, curr) -> Pair(prev, curr) }
            .filter { (prev, curr) -> prev != curr }
            .map { (prev, curr) ->
                curr - prev
            }
            .filter { it.isNotEmpty() }
            .map { newItems -> collectionDao.getCollectionsByUuids(newItems) }
    }

    /** The hunt collections come from no device sync, so none is reported here. */
    override fun completedSyncs(): Observable<List<CompletedSync>> = Observable.never()
}
