/*
 * Writes tag lines that link items to collections, and reads collection names and memberships back
 * as Flows. Each add method builds one PartHistory from the current date and a CURRENT transaction
 * value, maps item types to reference types, and passes the whole list to CollectionLineStore in
 * one insert. The blocking insert can be sent to the Rx IO scheduler, while the suspend variants
 * use the store's suspend insert. The read methods wrap store queries and keep only the name or
 * the uuids.
 */
package ui.collection

import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.library.datastore.TagEntity
import com.garmin.explore.library.datastore.TagInfo
import com.garmin.sync.TransactionKey
import io.reactivex.schedulers.Schedulers
import app.library.entity.PartHistory
import app.library.entity.TransactionDao
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.reactive.asFlow
import ui.collection.collectionitems.CollectionItemModel
import ui.collection.collectionitems.ItemType
import ui.compose.saved.library.LibraryItemModel

class CollectionUtils constructor(
    private val transactionDao: TransactionDao,
    private val collectionDao: CollectionLineStore
) {

    fun scheduleAddItemsToCollection(
        collectionItems: List<CollectionItemModel>,
        addToCollectionUuid: UUID
    ): CollectionItemEvent {
        // The insert runs on an IO thread after this method has returned, so the event reports the
        // requested count, not a finished write, and errors thrown there do not reach the caller.
        Schedulers.io().scheduleDirect {
            addItemsToCollection(addToCollectionUuid, collectionItems)
        }
        return CollectionItemEvent(collectionItems.size, addToCollectionUuid)
    }

    fun addItemsToCollection(uuid: UUID, list: List<CollectionItemModel>) {
        // All lines in this batch share one PartHistory, so they all get the same date and
        // transaction value.
        val partHistory = PartHistory(
            Date(), transactionDao.getTransactionTime(TransactionKey.CURRENT).toInt(), false
        )
        val entities: List<TagEntity> = list.map {
            // Because this when is used as an expression, it must cover every ItemType. DOG_TRACK
            // has no reference type of its own and is stored as TRACK.
            val refType = when (it.itemType) {
                ItemType.WAYPOINT -> CollectionObjectReference.Type.POINT
                ItemType.TRACK -> CollectionObjectReference.Type.TRACK
                ItemType.ROUTE -> CollectionObjectReference.Type.ROUTE
                ItemType.COURSE -> CollectionObjectReference.Type.COURSE
                ItemType.ACTIVITY -> CollectionObjectReference.Type.ACTIVITY
                ItemType.DOG_TRACK -> CollectionObjectReference.Type.TRACK
            }
            // The collection uuid goes first and the item uuid second. An empty input list still
            // reaches insertTags, as an empty list.
            TagEntity(uuid, it.uuid, TagInfo(partHistory, false, refType))
        }
        collectionDao.insertTags(entities)
    }

    /**
     * This is the suspend counterpart of addItemsToCollection for LibraryItemModel, with the same
     * type mapping. It reads the transaction value through getTransaction instead of
     * getTransactionTime.
     */
    suspend fun addLibraryItemsToCollection(list: List<LibraryItemModel>, uuid: UUID) {
        val partHistory = PartHistory(
            Date(), transactionDao.getTransaction(TransactionKey.CURRENT).toInt(), false
        )
        val entities: List<TagEntity> = list.map {
            val refType = when (it.type) {
                ItemType.WAYPOINT -> CollectionObjectReference.Type.POINT
                ItemType.TRACK -> CollectionObjectReference.Type.TRACK
                ItemType.ROUTE -> CollectionObjectReference.Type.ROUTE
                ItemType.COURSE -> CollectionObjectReference.Type.COURSE
                ItemType.ACTIVITY -> CollectionObjectReference.Type.ACTIVITY
                ItemType.DOG_TRACK -> CollectionObjectReference.Type.TRACK
            }
            TagEntity(uuid, it.uuid, TagInfo(partHistory, false, refType))
        }
        collectionDao.insertTagsSuspend(entities)
    }


    suspend fun addLibraryItemsToCollections(
        collectionTypes: List<Pair<UUID, CollectionObjectReference.Type>>,
        itemUuids: List<UUID>
    ) {
        val date = Date()
        val currentTime = transactionDao.getTransaction(TransactionKey.CURRENT).toInt()
        val partHistory = PartHistory(
            date, currentTime, false
        )
        // The pairs are items with their reference type, the uuids the collections: one tag per
        // collection and item. For example, 2 items and 3 collections give 6 lines. If either list
        // is empty, an empty list is passed on.
        val tags: List<TagEntity> = collectionTypes.flatMap { type ->
            itemUuids.map {
                TagEntity(
                    it, type.first, TagInfo(
                        partHistory, false, type.second
                    )
                )
            }
        }
        // Tags are ordered by pair first, then by uuid within each pair.
        collectionDao.insertTagsSuspend(tags)
    }

    fun getCollectionNameByUuid(uuid: UUID): Flow<String> {
        // The name is taken on the reactive stream before asFlow turns it into a Flow. That Flow
        // emits the name again each time the store emits while it is collected.
        return collectionDao.observeCollection(uuid).map {
            it.name
        }.asFlow()
    }

    fun getCollectionsForGivenItem(itemUuid: UUID): Flow<List<UUID>> {
        // Each emitted overview list becomes the list of its uuids in the same order, and an empty
        // result emits an empty list.
        return collectionDao.getCollectionOverviewWithMetadataForObject(itemUuid).map { collections ->
            collections.map { it.uuid }
        }
    }

}
