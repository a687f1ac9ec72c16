package app.library.entity

import app.device.UnitId
import java.util.Date
import java.util.UUID

interface CollectionDao {

  /**
   * When uuid is omitted, each call generates a new random one, and date is taken at call time.
   */
  fun updateCollectionListEntity(
    unitId: UnitId,
    uuid: UUID = UUID.randomUUID(),
    isRemoved: Boolean,
    date: Date = Date(),
    isSynced: Boolean = false
  ): io.reactivex.Completable

  fun getActiveCollection(unitId: UnitId): ActiveCollectionEntity

  fun updateCollection(collectionEntity: ActiveCollectionEntity): ActiveCollectionEntity

  fun insertCollectionListEntities(entities: List<CollectionListEntity>)

  fun insertCollectionListEntity(entity: CollectionListEntity)

  fun deleteCollectionListEntity(deviceId: UnitId)

  fun listLineData(lineTypeFilter: LongRange): List<LineDataWithCollection>

  fun observeCollectionList(selectedCollections: List<UUID>): io.reactivex.Flowable<List<CollectionEntity>>

  fun observeCollectionsByUnit(unitId: UnitId): io.reactivex.Flowable<ActiveCollectionEntity>

  fun countLineDataInCollections(selectedCollections: List<UUID>): io.reactivex.Single<Int>

  fun deleteCollections(selectedCollections: List<UUID>)

  /**
   * date is taken at call time unless given; clear and isSynced default to false.
   */
  fun setActiveCollection(
    unitId: UnitId,
    uuid: UUID,
    date: Date = Date(),
    clear: Boolean = false,
    isSynced: Boolean = false
  ): io.reactivex.Completable

  fun fetchLineDataWithCollections(selectedCollections: List<UUID>): List<UnitId>

  fun getCollectionNames(selectedCollections: List<UUID>): io.reactivex.Single<List<String>>

  /**
   * Suspending variant that returns null where getActiveCollection must return an entity.
   */
  suspend fun findActiveCollection(unitId: UnitId): ActiveCollectionEntity?

  suspend fun clearActiveCollection(unitId: UnitId)

  fun splitCollectionsByActive(selectedCollections: List<UUID>): Pair<List<UUID>, List<UUID>>

  suspend fun loadActiveCollectionUuid(unitId: UnitId): UUID?

  fun listCollectionEntities(lineTypeFilter: LongRange): List<CollectionEntity>

  /**
   * timestamp falls back to -1L when the caller supplies none.
   */
  fun verifyActiveCollection(unitId: UnitId, timestamp: Long = -1L): ActiveCollectionEntity
}
