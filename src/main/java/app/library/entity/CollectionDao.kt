package app.library.entity

import app.device.DbUnitId
import app.filter.LineTypeFilter
import java.util.Date
import java.util.UUID

interface CollectionDao {

  /**
   * When uuid is omitted, each call generates a new random one, and date is taken at call time.
   */
  fun updateCollectionListEntity(
    unitId: DbUnitId,
    uuid: UUID = UUID.randomUUID(),
    isRemoved: Boolean,
    date: Date = Date(),
    isSynced: Boolean = false
  ): sf.a_2

  fun getActiveCollection(unitId: DbUnitId): ActiveCollectionEntity

  fun updateCollection(collectionEntity: ActiveCollectionEntity): ActiveCollectionEntity

  fun insertCollectionListEntities(entities: List<CollectionListEntity>)

  fun insertCollectionListEntity(entity: CollectionListEntity)

  fun deleteCollectionListEntity(deviceId: DbUnitId)

  fun listLineData(lineTypeFilter: LineTypeFilter): List<LineDataWithCollection>

  fun observeCollectionList(selectedCollections: List<UUID>): sf.j_2<List<CollectionEntity>>

  fun observeCollectionsByUnit(unitId: DbUnitId): sf.j_2<ActiveCollectionEntity>

  fun countLineDataInCollections(selectedCollections: List<UUID>): sf.a0_2<Int>

  fun deleteCollections(selectedCollections: List<UUID>)

  /**
   * date is taken at call time unless given; clear and isSynced default to false.
   */
  fun setActiveCollection(
    unitId: DbUnitId,
    uuid: UUID,
    date: Date = Date(),
    clear: Boolean = false,
    isSynced: Boolean = false
  ): sf.a_2

  fun fetchLineDataWithCollections(selectedCollections: List<UUID>): List<LineDataWithCollection>

  fun getCollectionNames(selectedCollections: List<UUID>): sf.a0_2<List<String>>

  /**
   * Suspending variant that returns null where getActiveCollection must return an entity.
   */
  suspend fun findActiveCollection(unitId: DbUnitId): ActiveCollectionEntity?

  suspend fun clearActiveCollection(unitId: DbUnitId)

  fun splitCollectionsByActive(selectedCollections: List<UUID>): Pair<List<UUID>, List<UUID>>

  suspend fun loadActiveCollectionUuid(unitId: DbUnitId): UUID?

  fun listCollectionEntities(lineTypeFilter: LineTypeFilter): List<CollectionEntity>

  /**
   * timestamp falls back to -1L when the caller supplies none.
   */
  fun verifyActiveCollection(unitId: DbUnitId, timestamp: Long = -1L): ActiveCollectionEntity
}
