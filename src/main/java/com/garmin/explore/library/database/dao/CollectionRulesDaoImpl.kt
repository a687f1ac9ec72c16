package com.garmin.explore.library.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.device.UnitId
import app.device.unitIdFromLong
import app.library.entity.CollectionRulesDao
import app.library.entity.CollectionDateRangeRuleEntity
import app.library.entity.CollectionDeviceRuleEntity
import app.library.entity.CollectionLocationRuleEntity
import app.library.entity.CollectionRuleEntity
import app.library.entity.PartHistory
import com.garmin.explore.library.datastore.CollectionItemTypeRule
import com.garmin.explore.library.datastore.CollectionRule
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import java.util.Date
import java.util.UUID

/**
 * Data access object for collection rules.
 */
class CollectionRulesDaoImpl(private val roomDao: CollectionRulesRoomDao) : CollectionRulesDao {
    /**
     * Reads the four rule tables one after another through the Room DAO and returns them as a
     * single list.
     */
    override suspend fun getCollection(uuid: UUID): List<CollectionRule> {
        return roomDao.getRulesForCollection(uuid)
    }

    /**
     * Does nothing if the collection has no rule row, or if rule is null or of a type not handled
     * below.
     */
    override suspend fun insertRecord(
        uuid: UUID?,
        rule: CollectionRule?
    ) {
        roomDao.deleteRuleForCollection(uuid, rule)
    }

    /**
     * combine emits nothing until each of the four flows has emitted once. After that it emits
     * again whenever any one table changes. The list is in the order device,
     * location, item type, date range, less the types the collection has no rule of.
     */
    override fun observeCollection(collectionUUID: UUID): Flow<List<CollectionRule>> {
        return combine(
            roomDao.observeDeviceRules(collectionUUID),
            roomDao.observeLocations(collectionUUID),
            roomDao.observeItemTypes(collectionUUID),
            roomDao.observeDateRanges(collectionUUID)
        ) { deviceRules, locations, itemTypes, dateRanges ->
            listOfNotNull(
                deviceRules.toDeviceRule(collectionUUID),
                locations.toLocation(collectionUUID),
                itemTypes.toItemTypes(collectionUUID),
                dateRanges.toDateRange(collectionUUID)
            )
        }
    }

    override suspend fun updateCollectionTags(
        collectionUUID: UUID,
        collectionRules: Set<CollectionRule?>
    ) {
        // An empty set returns before any write, so no parent rule row is created and its
        // transaction data is not touched. A set holding only nulls is not empty and still goes
        // through.
        if (collectionRules.isEmpty()) {
            return
        }
        val rule = roomDao.getCollectionRule(collectionUUID)
        val ruleUUID = rule?.uuid
        // This is the highest transactionId across all collections, not just this one. It is
        // reused unchanged, and an empty table gives 0.
        val lastTranaction = roomDao.getLatestTransactionId() ?: 0

        // editDate is the current time. The same history is stamped on every child row written
        // below.
        val partHistory = PartHistory(Date(), lastTranaction)

        // An existing parent row keeps its uuid, so child rows already stored under it remain
        // attached.
        val uuid = ruleUUID ?: UUID.randomUUID()
        if (ruleUUID == null) {
            // A new parent row gets only the transactionId. Its edit date is whatever PartHistory
            // sets by default.
            roomDao.insertCollectionRule(
                CollectionRuleEntity(uuid, collectionUUID,
                    PartHistory(transactionId = lastTranaction)
            ))
        } else {
            // An existing parent row takes the new edit date and transactionId.
            roomDao.editCollectionTransaction(uuid, partHistory.editDate, partHistory.transactionId)
        }

        // The parent row must be in place first, because every child row refers to it by uuid. The
        // parent write happens outside the transaction below.
        roomDao.addOrUpdateRulesForCollection(collectionUUID, uuid, partHistory, collectionRules)

    }

    /**
     * Room generates this interface. Its function bodies run against that generated
     * implementation.
     */
    @Dao
    interface CollectionRulesRoomDao{

        /**
         * Retrieves all collection rules as a flow.
         *
         * @param collectionUUID Id of collection
         * @return Flow item of device rules.
         */
        @Transaction
        @Query("SELECT * FROM CollectionDeviceRuleEntity WHERE collectionId = :collectionUUID")
        fun observeDeviceRules(collectionUUID: UUID?): Flow<List<CollectionDeviceRuleEntity>>

        @Transaction
        @Query("SELECT * FROM CollectionDateRangeRuleEntity WHERE collectionId = :collectionUUID")
        fun observeDateRanges(collectionUUID: UUID?): Flow<List<CollectionDateRangeRuleEntity>>

        /**
         * Retrieves all collection rules as a flow.
         *
         * @param collectionUUID Id of collection
         * @return Flow item of Location rules.
         */
        @Transaction
        @Query("SELECT * FROM CollectionLocationRuleEntity WHERE collectionId = :collectionUUID")
        fun observeLocations(collectionUUID: UUID?): Flow<List<CollectionLocationRuleEntity>>

        /**
         * Retrieves all collection rules as a flow.
         *
         * @param collectionUUID Id of collection
         * @return Flow item of item type rules.
         */
        @Transaction
        @Query("SELECT * FROM CollectionItemTypeRule WHERE collectionId = :collectionUUID")
        fun observeItemTypes(collectionUUID: UUID?): Flow<List<CollectionItemTypeRule>>

        /**
         * Retrieves all device rules for a particular collection.
         *
         * @param collectionUUID Id of collection
         * @return list of collection device rules.
         */
        @Transaction
        @Query("SELECT * FROM CollectionDeviceRuleEntity WHERE collectionId = :collectionUUID")
        suspend fun getRuleIdsForCollection(collectionUUID: UUID?): List<CollectionDeviceRuleEntity>

        /**
         * Retrieves all date range rules for a particular collection.
         *
         * @param collectionUUID Id of collection
         * @return list of collection date range rules.
         */
        @Transaction
        @Query("SELECT * FROM CollectionDateRangeRuleEntity WHERE collectionId = :collectionUUID")
        suspend fun getDateRangeRules(collectionUUID: UUID?): List<CollectionDateRangeRuleEntity>

        /**
         * Retrieves all item type rules for a particular collection.
         *
         * @param collectionUUID Id of collection
         * @return list of collection item type rules.
         */
        @Transaction
        @Query("SELECT * FROM CollectionItemTypeRule WHERE collectionId = :collectionUUID")
        suspend fun getItemTypeRules(collectionUUID: UUID?): List<CollectionItemTypeRule>

        /**
         * Retrieves all location rules for a particular collection.
         *
         * @param collectionUUID Id of collection
         * @return list of collection location rules.
         */
        @Transaction
        @Query("SELECT * FROM CollectionLocationRuleEntity WHERE collectionId = :collectionUUID")
        suspend fun getLocationRules(collectionUUID: UUID?): List<CollectionLocationRuleEntity>

        /**
         * Inserts boundary rules for a particular collection.
         *
         * @param boundaryRules  collection rules.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        suspend fun insertBoundingBoxRule(boundaryRules: List<CollectionLocationRuleEntity>)

        /**
         * Inserts device rules for a particular collection.
         *
         * @param deviceRules  collection rules.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        suspend fun insertCollectionDeviceRule(deviceRules: List<CollectionDeviceRuleEntity>)

        /**
         * Inserts item type rules for a particular collection.
         *
         * @param itemTypes collection rules.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        suspend fun insertItemTypeRule(itemTypes: List<CollectionItemTypeRule>)

        /**
         * Inserts date range rules for a particular collection.
         *
         * @param dateRanges collection rules.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        suspend fun insertDateRanges(dateRanges: List<CollectionDateRangeRuleEntity>)


        /**
         * Deletes item type rules for a particular collection.
         *
         * @param ruleId  collection rules.
         */
        @Query("DELETE FROM CollectionItemTypeRule WHERE ruleId = :ruleId")
        suspend fun deletePointRules(ruleId: UUID?)


        /**
         * Deletes device rules for a particular collection.
         *
         * @param ruleId collection rules.
         */
        @Query("DELETE FROM CollectionDeviceRuleEntity WHERE ruleId = :ruleId")
        suspend fun deleteDeviceRule(ruleId: UUID?)

        @Query("DELETE FROM CollectionDateRangeRuleEntity WHERE ruleId = :ruleId")
        suspend fun deleteDateRanges(ruleId: UUID?)

        @Query("DELETE FROM CollectionLocationRuleEntity WHERE ruleId = :ruleId")
        suspend fun deleteBoundaryRule(ruleId: UUID?)

        /**
         * Inserts collection rules for a particular collection.
         *
         * @param collectionTags collection rules.
         */
        @Insert
        suspend fun insertCollectionRule(collectionTags: CollectionRuleEntity?)

        /**
         * Retrieves the rule entry of a particular collection.
         *
         * @param collectionId Id of collection
         */
        @Query("SELECT * FROM CollectionRuleEntity WHERE collectionId = :collectionId")
        suspend fun getCollectionRule(collectionId: UUID?): CollectionRuleEntity?

        @Query("SELECT MAX(transactionId) FROM CollectionRuleEntity")
        suspend fun getLatestTransactionId(): Int?

        @Query("UPDATE CollectionRuleEntity SET borderEditDate = :borderEditDate, transactionId = :transactionId WHERE uuid = :uuid")
        suspend fun editCollectionTransaction(
            uuid: UUID,
            borderEditDate: Date?,
            transactionId: Int
        )

        /**
         * Retrieves all rules of a particular collection.
         *
         * @param collectionUUID Id of collection
         * @return device, date range, item type and location rules.
         */
        suspend fun getRulesForCollection(collectionUUID: UUID): List<CollectionRule> {
            // These are four separate reads with no @Transaction around them.
            val deviceRule = getRuleIdsForCollection(collectionUUID).toDeviceRule(collectionUUID)
            val dateRange = getDateRangeRules(collectionUUID).toDateRange(collectionUUID)
            val itemTypes = getItemTypeRules(collectionUUID).toItemTypes(collectionUUID)
            return listOfNotNull(
                deviceRule,
                dateRange,
                itemTypes,
                getLocationRules(collectionUUID).toLocation(collectionUUID)
            )
        }

        /**
         * The deletes and inserts for all rule types commit together. If any step throws, every
         * table is rolled back.
         */
        @Transaction
        suspend fun addOrUpdateRulesForCollection(
            collectionUUID: UUID?,
            ruleId: UUID,
            partHistory: PartHistory,
            collectionRules: Set<CollectionRule?>
        ) {
            // filterIsInstance drops nulls and any CollectionRule subtype not listed here.
            val deviceRule = collectionRules.filterIsInstance<CollectionRule.DeviceRule>()
            val dates = collectionRules.filterIsInstance<CollectionRule.DateRange>()
            val boundaryRules = collectionRules.filterIsInstance<CollectionRule.Location>()
            val pointRule = collectionRules.filterIsInstance<CollectionRule.ItemTypes>()

            // Only the rule types present in the set are replaced. Stored rows for the other types
            // are left as they are.
            if(deviceRule.isNotEmpty()){
                // Every unitId of every DeviceRule becomes its own row. For example, two rules
                // with 2 and 3 unitIds give 5 rows.
                val insertItem = deviceRule.map {
                    it.unitIds.map { unitId ->
                        CollectionDeviceRuleEntity(
                            UUID.randomUUID(), ruleId,partHistory,
                            UnitId.unitIdFromLong(unitId))
                    }
                }.flatten()
                // Existing rows are deleted first so the new set replaces them rather than adding
                // to them. If every unitIds list is empty, the device rows for this rule are
                // simply cleared.
                deleteDeviceRule(ruleId)
                insertCollectionDeviceRule(insertItem)
            }

            // Only the first date range rule is stored.
            if(dates.isNotEmpty()){
                // first() follows the set's iteration order, so any other DateRange entries are
                // dropped.
                val insertedDate = dates.first().let {
                    CollectionDateRangeRuleEntity(UUID.randomUUID(),
                        ruleId,
                        partHistory,
                        it.startDate,
                        it.endDate)
                }
                // Deleting first leaves exactly one date range row for this rule.
                deleteDateRanges(ruleId)
                insertDateRanges(listOf(insertedDate))
            }
            // Only the first location rule is stored.
            if(boundaryRules.isNotEmpty()) {
                // first() follows the set's iteration order, so any other Location entries are
                // dropped.
                val inserter = boundaryRules.first().let { location ->
                    CollectionLocationRuleEntity(
                        uuid = UUID.randomUUID(),
                        rule = ruleId,
                        partHistory = partHistory,
                        nwLatitude = location.nwLatitude,
                        nwLongitude = location.nwLongitude,
                        seLatitude = location.seLatitude,
                        seLongitude = location.seLongitude,
                        coordinateSystem = location.coordinateSystem
                    )

                }
                // Deleting first leaves exactly one location row for this rule.
                deleteBoundaryRule(ruleId)
                insertBoundingBoxRule(listOf(inserter))
            }
            // This return exits the whole function, so any step added after it is skipped whenever
            // the set holds no ItemTypes.
            if(pointRule.isEmpty()) return

            // Every entry of every ItemTypes rule becomes its own row.
            val pointRules = pointRule.map {
                it.types.map { location ->
                    CollectionItemTypeRule(
                        UUID.randomUUID(),
                        ruleId,
                        partHistory,
                        location
                    )
                }
            }.flatten()
            // Deleting first means an ItemTypes rule with empty types clears the stored item type
            // rows.
            deletePointRules(ruleId)
            insertItemTypeRule(pointRules)

        }

        /**
         * Removes rules for a particular collection for a specific type.
         *
         * @param collectionId Id of collection
         * @param rule rules needing to be removed
         */
        suspend fun deleteRuleForCollection(
            collectionId: UUID?,
            rule: CollectionRule?
        ) {
            // If the collection has no parent rule row, there is nothing to delete and the
            // function returns quietly.
            val ruleId = getCollectionRule(collectionId)?.uuid ?: return
            // Deletes every row of the given type under this collection's rule, whatever the
            // contents of rule are. A null rule falls through to else.
            when (rule) {
                is CollectionRule.DeviceRule -> deleteDeviceRule(ruleId)
                is CollectionRule.Location -> deleteBoundaryRule(ruleId)
                is CollectionRule.ItemTypes -> deletePointRules(ruleId)
                is CollectionRule.DateRange -> deleteDateRanges(ruleId)
                else -> Unit
            }
        }
    }
}
