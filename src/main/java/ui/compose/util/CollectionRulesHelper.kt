/*
 * Builds, stores and applies rule-based collections, where a collection holds rules of four kinds
 * (device, location rectangle, item types, date range) and an object belongs only if it satisfies
 * every rule present. Rules are persisted and observed through CollectionRulesDao, while
 * createCollectionWithRules assembles a sample collection from the first paired device, today's
 * date and the last known position. applyCollectionRulesOnItems loads all lines and waypoints,
 * passes them through filterTracks and filterWaypoints, and writes one TagEntity per match linking
 * it to the collection. filterLibraryItems applies the same rules to UI models, and every filter
 * reads an object's device from the low 32 bits of its UUID via unitIdOf.
 */
package ui.compose.util

import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.library.datastore.CollectionRule
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.library.datastore.TagEntity
import com.garmin.explore.library.datastore.TagInfo
import com.garmin.sync.TransactionKey
import geomath.containsPoint
import geomath.isValid
import geomath.GeoMath
import geomath.GeoRect2
import geomath.boundingRect
import geomath.toGeoPoint2d
import kotlinx.coroutines.flow.Flow
import location.ExploreLocationManager
import com.garmin.explore.library.database.dao.toObjectType
import com.garmin.explore.sync.library.device.toGeoCoordinateSystem
import app.device.unitIdUnsignedValue
import ui.collection.collectionitems.collectionObjectType
import ui.collection.toCoordinate
import ui.compose.saved.library.LibraryItemModel
import app.library.entity.CollectionRulesDao
import app.library.entity.CollectionEntity
import app.library.entity.LineEntity
import app.library.entity.PartHistory
import app.library.entity.TransactionDao
import app.library.entity.WaypointEntity
import java.util.Date
import java.util.UUID

/**
 * Holds no state of its own beyond the injected DAOs and location manager, so each call reads
 * fresh data from them.
 */
class CollectionRulesHelper(
    private val collectionDao: CollectionLineStore,
    private val transactionDao: TransactionDao,
    private val collectionRulesDao: CollectionRulesDao,
    private val devicesDao: GcmCacheDevicesDao,
    private val exploreLocationManager: ExploreLocationManager
) {
    companion object {}

    suspend fun createCollectionWithRules() {
        // Only the first paired device is used for the device rule; with no paired device nothing
        // is created or stored.
        val device = devicesDao.pairedDevicesSuspend().firstOrNull() ?: return
        val transactionId = transactionDao.getTransaction(TransactionKey.CURRENT).toInt()
        // An invalid last known position becomes null, which later leaves the collection without a
        // location rule.
        val deviceCurPos = exploreLocationManager.getLastKnownGeoPoint().takeIf { it.isValid() }
        val deviceSearchRect = deviceCurPos?.let { it.boundingRect(5.0) }
        val collectionUUID = UUID.fromString("349b08a8-6f4e-11ed-a1eb-0242ac120002")
        val collection = CollectionEntity(
            collectionUUID,
            "Collection With Rules",
            PartHistory(Date(), transactionId, false)
        )

        // The device rule stores the unsigned unit id, the same form unitIdOf extracts from object
        // UUIDs, so filtered objects can be matched against it.
        val deviceRule = CollectionRule.DeviceRule(collection.uuid, setOf(device.unitId.unitIdUnsignedValue()))
        val dayRule = CollectionRule.DateRange(collection.uuid, startOfDay(Date()), endOfDay(Date()))
        val typesRule = CollectionRule.ItemTypes(collection.uuid, setOf(CollectionObjectReference.Type.COURSE))
        // Null when no valid position was found, so listOfNotNull below drops it and the
        // collection then gets only three rules.
        val rulesRule = deviceSearchRect?.let {
            CollectionRule.Location(
                collection.uuid,
                it.topLeftCopy.latDegrees,
                it.topLeftCopy.lngDegrees,
                it.bottomRightCopy.latDegrees,
                it.bottomRightCopy.lngDegrees,
                DbCoordinateSystem.WGS84
            )
        }

        val rules = listOfNotNull(deviceRule, dayRule, typesRule, rulesRule)

        // The collection is inserted before its rules are stored under its UUID.
        collectionDao.insertCollections(listOf(collection))
        collectionRulesDao.updateCollectionTags(collection.uuid, rules.toSet())
    }

    suspend fun saveCollectionRules(collectionUUID: UUID, rules: List<CollectionRule>) {
        // Converting to a set collapses rules that are equal, so a duplicate in the list is stored
        // once.
        collectionRulesDao.updateCollectionTags(collectionUUID, rules.toSet())
    }

    suspend fun deleteRulesForCollection(collectionUUID: UUID, rules: List<CollectionRule>) {
        rules.forEach { collectionRulesDao.insertRecord(collectionUUID, it) }
    }

    fun observeCollectionRules(collectionUUID: UUID): Flow<List<CollectionRule>> {
        // Returns the DAO flow unchanged; each emission is the collection's current rule list.
        return collectionRulesDao.observeCollection(collectionUUID)
    }

    /**
     * Keeps items that pass every rule present; a missing kind of rule imposes no limit, so an
     * empty rulesList returns all items. Only the first rule of each kind counts, and later ones
     * of that kind are ignored.
     */
    suspend fun filterLibraryItems(
        items: List<LibraryItemModel>,
        rulesList: List<CollectionRule>
    ): List<LibraryItemModel> {

        val rulesRule = rulesList.filterIsInstance<CollectionRule.Location>().firstOrNull()
        val typesRule = rulesList.filterIsInstance<CollectionRule.ItemTypes>().firstOrNull()
        val dayRule = rulesList.filterIsInstance<CollectionRule.DateRange>().firstOrNull()
        val rules = rulesList.filterIsInstance<CollectionRule.DeviceRule>().firstOrNull()

        return buildList {
            for (item in items) {
                // Starts true and is only ever ANDed, so once one rule fails the remaining checks
                // are short-circuited and the item is dropped.
                var passFilter = true

                rules?.let {
                    passFilter = passFilter && it.unitIds.contains(unitIdOf(item.uuid))
                }
                rulesRule?.let {
                    passFilter = passFilter && geoRectOf(it)
                        .containsPoint(item.centerPoint.toGeoPoint2d())
                }
                // A COURSE rule also accepts tracks and routes
                typesRule?.let {
                    // Example: with types {COURSE}, an item whose collectionObjectType is TRACK
                    // fails the direct contains check but passes the second clause, while a POINT
                    // item fails both.
                    passFilter = passFilter && (
                            it.types.contains(item.type.collectionObjectType)
                                    || (
                                    it.types.contains(CollectionObjectReference.Type.COURSE) && item.type.collectionObjectType in listOf(
                                        CollectionObjectReference.Type.TRACK,
                                        CollectionObjectReference.Type.ROUTE
                                    )
                                    ))
                }
                dayRule?.let {
                    // Both bounds are inclusive, so an item created exactly at startDate or
                    // endDate is kept.
                    passFilter = passFilter && (it.startDate <= item.dateCreated && item.dateCreated <= it.endDate)
                }

                if (passFilter) {
                    add(item)
                }
            }
        }
    }

    suspend fun applyCollectionRulesTest() {
        val collectionUUID = UUID.fromString("349b08a8-6f4e-11ed-a1eb-0242ac120002")
        val rules = collectionRulesDao.getCollection(UUID.fromString("349b08a8-6f4e-11ed-a1eb-0242ac120002"))
        applyCollectionRulesOnItems(collectionUUID, rules)
    }

    /**
     * An empty rule list returns before any reads or writes, so no tags are added; otherwise every
     * line and waypoint that matches the rules gets tagged.
     */
    suspend fun applyCollectionRulesOnItems(collectionUUID: UUID, collectionRules: List<CollectionRule>) {
        if (collectionRules.isEmpty()) {
            return
        }

        // Read once, so every tag written by this call shares the same transaction id, while each
        // gets its own Date.
        val transactionId = transactionDao.getTransaction(TransactionKey.CURRENT).toInt()
        val allLines = collectionDao.getAllLinesSuspend()
        val allWaypoints = collectionDao.getAllWaypointsSuspend()

        val boards = filterTracks(allLines, collectionRules)
        val waypoints = filterWaypoints(allWaypoints, collectionRules)


        val list = buildList {
            for (i in waypoints) {
                // Waypoints are always tagged as POINT objects.
                add(TagEntity(collectionUUID, i.uuid, TagInfo(PartHistory(Date(), transactionId), false, CollectionObjectReference.Type.POINT)))
            }

            for (i in boards) {
                // Lines are tagged with the object type their lineType maps to, the same mapping
                // filterTracks checks against the types rule.
                add(TagEntity(collectionUUID, i.uuid, TagInfo(PartHistory(Date(), transactionId), false, i.lineType.toObjectType())))
            }

        }
        // All tags, waypoints first and then lines, are inserted in a single call.
        collectionDao.insertTagsSuspend(list)
    }

    /**
     * Returns an empty list for empty rules, unlike filterLibraryItems, which keeps everything in
     * that case; otherwise a waypoint is added only if no present rule rejects it.
     */
    fun filterWaypoints(
        allWaypoints: List<WaypointEntity>,
        collectionRules: List<CollectionRule>
    ) = buildList {
        if (collectionRules.isEmpty()) {
            return@buildList
        }

        val rules = collectionRules.filterIsInstance<CollectionRule.DeviceRule>().firstOrNull()
        val rulesRule = collectionRules.filterIsInstance<CollectionRule.Location>().firstOrNull()
        val typesRule = collectionRules.filterIsInstance<CollectionRule.ItemTypes>().firstOrNull()
        val dayRule = collectionRules.filterIsInstance<CollectionRule.DateRange>().firstOrNull()

        loop@ for (o in allWaypoints) {
            rules?.let {
                if (!it.unitIds.contains(unitIdOf(o.uuid))) {
                    continue@loop
                }
            }
            rulesRule?.let {
                if (!geoRectOf(it)
                        .containsPoint(toCoordinate(o) ?: GeoMath.invalidPoint)
                ) {
                    continue@loop
                }
            }
            typesRule?.let {
                // A waypoint has no type of its own here, so this rule keeps all waypoints or
                // none, depending only on whether the rule lists POINT.
                if (!it.types.contains(CollectionObjectReference.Type.POINT)) {
                    continue@loop
                }
            }
            dayRule?.let {
                // Inclusive range on the waypoint timestamp: startDate and endDate themselves both
                // match.
                if (o.timestamp !in it.startDate .. it.endDate) {
                    continue@loop
                }
            }
            add(o)
        }
    }

    /**
     * Same rule handling as filterWaypoints, applied to lines: an empty rule list yields an empty
     * result, and each present rule can skip a line.
     */
    fun filterTracks(
        allLines: List<LineEntity>,
        collectionRules: List<CollectionRule>
    ) = buildList {
        if (collectionRules.isEmpty()) {
            return@buildList
        }

        val filterRule = collectionRules.filterIsInstance<CollectionRule.DeviceRule>().firstOrNull()
        val rulesRule = collectionRules.filterIsInstance<CollectionRule.Location>().firstOrNull()
        val typesRule = collectionRules.filterIsInstance<CollectionRule.ItemTypes>().firstOrNull()
        val dayRule = collectionRules.filterIsInstance<CollectionRule.DateRange>().firstOrNull()

        loop@ for (o in allLines) {
            filterRule?.let {
                if (!it.unitIds.contains(unitIdOf(o.uuid))) {
                    continue@loop
                }
            }
            rulesRule?.let {
                if (!geoRectOf(it)
                        .containsPoint(toCoordinate(o) ?: GeoMath.invalidPoint)
                ) {
                    continue@loop
                }
            }
            typesRule?.let {
                // Matches only the exact mapped type of the line; the
                // COURSE-also-accepts-TRACK-and-ROUTE widening in filterLibraryItems is not
                // applied here.
                if (!it.types.contains(o.lineType.toObjectType())) {
                    continue@loop
                }
            }
            dayRule?.let {
                if (o.timestamp !in it.startDate .. it.endDate) {
                    continue@loop
                }
            }
            add(o)
        }
    }

    /** The device unit id that an object's UUID carries in its low 32 bits. */
    private fun unitIdOf(uuid: UUID): Long = uuid.leastSignificantBits and 0xffffffffL

    /**
     * Maps the rule's north-west corner to top/left and its south-east corner to bottom/right,
     * keeping the coordinate system stored with the rule.
     */
    private fun geoRectOf(rule: CollectionRule.Location) = GeoRect2(
        topLat = rule.nwLatitude,
        leftLng = rule.nwLongitude,
        bottomLat = rule.seLatitude,
        rightLng = rule.seLongitude,
        system = rule.coordinateSystem.toGeoCoordinateSystem()
    )
}
