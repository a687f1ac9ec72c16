/*
 * Keeps two kinds of per-unit rows: collection-list rows, which mark each collection as removed or
 * not, and an active-collection row that names the chosen collection. Room queries behind
 * CollectionListRoomDao do the reads and writes. Each write that moves the active collection also
 * rewrites the list rows that go with it. Each active-collection write reads the current row first
 * and then passes through upsertActiveCollection, which picks the uuid and writes only when it
 * changes. Write paths that need one consistent view run inside the repository's transaction
 * wrappers and stamp rows with the current transaction time.
 */
package com.garmin.explore.library.database.dao

import android.database.sqlite.SQLiteConstraintException
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.sync.TransactionKey
import app.device.UnitId
import app.library.entity.ActiveCollectionEntity
import app.library.entity.CollectionDao
import app.library.entity.CollectionEntity
import app.library.entity.CollectionListEntity
import app.library.entity.ImportExportRepository
import app.library.entity.PartHistory
import app.library.entity.TransactionDao
import app.library.entity.UnitIdDate
import app.library.entity.WellKnownUuids
import app.library.entity.completableInTransaction
import app.library.entity.singleInTransaction
import io.reactivex.Single
import io.reactivex.Completable
import io.reactivex.Flowable
import java.util.Date
import java.util.Optional
import java.util.UUID

class CollectionListDaoImpl(
    private val roomDao: CollectionListRoomDao,
    private val transactionDao: TransactionDao,
    private val collectionDao: CollectionLineStore,
    private val db: ImportExportRepository,
) : CollectionDao {

    /**
     * Room contract behind this class. Every upsert replaces rows by key, so re-sending an entity
     * with a new isRemoved flag or PartHistory updates it in place.
     */
    interface CollectionListRoomDao {
        fun upsertCollectionListEntity(collectionList: CollectionListEntity)

        fun upsertCollectionLists(collectionLists: List<CollectionListEntity>)

        fun upsertActiveCollections(collectionList: List<ActiveCollectionEntity>)

        fun findCollectionLists(collections: List<UUID>): List<UnitId>

        fun getCollectionListsForUnitId(unitId: UnitId): List<CollectionListEntity>

        fun getCollectionListsByUnitIds(unitIds: List<UnitId>): List<CollectionListEntity>

        fun getActiveCollectionsByUnitIds(unitIds: List<UnitId>): List<ActiveCollectionEntity>

        fun observeActiveCollectionsByUnitId(unitId: UnitId): Flowable<List<ActiveCollectionEntity>>

        fun getAllCollections(): List<CollectionEntity>

        fun getCollectionListsInRange(start: Long, end: Long): List<UnitIdDate>

        fun getActiveCollectionsInRange(start: Long, end: Long): List<UnitIdDate>

        fun observeCollectionListsByUnitIds(unitId: List<UnitId>): Flowable<List<ActiveCollectionEntity>>

        suspend fun deleteByUnitIdSuspend(unitId: UnitId): ActiveCollectionEntity?
    }

    /**
     * Writes a non-removed list row. PartHistory stores the transaction id as an Int, so toInt
     * keeps only the low 32 bits of the Long.
     */
    private fun insertCollectionListEntity(
        unitId: UnitId,
        collectionUuid: UUID,
        editDate: Date,
        transactionId: Long,
        derived: Boolean,
    ) {
        val collectionListEntity = CollectionListEntity(
            collection = collectionUuid,
            unitId = unitId,
            isRemoved = false,
            metadataPart = PartHistory(
                editDate = editDate,
                transactionId = transactionId.toInt(),
                derived = derived,
            ),
        )

        roomDao.upsertCollectionListEntity(collectionListEntity)
    }

    /**
     * Picks the unit's active collection and writes it only if it differs from the stored one. A
     * requested uuid is kept when the unit has a list row for it, whatever that row's isRemoved
     * flag. If not, a non-removed fallback row supplies its collection, and if there is none the
     * result is firstUuid. Example: stored A, requested A, no row for A, fallback row B not
     * removed gives active B; if B were removed it gives firstUuid. It returns the new entity, or
     * the unchanged stored one when nothing was written.
     */
    private fun upsertActiveCollection(
        unitId: UnitId,
        activeCollection: ActiveCollectionEntity?,
        collectionUuid: UUID?,
        transactionId: Long,
        editDate: Date,
        derived: Boolean,
        fallbackCollectionList: CollectionListEntity? = null,
    ): ActiveCollectionEntity? {
        val firstUuid = WellKnownUuids.firstUuid
        val activeUuid = activeCollection?.collectionUuid
        val collectionUuids = roomDao.getCollectionListsForUnitId(unitId = unitId)
        val sorted = collectionUuids.sortedWith(EditDateComparator())

        val newActiveCollectionUuid = when {
            sorted.any { it.collection == collectionUuid } -> collectionUuid ?: firstUuid
            fallbackCollectionList != null && !fallbackCollectionList.isRemoved -> {
                fallbackCollectionList.collection
            }
            else -> firstUuid
        }

        if (newActiveCollectionUuid != activeUuid) {
            val entity = ActiveCollectionEntity(
                unitId = unitId,
                collectionUuid = newActiveCollectionUuid,
                partHistory = PartHistory(editDate, transactionId.toInt(), derived),
            )

            // A constraint failure here is handled by inserting a collection with an empty name
            // that reuses the entity's PartHistory, then retrying once. A second failure
            // propagates to the caller.
            try {
                roomDao.upsertActiveCollections(listOf(entity))
            } catch (e: SQLiteConstraintException) {
                // The referenced collection does not exist: store an empty placeholder collection and retry
                val uuid = entity.collectionUuid ?: UUID.randomUUID()
                collectionDao.insertCollections(
                    listOf(
                        CollectionEntity(
                            uuid = uuid,
                            name = "",
                            metadataPart = entity.partHistory,
                        ),
                    ),
                )
                roomDao.upsertActiveCollections(listOf(entity))
            }

            return entity
        }

        return activeCollection
    }

    override suspend fun loadActiveCollectionUuid(unitId: UnitId): ActiveCollectionEntity? {
        return roomDao.deleteByUnitIdSuspend(unitId)
    }

    /**
     * Both range bounds are inclusive. The range 10..20 queries start 10 and end 20.
     */
    override fun listLineData(transactionIdRange: LongRange): List<UnitIdDate> {
        return roomDao.getCollectionListsInRange(
            start = transactionIdRange.start,
            end = transactionIdRange.endInclusive,
        )
    }

    override fun listLineDataEntities(transactionIdRange: LongRange): List<UnitIdDate> {
        return roomDao.getActiveCollectionsInRange(
            start = transactionIdRange.start,
            end = transactionIdRange.endInclusive,
        )
    }

    override fun insertCollectionListEntity(entity: CollectionListEntity) {
        roomDao.upsertCollectionListEntity(entity)
    }

    override fun deleteCollections(entities: List<CollectionListEntity>) {
        roomDao.upsertCollectionLists(entities)
    }

    override fun insertCollectionListEntities(activeCollections: List<ActiveCollectionEntity>) {
        roomDao.upsertActiveCollections(activeCollections)
    }

    /**
     * Queries at most 50 uuids at a time. For 120 uuids this runs three queries of 50, 50 and 20
     * and joins their results in that order. Unit ids are not de-duplicated across chunks.
     */
    override fun fetchLineDataWithCollections(collections: List<UUID>): List<UnitId> {
        if (collections.isEmpty()) return emptyList()
        return if (collections.size < 50) {
            roomDao.findCollectionLists(collections)
        } else {
            collections
                .chunked(50)
                .map {
                    roomDao.findCollectionLists(it)
                }
                .flatten()
        }
    }

    override fun observeCollectionList(unitIds: List<UnitId>): Flowable<List<ActiveCollectionEntity>> {
        return roomDao.observeCollectionListsByUnitIds(unitIds)
    }

    /**
     * Each emitted list becomes an Optional of its first element. An empty list emits
     * Optional.empty, since the stream cannot carry null.
     */
    override fun activeCollectionForUnitIdFlowable(unitId: UnitId): Flowable<Optional<ActiveCollectionEntity>> {
        return roomDao.observeActiveCollectionsByUnitId(unitId).map {
            val first = it.firstOrNull()
            Optional.ofNullable(first)
        }
    }

    override fun collectionListsByUnitIdSingle(unitIds: List<UnitId>): Single<List<CollectionListEntity>> {
        return db.singleInTransaction { roomDao.getCollectionListsByUnitIds(unitIds) }
    }

    /**
     * In one transaction, writes the list row with the current transaction time. It then re-checks
     * the active collection, asking to keep the stored uuid and passing the row just written as
     * the fallback. If the stored uuid no longer has a row, the new row becomes active when it is
     * not removed. The chosen entity is discarded.
     */
    override fun updateCollectionListEntity(
        unitId: UnitId,
        collection: UUID,
        isRemoved: Boolean,
        editDate: Date,
        derived: Boolean,
    ): Completable {
        return db.completableInTransaction {
            val transactionTime = transactionDao.getTransactionTime(TransactionKey.CURRENT)

            val entity = CollectionListEntity(
                collection = collection,
                unitId = unitId,
                isRemoved = isRemoved,
                metadataPart = PartHistory(
                    editDate = editDate,
                    transactionId = transactionTime.toInt(),
                    derived = derived,
                ),
            )

            roomDao.upsertCollectionListEntity(entity)

            // Only the first active row for the unit is used.
            val activeCollection = roomDao.getActiveCollectionsByUnitIds(listOf(unitId)).firstOrNull()
            upsertActiveCollection(
                unitId = unitId,
                activeCollection = activeCollection,
                collectionUuid = activeCollection?.collectionUuid,
                transactionId = transactionTime,
                editDate = editDate,
                derived = derived,
                fallbackCollectionList = entity,
            )
        }
    }

    override fun getActiveCollection(unitId: UnitId): ActiveCollectionEntity? {
        return roomDao.getActiveCollectionsByUnitIds(listOf(unitId)).firstOrNull()
    }

    /**
     * A transaction id of -1 means the current transaction time is used. The check runs with the
     * present date, derived set to false and no fallback row.
     */
    override fun verifyActiveCollection(unitId: UnitId, transactionId: Long): ActiveCollectionEntity? {
        val tick = if (transactionId == -1L) transactionDao.getTransactionTime(TransactionKey.CURRENT) else transactionId

        val activeCollection = roomDao.getActiveCollectionsByUnitIds(listOf(unitId)).firstOrNull()
        return upsertActiveCollection(
            unitId = unitId,
            activeCollection = activeCollection,
            collectionUuid = activeCollection?.collectionUuid,
            transactionId = tick,
            editDate = Date(),
            derived = false,
        )
    }

    /**
     * Reads both row kinds inside one transaction, so the two lists reflect the same state.
     */
    override fun collectionListsAndActiveCollectionByUnitIdSingle(
        unitIds: List<UnitId>,
    ): Single<Pair<List<CollectionListEntity>, List<ActiveCollectionEntity>>> {
        return db.singleInTransaction {
            splitCollectionsByActive(unitIds)
        }
    }

    /**
     * Inside importDataset, lists every known collection for the unit, each paired with its name
     * from the collection table. Collections with no list row for the unit get a synthesized
     * removed row that carries the collection's own metadata.
     */
    override suspend fun getCollectionListByUnitIdSuspend(unitId: UnitId): List<Pair<CollectionListEntity, String?>> {
        return db.importDataset {
            val collections = collectionDao.getCollectionsForUnitSuspend(unitId)
            val allCollections = collectionDao.getCollectionsSuspend()
            val nameLut = allCollections.associate { it.uuid to it.name }

            // if we don't have a collection list item here then we assume it is removed
            val missingCollections = allCollections
                .filter { it.uuid !in collections.map { c -> c.collection } }
                .map {
                    CollectionListEntity(
                        collection = it.uuid,
                        unitId = unitId,
                        isRemoved = true,
                        metadataPart = it.metadataPart
                    )
                }

            (collections + missingCollections)
                .distinctBy { it.collection }
                .map {
                    // The name is null when the collection uuid has no entry in the lookup.
                    it to nameLut[it.collection]
                }
        }
    }

    /**
     * Applies a requested active collection using that entity's own PartHistory and no fallback. A
     * uuid with no list row for the unit turns into firstUuid instead.
     */
    override fun updateCollection(activeCollection: ActiveCollectionEntity): ActiveCollectionEntity? {
        val unitId = activeCollection.unitId
        return upsertActiveCollection(
            unitId = unitId,
            activeCollection = roomDao.getActiveCollectionsByUnitIds(listOf(unitId)).firstOrNull(),
            collectionUuid = activeCollection.collectionUuid,
            transactionId = activeCollection.partHistory.transactionId.toLong(),
            editDate = activeCollection.partHistory.editDate,
            derived = activeCollection.partHistory.derived,
        )
    }

    /**
     * Requesting firstUuid with no fallback yields firstUuid in every branch of
     * upsertActiveCollection. So this sets firstUuid with a default PartHistory, or writes nothing
     * if it is already active.
     */
    override suspend fun clearActiveCollection(unitId: UnitId) {
        updateCollection(
            ActiveCollectionEntity(
                unitId = unitId,
                collectionUuid = WellKnownUuids.firstUuid,
                partHistory = PartHistory(),
            ),
        )
    }

    override fun splitCollectionsByActive(unitIds: List<UnitId>): Pair<List<CollectionListEntity>, List<ActiveCollectionEntity>> {
        val collectionLists = roomDao.getCollectionListsByUnitIds(unitIds)
        val activeCollections = roomDao.getActiveCollectionsByUnitIds(unitIds)
        return collectionLists to activeCollections
    }

    /**
     * In one transaction, makes collection active for the unit and adjusts the unit's list rows to
     * match. A non-removed row for the new collection is always written first, then at most one of
     * three branches runs, and the active row is upserted last.
     */
    override fun setActiveCollection(
        unitId: UnitId,
        collection: UUID,
        editDate: Date,
        derived: Boolean,
        disablePreviousCollection: Boolean,
    ): Completable {
        return db.completableInTransaction {
            val transactionId = transactionDao.getTransactionTime(TransactionKey.CURRENT)
            val activeCollection = roomDao.getActiveCollectionsByUnitIds(listOf(unitId)).firstOrNull()
            // Read before any writes: every collection, not only those the unit has rows for.
            val collectionUuids = roomDao.getAllCollections()
            val previousCollectionUuid = activeCollection?.collectionUuid
            insertCollectionListEntity(
                unitId = unitId,
                collectionUuid = collection,
                editDate = editDate,
                transactionId = transactionId,
                derived = derived,
            )

            // Leaving firstUuid for another collection marks every other collection as removed for
            // this unit. The new collection is filtered out so the row written above stays
            // non-removed. Example: all = {firstUuid, X, Y}, moving to X gives firstUuid and Y
            // removed, and X kept.
            if (previousCollectionUuid == WellKnownUuids.firstUuid && collection != WellKnownUuids.firstUuid) {
                val wellKnownDeleteCollectionLists = collectionUuids.filter { it.uuid != collection }
                wellKnownDeleteCollectionLists.map {
                    CollectionListEntity(
                        collection = it.uuid,
                        unitId = unitId,
                        isRemoved = true,
                        metadataPart = PartHistory(
                            editDate = editDate,
                            transactionId = transactionId.toInt(),
                            derived = derived,
                        ),
                    )
                }.also { roomDao.upsertCollectionLists(it) }
            } else if (previousCollectionUuid != WellKnownUuids.firstUuid && collection == WellKnownUuids.firstUuid) {
                collectionUuids
                    .map {
                        CollectionListEntity(
                            collection = it.uuid,
                            unitId = unitId,
                            isRemoved = false,
                            metadataPart = PartHistory(
                                editDate = editDate,
                                transactionId = transactionId.toInt(),
                                derived = derived,
                            ),
                        )
                    }
                    .also { roomDao.upsertCollectionLists(it) }
            } else if (disablePreviousCollection && collection != previousCollectionUuid && activeCollection != null) {
                // disable the old one, if there is one
                val oldCollectionUuid = activeCollection.collectionUuid
                if (oldCollectionUuid != null) {
                    CollectionListEntity(
                        collection = oldCollectionUuid,
                        unitId = unitId,
                        isRemoved = true,
                        metadataPart = PartHistory(
                            editDate = editDate,
                            transactionId = transactionId.toInt(),
                        ),
                    ).also {
                        roomDao.upsertCollectionListEntity(it)
                    }
                }
            }

            val entity = ActiveCollectionEntity(
                unitId = unitId,
                collectionUuid = collection,
                partHistory = PartHistory(editDate, transactionId.toInt(), derived),
            )
            // Written unconditionally, bypassing upsertActiveCollection, so no row check or
            // placeholder retry happens here.
            roomDao.upsertActiveCollections(listOf(entity))
        }
    }

    /**
     * Inside exportDataset, reconciles the unit's list rows with its active collection, stamping
     * changes with the current date, the current transaction time and derived set to false.
     */
    override fun deleteCollectionListEntity(unitId: UnitId) {
        db.exportDataset {
            val activeCollection = getActiveCollection(unitId)

            val transactionTime = transactionDao.getTransactionTime(TransactionKey.CURRENT)

            val collections = collectionDao.getCollectionsForUnit(unitId)
            // When the active collection is not firstUuid, including when there is no active row,
            // only a non-removed firstUuid row is marked removed; nothing is written if none
            // exists.
            if (activeCollection?.collectionUuid != WellKnownUuids.firstUuid) {
                collections.find { it.collection == WellKnownUuids.firstUuid && !it.isRemoved }?.copy(
                    isRemoved = true,
                    metadataPart = PartHistory(
                        editDate = Date(),
                        transactionId = transactionTime.toInt(),
                        derived = false,
                    ),
                )?.also {
                    roomDao.upsertCollectionListEntity(it)
                }
            } else {
                // When firstUuid is active, every removed row for the unit is restored. With no
                // removed rows an empty list is upserted.
                collections
                    .filter { it.isRemoved }
                    .map {
                        it.copy(
                            isRemoved = false,
                            metadataPart = PartHistory(
                                editDate = Date(),
                                transactionId = transactionTime.toInt(),
                                derived = false,
                            ),
                        )
                    }
                    .also { roomDao.upsertCollectionLists(it) }
            }
        }
    }
}
