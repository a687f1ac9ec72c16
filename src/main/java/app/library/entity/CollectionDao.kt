/*
 * Declares the storage contract for collections, their per-unit list entries and each unit's
 * active collection. Methods come in blocking, RxJava Completable, Single and Flowable, and
 * coroutine suspend forms, so callers choose the threading style per call.
 */
package app.library.entity

import app.device.UnitId
import java.util.Date
import java.util.Optional
import java.util.UUID

interface CollectionDao {

  /**
   * Default arguments are evaluated on each call, so leaving out uuid gives a new random UUID and
   * leaving out date stamps the call time.
   */
  fun updateCollectionListEntity(
    unitId: UnitId,
    uuid: UUID = UUID.randomUUID(),
    isRemoved: Boolean,
    date: Date = Date(),
    isSynced: Boolean = false
  ): io.reactivex.Completable

  fun getActiveCollection(unitId: UnitId): ActiveCollectionEntity?

  fun updateCollection(collectionEntity: ActiveCollectionEntity): ActiveCollectionEntity?

  fun insertCollectionListEntities(entities: List<ActiveCollectionEntity>)

  fun insertCollectionListEntity(entity: CollectionListEntity)

  fun deleteCollectionListEntity(deviceId: UnitId)

  /**
   * LongRange is inclusive at both ends, so a filter of 1L..3L covers 1, 2 and 3.
   */
  fun listLineData(lineTypeFilter: LongRange): List<UnitIdDate>

  fun observeCollectionList(unitIds: List<UnitId>): io.reactivex.Flowable<List<ActiveCollectionEntity>>

  /**
   * Optional marks absence because RxJava 2 streams cannot emit null.
   */
  fun activeCollectionForUnitIdFlowable(unitId: UnitId): io.reactivex.Flowable<Optional<ActiveCollectionEntity>>

  fun collectionListsByUnitIdSingle(unitIds: List<UnitId>): io.reactivex.Single<List<CollectionListEntity>>

  fun deleteCollections(entities: List<CollectionListEntity>)

  fun setActiveCollection(
    unitId: UnitId,
    uuid: UUID,
    date: Date = Date(),
    clear: Boolean = false,
    isSynced: Boolean = false
  ): io.reactivex.Completable

  fun fetchLineDataWithCollections(selectedCollections: List<UUID>): List<UnitId>

  /**
   * The first list holds list entries and the second active collections, as the Pair's types show.
   */
  fun collectionListsAndActiveCollectionByUnitIdSingle(unitIds: List<UnitId>): io.reactivex.Single<Pair<List<CollectionListEntity>, List<ActiveCollectionEntity>>>

  suspend fun getCollectionListByUnitIdSuspend(unitId: UnitId): List<Pair<CollectionListEntity, String?>>

  suspend fun clearActiveCollection(unitId: UnitId)

  fun splitCollectionsByActive(unitIds: List<UnitId>): Pair<List<CollectionListEntity>, List<ActiveCollectionEntity>>

  /**
   * The unit's latest active collection read in a suspend call, or null if it has none.
   */
  suspend fun loadActiveCollectionUuid(unitId: UnitId): ActiveCollectionEntity?

  fun listLineDataEntities(lineTypeFilter: LongRange): List<UnitIdDate>

  fun verifyActiveCollection(unitId: UnitId, timestamp: Long = -1L): ActiveCollectionEntity?
}
