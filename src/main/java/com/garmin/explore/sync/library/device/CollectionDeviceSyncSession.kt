/*
 * Exchanges collection sync messages with a device and keeps the local collection tables in step.
 * The device's digest write fills pendingRequests, and each data-ready message stores one
 * collection's data and returns the next queued request. Digest reads and data reads page through
 * lists cached in cachedDigest and lastDigestState for as long as the device repeats the same
 * transaction range or collection. The list write merges the device's collection list and active
 * collection for a unit. appDeleteEnabled is set by the digest and list writes and changes what
 * later read responses include. Edit conflicts go through UpdateOperation or DigestOperation.
 */
package com.garmin.explore.sync.library.device

import app.device.UnitId
import app.library.entity.ActiveCollectionEntity
import app.library.entity.CollectionDao
import app.library.entity.CollectionEntity
import app.library.entity.CollectionListEntity
import app.library.entity.DeleteDao
import app.library.entity.ObjectUuidAndCoordinateSystem
import app.library.entity.PartHistory
import app.library.entity.TransactionDao
import app.library.entity.TransactionRange
import app.library.entity.WellKnownUuids
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.CollectionData
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.CollectionData.CollectionMetadata
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.CollectionData.CollectionObjects
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.CollectionData.CollectionObjects.CollectionObjectItem
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.CollectionDataReadRequest
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.CollectionDataReadyRequest
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.CollectionDataReadyResponse
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.CollectionDigest
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.CollectionDigestReadRequest
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.CollectionDigestReadResponse
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.CollectionDigestRequest
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.CollectionDigestWriteResponse
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.CollectionList
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.CollectionList.CollectionListItem
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.CollectionListWriteRequest
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.CollectionListWriteResponse
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.CollectionPart
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.CollectionReadResponse
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.DataRequestDetails
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.DataRequestDetails.CollectionSelection
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.EditTime
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.ReadStatus
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.SyncType
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.WriteStatus
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.library.datastore.DeleteObjectType
import com.garmin.explore.library.datastore.TagEntity
import com.garmin.explore.library.datastore.TagInfo
import com.garmin.explore.sync.logging.SyncLogger
import com.garmin.sync.TransactionKey
import java.util.Date
import java.util.UUID

/**
 * Handles collection sync messages exchanged with a device during a sync session.
 *
 * Responsible for the collection digest, collection list, and
 * collection data read/write phases.
 */
class CollectionDeviceSyncSession(
    private val delayedWriter: CollectionDataDelayedWriter,
    private val deviceSyncCapabilityManager: DeviceSyncCapabilityManager,
    private val collectionDao: CollectionLineStore,
    private val collectionTransDao: TransactionDao,
    private val collectionListDao: CollectionDao,
    private val deleteDao: DeleteDao,
    private val syncLogger: SyncLogger,
    private val syncType: SyncType,
    private val navigationDevice: CollectionSyncSessionNavigationData?,
) {
    /**
     * Null until onCollectionDigestWriteRequest creates it, and data-ready handling throws while
     * it is null. The head entry is the request sent to the device. applyCollectionData removes
     * the answered entry and may push a follow-up page back at index 0.
     */
    private var pendingRequests: ArrayList<CollectionDataRequest>? = null
    /**
     * Digest list built for one transaction range. Any later digest read with an equal range pages
     * through this same list without querying again. Only a different range rebuilds it.
     */
    private var cachedDigest: CollectionDigestReadData? = null
    /**
     * Holds the CollectionReadData that the last collection data read built. buildReadResponse
     * slices pages out of it, so follow-up pages for the same collection and range reuse the
     * object list taken on the first page.
     */
    private var lastDigestState: CollectionReadData? = null
    /**
     * True only when the latest digest or list write carried no items and the sync type is FULL.
     * While true, removed objects, deletion digest entries and removed list entries are left out
     * of what the app sends.
     */
    private var appDeleteEnabled: Boolean = false

    // -- Collection item building helpers --

    private fun addCollectionItems(
        items: ArrayList<CollectionObjectItem>,
        objects: List<TagEntity>
    ) {
        // Built once per call, so each object's coordinate system check is a map lookup rather
        // than a query.
        val parts = collectionDao.getItemCoordinateSystems().associateBy { it.uuid }

        // Activities are always skipped. Courses are skipped when the device lacks course support.
        // Objects whose coordinate system the device cannot take are also skipped, so the device
        // never receives them.
        for (obj in objects) {
            if (obj.info.objectType == CollectionObjectReference.Type.ACTIVITY) {
                continue
            }
            if (!supportsCourses() && obj.info.objectType == CollectionObjectReference.Type.COURSE) {
                continue
            }
            if (!isCoordinateSystemSupported(obj.taggedItem, parts)) {
                continue
            }

            // The removed flag is passed through unchanged, so removals still reach the device
            // unless buildReadResponse later filters them out.
            items.add(
                CollectionObjectItem(
                    uuid = obj.taggedItem,
                    editTime = EditTime(
                        editDate = obj.info.part.editDate,
                        derived = obj.info.part.derived
                    ),
                    removed = obj.info.isRemovedFromCollection,
                    types = obj.info.objectType.toItemDataType()
                )
            )
        }
    }

    // -- Data read processing --

    private fun handleDataReadRequest(request: CollectionDataReadRequest) {
        // The field is cleared before any early return. A request with no details or an unknown
        // collection therefore leaves it null, and buildReadResponse answers SUCCESS with no
        // collection.
        var collectData = lastDigestState
        lastDigestState = null

        val requestDetails = request.details ?: run {
            syncLogger.warn("No data request")
            return
        }

        // Transaction bounds may be null and are passed as they are into TransactionRange. A
        // missing maxRefCount means pages of 5.
        val minTxId = request.minTransaction?.toInt()
        val maxTxId = request.maxTransaction?.toInt()
        val maxRefCount = requestDetails.maxRefCount?.toInt() ?: 5
        val collectionSelection = requestDetails.selection
        val collUuid = collectionSelection?.uuid
        // A request without a selection or collection uuid aborts the whole read with
        // IllegalArgumentException rather than an empty response.
        if (collectionSelection == null || collUuid == null) {
            throw IllegalArgumentException("Invalid UUID")
        }
        // A selection with no parts is treated as asking for nothing. No objects are loaded, and
        // buildReadResponse then sends neither metadata nor objects.
        val collectionParts = collectionSelection.parts ?: setOf()
        requireNotNull(requestDetails.selection) { "CollectionID is missing" }

        syncLogger.warn(
            "Collection: {}, parts: {}, minTransaction: {}, maxTransaction: {}, maxRefCount: {}",
            collUuid,
            collectionParts.joinToString(","),
            minTxId,
            maxTxId,
            requestDetails.maxRefCount
        )

        // Forces a reload when the cached data was built without objects but this request asks for
        // them. Example: a first request for {METADATA} followed by one for {METADATA, OBJECTS} on
        // the same uuid and range rebuilds the cache.
        val wantsMetaAndObjects = collectData != null
                && collectionParts.contains(CollectionPart.OBJECTS)
                && !collectData.parts.contains(CollectionPart.OBJECTS)

        val transactionRange = TransactionRange(minTxId, maxTxId)

        // The cache is reused only for the same collection, an equal range and no missing objects.
        // On reuse, the parts and maxRef stored with the first request stay as they were.
        if (collectData == null
            || collectData.collection.uuid != collUuid
            || collectData.range != transactionRange
            || wantsMetaAndObjects
        ) {
            // Only the first match is used, since a single uuid is requested.
            val collectionData = collectionDao.getCollectionsByUuids(
                listOf(collUuid)
            ).firstOrNull()

            if (collectionData == null) {
                syncLogger.warn("Requested collection is empty")
                return
            }

            val collectionObjectItem = ArrayList<CollectionObjectItem>()
            if (collectionParts.contains(CollectionPart.OBJECTS)) {
                // When the range covers the collection's metadata history, every object in the
                // collection is sent. Otherwise only the object references inside min..max are
                // sent.
                val objects =
                    if (transactionRange.containsHistory(collectionData.metadataPart)) {
                        collectionDao.getObjectsInCollection(collectionData.uuid)
                    } else {
                        collectionDao.getObjectReferences(
                            collectionData.uuid,
                            transactionRange.min,
                            transactionRange.max
                        )
                    }
                // The objects go through the same activity, course and coordinate-system filters
                // as any other item list.
                addCollectionItems(collectionObjectItem, objects)
            }

            // maxRef is stored so that later pages whose request omits maxRefCount keep the same
            // page size.
            collectData = CollectionReadData(
                collection = collectionData,
                range = transactionRange,
                parts = collectionParts,
                maxRef = maxRefCount,
                objects = collectionObjectItem
            )
        }

        // Stored even when reused unchanged, which restores the value cleared at the start of the
        // method.
        lastDigestState = collectData
    }

    private fun buildReadResponse(request: CollectionDataReadRequest): CollectionReadResponse {
        // Copied into a local that shadows the field so smart casts work on a single snapshot.
        val lastDigestState = this@CollectionDeviceSyncSession.lastDigestState
        val requestDetails = request.details
        // No cached data or no details gives a final SUCCESS with an empty body, which ends the
        // exchange for this request.
        if (lastDigestState == null || requestDetails == null) {
            return CollectionReadResponse(
                status = ReadStatus.SUCCESS,
                collection = null,
                nextPageStart = null,
                pageSize = null
            )
        }

        // Page size comes from the current request; a missing maxRefCount falls back to the maxRef
        // stored with the cached data.
        val maxRefCount = requestDetails.maxRefCount?.toInt() ?: lastDigestState.maxRef
        // Parts come from this request, not from the cached data. A later page may therefore ask
        // for metadata or objects independently of the first page.
        val pageStart = requestDetails.pageStart?.toInt() ?: 0
        val collectionParts = requestDetails.selection?.parts ?: setOf()
        val sendUuid = lastDigestState.collection.uuid
        // Metadata is attached to every page whose request includes METADATA, not only the first.
        val sendMetaData = if (collectionParts.contains(CollectionPart.METADATA)) {
            CollectionMetadata(
                EditTime(
                    lastDigestState.collection.metadataPart.editDate,
                    lastDigestState.collection.metadataPart.derived
                ),
                lastDigestState.collection.name
            )
        } else {
            null
        }

        // Example with 12 cached objects and a page size of 5. pageStart 0 gives pageEnd 5, items
        // 0..4, nextPageStart 5 and MORE. pageStart 10 gives pageEnd 15, which is clamped to 12,
        // items 10..11, no next page and SUCCESS.
        val pageEnd = pageStart + maxRefCount
        // End index of the page, clamped to the list size to prevent
        // IndexOutOfBoundsException when the page runs past the list size.
        val fromIndex = lastDigestState.objects.size.coerceAtMost(pageEnd)
        // Objects are null when they were not requested or when pageStart is at or past the end of
        // the list.
        val sendObjects =
            if (!collectionParts.contains(CollectionPart.OBJECTS) || fromIndex <= pageStart) {
                null
            } else {
                val filteredObjects = lastDigestState.objects.subList(
                    pageStart,
                    fromIndex
                ).let { objects ->
                    if (appDeleteEnabled) {
                        // Filtering happens after slicing. A page can hold fewer than maxRefCount
                        // items while nextPageStart still advances by the full page size, so no
                        // cached item is skipped or repeated.
                        objects.filter { it.removed != true }
                    } else {
                        objects
                    }
                }
                CollectionObjects(
                    items = // Sort the objects so the navigation item comes first if it is in this collection
                    filteredObjects.sortedWith { o1, o2 ->
                        val isOi1 = o2.uuid == navigationDevice?.navigationItemUUID
                        // isOi1 tests o2 and isOi2 tests o1. If o1 is the navigation item,
                        // false.compareTo(true) is negative and o1 sorts first. The sort is stable
                        // and covers only this page, and nothing moves when navigationDevice is
                        // null.
                        val isOi2 = o1.uuid == navigationDevice?.navigationItemUUID
                        isOi1.compareTo(isOi2)
                    }
                ).apply {
                    // Logging only; the sorted list is what gets sent.
                    items.forEach {
                        syncLogger.warn(
                            "Sending collection item: {}, isRemoved: {}, objType: {}",
                            it.uuid,
                            it.removed,
                            it.types
                        )
                    }
                }
            }

        // The next page start is taken from the unfiltered list size, matching the slicing above.
        val sendNextPageStart = if (pageEnd < lastDigestState.objects.size) {
            pageEnd.toUInt()
        } else {
            null
        }

        // MORE exactly when a next page start is sent. pageSize is always left null.
        val status = if (sendNextPageStart != null) {
            ReadStatus.MORE
        } else {
            ReadStatus.SUCCESS
        }

        return CollectionReadResponse(
            status = status,
            collection = CollectionData(
                sendUuid,
                sendMetaData,
                objects = sendObjects
            ),
            nextPageStart = sendNextPageStart,
            pageSize = null
        )
    }

    private fun deleteRemovedItems(
        items: List<CollectionObjectItem>,
        parts: Map<UUID, TagEntity>,
    ): MutableSet<UUID> {
        // Collects items the device reports as present where the app either has the tag marked
        // removed or has no tag at all.
        val uuidToDelete = ArrayList<UUID>()
        items.forEach { collectionObjectItem ->
            val dbItem = parts[collectionObjectItem.uuid]
            if (dbItem != null) {
                // Items the device itself marks removed never count as candidates.
                if (collectionObjectItem.removed != true && dbItem.info.isRemovedFromCollection) {
                    uuidToDelete.add(collectionObjectItem.uuid)
                }
            } else if (collectionObjectItem.removed != true) {
                uuidToDelete.add(collectionObjectItem.uuid)
            }
        }

        // Skips the delete query when there are no candidates. Otherwise only uuids that come back
        // from getDeletesImmediate are returned, and the caller treats those items as removed.
        return if (uuidToDelete.isEmpty()) {
            mutableSetOf()
        } else {
            val removed = deleteDao.getDeletesImmediate(uuidToDelete)
                .map { it.uuid }
                .toMutableSet()
            syncLogger.warn("Deleted collection items: {}", removed)
            removed
        }
    }

    private fun supportsCourses(): Boolean {
        // Read from the capability manager on every call, once for each object that
        // addCollectionItems checks.
        return deviceSyncCapabilityManager.supportsCourses()
    }

    private fun updateCollectionItems(
        collectUuid: UUID,
        objects: List<CollectionObjectItem>,
        transactionId: Int,
    ) {
        // Existing tags are keyed by tagged item so each device item is matched with a single map
        // lookup.
        val existingItemTags = collectionDao.getObjectsInCollection(collectUuid)
        val parts = existingItemTags.associateBy { it.taggedItem }
        // Must run before the loop, because isDeleted and tagRemoved below depend on this set.
        val deletedItems = deleteRemovedItems(objects, parts)
        val tagsToRemove = mutableListOf<TagEntity>()
        val pointsToAdd = mutableListOf<TagEntity>()
        val collectionsToAdd = mutableListOf<TagEntity>()
        // One timestamp is shared by every item this call marks as deleted.
        val now = Date()

        objects.forEach { obj ->
            val itemId = obj.uuid
            val isDeleted = deletedItems.contains(itemId)
            // An item with no edit time or no type is skipped entirely, with no update, no insert
            // and no log.
            val newParts = obj.editTime ?: return@forEach
            val updateType = obj.types ?: return@forEach
            // Items the app has delete records for are stamped with the current time instead of
            // the device's edit date.
            val tagDeletedTime = if (isDeleted) now else newParts.editDate
            val tagDerived = newParts.derived
            // A tag ends up removed if the app holds a delete record for the item or the device
            // marks it removed.
            val tagRemoved = isDeleted || obj.removed == true
            val existingTag = parts[itemId]

            if (existingTag != null) {
                // The device's edit time is compared with the stored tag. Only an Update result
                // rewrites the tag; any other result keeps the stored tag as it is.
                val tagUpdateResolution = UpdateOperation.resolve(
                    newParts,
                    existingTag.info.part.editDate,
                    existingTag.info.part.derived,
                )

                when (tagUpdateResolution) {
                    UpdateOperation.Update -> {
                        // A type mismatch is only logged. The rebuilt tag keeps the app's existing
                        // object type rather than the device's.
                        if (!updateType.matchesType(existingTag.info.objectType)) {
                            syncLogger.debug(
                                "Device collection item type ({}) differs from expected item type ({})",
                                obj.types,
                                existingTag.info.objectType
                            )
                        }
                        // The rebuilt history carries the current transaction id, with either the
                        // device edit date or the deletion time.
                        val newInfo = TagInfo(
                            PartHistory(tagDeletedTime, transactionId, tagDerived),
                            tagRemoved,
                            existingTag.info.objectType
                        )
                        syncLogger.warn(
                            "Updating tag: collection: {}, item: {}, isRemoved: {}, objType: {}",
                            existingTag.collection,
                            existingTag.taggedItem,
                            tagRemoved,
                            existingTag.info.objectType
                        )
                        // Added to tagsToRemove, the list that is written through
                        // collectionDao.updateTags after the loop.
                        tagsToRemove.add(
                            TagEntity(
                                collection = existingTag.collection,
                                taggedItem = existingTag.taggedItem,
                                info = newInfo
                            )
                        )
                    }

                    else -> {}
                }
            } else {
                // A new tag takes its object type from the device-reported type.
                val newTagInfo = TagInfo(
                    PartHistory(tagDeletedTime, transactionId, tagDerived),
                    tagRemoved,
                    updateType.toObjectType()
                )
                syncLogger.warn(
                    "Added tag: collection: {}, item: {}, isRemoved: {}, objType: {}",
                    collectUuid,
                    itemId,
                    tagRemoved,
                    newTagInfo.objectType
                )

                // Points go to the tag queue. Tracks, routes and courses go to the collection-tag
                // queue, and any other type is dropped.
                when (obj.types) {
                    null -> syncLogger.debug("Received collection item with null type")

                    ExploreLibrarySyncService.ItemDataTypes.POINT -> pointsToAdd.add(
                        TagEntity(
                            collection = collectUuid,
                            taggedItem = itemId,
                            info = newTagInfo
                        )
                    )

                    ExploreLibrarySyncService.ItemDataTypes.TRACK,
                    ExploreLibrarySyncService.ItemDataTypes.ROUTE,
                    ExploreLibrarySyncService.ItemDataTypes.COURSE,
                        -> collectionsToAdd.add(
                        TagEntity(
                            collection = collectUuid,
                            taggedItem = itemId,
                            info = newTagInfo
                        )
                    )

                    else -> {}
                }
            }
        }

        // Rebuilt existing tags are passed to updateTags in one batch, after every item has
        // been examined.
        collectionDao.updateTags(tagsToRemove)
        // New tags are handed to delayedWriter rather than written through collectionDao as the
        // rebuilt tags are.
        delayedWriter.queueTags(pointsToAdd)
        delayedWriter.queueCollectionTags(collectionsToAdd)
    }

    /**
     * Checks if the coordinate system requirements are met for an object.
     * Returns true if:
     * 1. The device supports GCJ-02 coordinate system, OR
     * 2. The object's coordinate system is WGS-84 or unknown
     */
    private fun isCoordinateSystemSupported(
        obj: UUID,
        parts: Map<UUID, ObjectUuidAndCoordinateSystem>
    ): Boolean {
        // Read before the capability check. When the device supports GCJ-02, the lookup result is
        // not used.
        val partData = parts[obj]

        // Check if device supports GCJ-02 coordinate system
        val deviceSupportsGCJ02 = deviceSyncCapabilityManager.isCapabilityEnabled(
            syncCapability = ExploreLibrarySyncService.SyncCapability.GCJ02
        )

        // If device supports GCJ-02, all objects are allowed
        if (deviceSupportsGCJ02) {
            return true
        }

        // If we don't have coordinate system data for this object, allow it through
        if (partData == null) {
            return true
        }

        // Only WGS-84 or unset coordinate systems are allowed
        return !(partData.coordinateSystem != DbCoordinateSystem.WGS84
                && partData.coordinateSystem != null)
    }

    private fun buildDigestRefs(
        entities: List<CollectionEntity>,
        lists: List<CollectionListEntity>?,
        range: TransactionRange
    ): ArrayList<CollectionDigest.Item.Reference> {
        // One reference per collection with any change in range, in the order of the entities
        // list.
        val digestEntries = ArrayList<CollectionDigest.Item.Reference>()

        entities.forEach { collection ->
            val list = lists?.find { it.collection == collection.uuid }
            val containsEntry: Boolean
            val hasObjectsInRange: Boolean
            // When the unit's list row changed in range, the collection is reported with metadata
            // and objectsModified, and no object query is made.
            if (list != null && range.containsHistory(list.metadataPart)) {
                containsEntry = true
                hasObjectsInRange = true
            } else {
                // Otherwise the metadata counts only if its own history is in range, and objects
                // count if any object reference exists between min and max.
                containsEntry = range.containsHistory(collection.metadataPart)
                hasObjectsInRange = collectionDao.getLatestObjectReference(
                    collection.uuid,
                    range.min,
                    range.max,
                ) != null
            }

            // Collections with neither a metadata change nor an object change in range are left
            // out of the digest.
            if (containsEntry || hasObjectsInRange) {
                // The edit time is sent only when the metadata itself counts as changed.
                val lastModified = if (containsEntry) {
                    EditTime(
                        collection.metadataPart.editDate,
                        collection.metadataPart.derived
                    )
                } else {
                    null
                }
                digestEntries.add(
                    CollectionDigest.Item.Reference(
                        uuid = collection.uuid,
                        objectsModified = hasObjectsInRange,
                        editTime = lastModified
                    )
                )
            }
        }

        return digestEntries
    }

    // -- Internal helpers --

    private fun buildNextDataRequest(): DataRequestDetails? {
        // Peeks at the head without removing it. The entry leaves the queue only when
        // applyCollectionData receives the matching data.
        val requests = pendingRequests
        // Returns null when the queue is empty or was never created, and the device then gets no
        // further page request.
        return requests?.firstOrNull()?.let { request ->
            DataRequestDetails(
                selection = CollectionSelection(
                    uuid = request.uuid,
                    parts = request.parts
                ),
                pageStart = request.pageStart.toUInt(),
                pageSize = null,
                maxRefCount = null
            )
        }
    }

    fun onCollectionDataReadyRequest(
        unitId: UnitId,
        request: CollectionDataReadyRequest,
    ): CollectionDataReadyResponse {
        syncLogger.warn(
            "{}: CollectionDataReadyRequest: status: {}, nextPageStart: {}",
            unitId,
            request.status,
            request.nextPageStart
        )
        // An ERROR status from the device aborts the exchange with an exception instead of a
        // response.
        if (request.status == ReadStatus.ERROR) {
            throw RuntimeException("Received READ_STATUS_ERROR")
        }
        // Data-ready messages are only valid after a digest write has created the request queue.
        pendingRequests ?: throw IllegalStateException(
            "dataRequestList should have been initialized in a prior request"
        )

        // Must run before buildNextDataRequest. It removes the answered request and may push a
        // follow-up page to the head, which is then returned first.
        applyCollectionData(request)
        val requests = buildNextDataRequest()
        syncLogger.warn("{}: Send CollectionDataReadyResponse: {}", unitId, requests != null)
        return CollectionDataReadyResponse(
            nextPageRequest = requests
        )
    }

    suspend fun onCollectionDigestReadRequest(
        unitId: UnitId,
        request: CollectionDigestReadRequest,
    ): CollectionDigestReadResponse {
        val minTxId = request.minTransaction?.toInt()
        val maxTxId = request.maxTransaction?.toInt()
        // Defaults are page start 0 and pages of 5.
        val pageStart = request.pageStart?.toInt() ?: 0
        var maxRefCount = request.maxRefCount?.toInt() ?: 5

        syncLogger.warn(
            "{}: minTransaction: {}, maxTransaction: {}, pageStart: {}, maxRefCount: {}",
            unitId,
            minTxId,
            maxTxId,
            pageStart,
            request.maxRefCount
        )

        val transactionRange = TransactionRange(minTxId, maxTxId)
        var iterator: CollectionDigestReadData
        val cachedItem = cachedDigest

        // Rebuilt only when there is no cache or the range changed. Later pages with an equal
        // range reuse the cached list, which keeps page boundaries stable.
        if (cachedItem == null || cachedItem.range != transactionRange) {
            val collectionListItemTags = collectionDao.getCollectionsForUnit(unitId)
            // The unit's list rows are read first and then deleted. buildDigestRefs uses the rows
            // fetched before the delete.
            collectionListDao.deleteCollectionListEntity(unitId)

            val messageItems = if (collectionListItemTags.isEmpty()) {
                emptyList()
            } else {
                val collectionData =
                    collectionDao.getCollectionsByUuids(collectionListItemTags.map { it.collection })
                val unitDeviceUnitId = navigationDevice?.navigationDeviceUnitId
                // The navigation device's active collection is used for ordering, unless it equals
                // WellKnownUuids.firstUuid, in which case it is ignored.
                val navigationDeviceActiveCollectionUuid = unitDeviceUnitId?.let { unitId ->
                    val activeCollection = collectionListDao.loadActiveCollectionUuid(unitId)
                    activeCollection?.collectionUuid?.takeUnless { it == WellKnownUuids.firstUuid }
                }

                // Collections that contain the navigation item.
                val sync = navigationDevice?.navigationItemUUID?.let { deviceUuid ->
                    collectionDao.getCollectionsForObjectSuspendable(deviceUuid)
                        .map { it.collectionUuid }.toSet()
                } ?: emptySet()
                // Collections tied to the navigation device's unit id.
                val active = unitDeviceUnitId?.let { devUnitId ->
                    collectionDao.getCollectionsForDeviceUnitIdSuspendable(arrayOf(devUnitId)).map { it.collectionUuid }
                        .toSet()
                } ?: emptySet()
                // Collections in both sets sort just after the active collection.
                val collectionsContainingNavItemAndSyncedWithNavDevice = active intersect sync

                // The keys are Booleans, and false sorts before true. Example: the active
                // collection sorts first, then collections in the intersection, then the rest.
                // Ties keep buildDigestRefs order because the sort is stable.
                val refList = buildDigestRefs(collectionData, collectionListItemTags, transactionRange)
                    .sortedWith(
                        compareBy(
                            { it.uuid != navigationDeviceActiveCollectionUuid },
                            { !collectionsContainingNavItemAndSyncedWithNavDevice.contains(it.uuid) }
                        )
                    )
                refList
            }

            // Deletion entries for collections deleted in range are appended after all references.
            // They are dropped entirely while appDeleteEnabled is true.
            val deletedMessageItems =
                deleteDao.getDeletesInRange(
                    arrayOf(DeleteObjectType.COLLECTION),
                    transactionRange.min,
                    transactionRange.max,
                ).map { CollectionDigest.Item.Deletion(it.uuid) }
                    .takeUnless { appDeleteEnabled } ?: emptyList()

            // The list is cached together with the page size from the request that built it.
            iterator = CollectionDigestReadData(
                range = transactionRange,
                maxRef = maxRefCount,
                refList = messageItems + deletedMessageItems
            )
            cachedDigest = iterator
        } else {
            iterator = cachedItem
            // On reuse, the request's maxRefCount wins and the cached maxRef is the fallback.
            maxRefCount = request.maxRefCount?.toInt() ?: iterator.maxRef
        }

        val collectionItems = iterator.refList
        // Example with 7 items and a page size of 5. pageStart 5 gives pageEnd 10, toIndex 7,
        // items 5..6, SUCCESS and no next page. pageStart 0 gives items 0..4, MORE and
        // nextPageStart 5.
        val pageEnd = pageStart + maxRefCount
        val toIndex = if (pageEnd > collectionItems.size) {
            collectionItems.size
        } else {
            pageEnd
        }
        val messageList = if (toIndex <= pageStart) {
            emptyList()
        } else {
            // The page is a subList view of the cached list. The loop only logs each entry.
            collectionItems.subList(pageStart, toIndex).apply {
                forEach { collection ->
                    (collection as? CollectionDigest.Item.Reference)?.editTime?.editDate.let { editDate ->
                        val isDeleted = collection is CollectionDigest.Item.Deletion
                        syncLogger.warn(
                            "{}: Collection digest: collection: {}, deleted: {}, editTime: {}, objectsModified: {}",
                            unitId,
                            collection.uuid,
                            isDeleted,
                            editDate,
                            (collection as? CollectionDigest.Item.Reference)?.objectsModified ?: false
                        )
                    }
                }
            }
        }

        // Same boundary as the next page start below, so MORE is sent exactly when nextPageStart
        // is present.
        val readStatus = if (pageEnd >= collectionItems.size) {
            ReadStatus.SUCCESS
        } else {
            ReadStatus.MORE
        }

        val sendNextPageStart = if (pageEnd < collectionItems.size) {
            pageEnd.toUInt()
        } else {
            null
        }

        syncLogger.warn("{}: Send CollectionDigestReadResponse: {}", unitId, readStatus)
        return CollectionDigestReadResponse(
            status = readStatus,
            digest = CollectionDigest(items = messageList),
            nextPageStart = sendNextPageStart,
            pageSize = null
        )
    }

    suspend fun onCollectionDigestWriteRequest(
        unitId: UnitId,
        request: CollectionDigestRequest,
    ): CollectionDigestWriteResponse {
        request.digest?.also { message ->
            syncLogger.warn(
                "{}: Digest collection list size: {}",
                unitId,
                message.items?.size
            )
        } ?: syncLogger.warn("{}: Digest is missing", unitId)

        // Any item in the device's digest turns app-side deletes off for this session, and a
        // missing or empty digest leaves them on for FULL syncs.
        val disableDelete = request.digest?.items?.isNotEmpty() == true
        appDeleteEnabled = isAppDeleteAllowed(disableDelete)

        syncLogger.warn(
            "{}: Sync App Delete list this session: {}",
            unitId,
            appDeleteEnabled
        )

        // Each digest write starts a new, empty queue, discarding any requests still pending from
        // an earlier digest.
        pendingRequests = ArrayList()
        // Fills the queue from the digest before the response is built, so the response can carry
        // the first data request.
        updateCollectionsAndPrepareForResponse(request)

        val status = WriteStatus.SUCCESS
        syncLogger.warn(
            "{}: Send CollectionDigestWriteResponse: {}",
            unitId,
            status
        )

        // Only the head request is sent here. The rest go out one by one through
        // onCollectionDataReadyRequest.
        return CollectionDigestWriteResponse(
            status = status,
            nextPageRequest = buildNextDataRequest()
        )
    }

    suspend fun onCollectionListWriteRequest(
        unitId: UnitId,
        request: CollectionListWriteRequest,
    ): CollectionListWriteResponse {
        request.list?.also { message ->
            syncLogger.warn(
                "{}: Received collection list size: {}",
                unitId,
                message.items?.size
            )
        } ?: syncLogger.warn("{}: Collection list is missing", unitId)

        // Same rule as the digest write: a non-empty device list disables app-side deletes.
        val disableDelete = request.list?.items?.isNotEmpty() == true
        appDeleteEnabled = isAppDeleteAllowed(disableDelete)

        syncLogger.warn(
            "{}: Skip App Delete list this session: {}",
            unitId,
            appDeleteEnabled
        )

        // The app's list rows for the unit, keyed by collection. reconcileCollectionList updates
        // this map in place with the device's entries and deletions.
        val collectionListItemIds = collectionDao.getCollectionsForUnit(unitId)
        val collectionList = HashMap(collectionListItemIds.associateBy { it.collection })
        val activeCollection = collectionListDao.getActiveCollection(unitId)
        // Filled by reconcileCollectionList with the device's collections, minus those where the
        // app's copy is newer or the collection is deleted.
        val deviceKnownCollections = HashSet<UUID>()
        val resultActiveCollection = reconcileCollectionList(
            request = request,
            unitId = unitId,
            activeCollectionEntity = activeCollection,
            appList = collectionList,
            deviceList = deviceKnownCollections
        )

        // The app list is sent only if some app entry is missing from the device's known set. In
        // that case every entry is sent, not only the missing ones.
        val response = CollectionListWriteResponse(
            status = WriteStatus.SUCCESS,
            list = CollectionList(
                items = if (collectionList.values.any { entity ->
                        !deviceKnownCollections.contains(entity.collection)
                    }
                ) {
                    collectionList.values.mapNotNull { collection ->
                        val editTime = EditTime(
                            collection.metadataPart.editDate,
                            collection.metadataPart.derived
                        )
                        CollectionListItem(
                            uuid = collection.collection,
                            editTime = editTime,
                            removed = collection.isRemoved
                        ).takeUnless { appDeleteEnabled && collection.isRemoved }?.also {
                            syncLogger.warn(
                                "{}: Sending app collection: {}, editTime: {}, isRemoved: {}",
                                unitId,
                                collection.collection,
                                editTime.editDate,
                                collection.isRemoved
                            )
                        }
                    }
                } else {
                    emptyList()
                },
                activeCollection = resultActiveCollection?.let {
                    CollectionList.ActiveCollection(
                        uuid = it.collectionUuid,
                        editTime = EditTime(
                            editDate = it.partHistory.editDate,
                            derived = it.partHistory.derived
                        )
                    )
                }
            )
        )
        syncLogger.warn("{}: Send CollectionListWriteResponse: {}", unitId, response.list)
        return response
    }

    fun onCollectionDataReadRequest(
        request: CollectionDataReadRequest
    ): CollectionReadResponse {
        // Must run first, since it refreshes lastDigestState, which buildReadResponse pages from.
        handleDataReadRequest(request)
        return buildReadResponse(request)
    }

    private fun isAppDeleteAllowed(disableDelete: Boolean) =
        !disableDelete && syncType == SyncType.FULL

    private fun applyCollectionData(request: CollectionDataReadyRequest) {
        // With no collection in the message, the pending queue is left unchanged, so
        // buildNextDataRequest returns the same request again.
        val collectionData = request.collection ?: run {
            syncLogger.warn("No collection")
            return
        }
        val requests = pendingRequests ?: throw IllegalStateException("Null dataRequestList")
        // One transaction id for the collection record and all of its items.
        val transactionId = collectionTransDao.getTransactionTime(
            TransactionKey.CURRENT
        ).toInt()
        val collectUuid = collectionData.uuid

        syncLogger.warn("Collection: {}", collectUuid)

        val editTime = collectionData.metadata?.editTime
        // Built only when metadata is present. Metadata that cannot be converted aborts with
        // IllegalArgumentException.
        val collectionRecord = collectionData.metadata?.let { _ ->
            collectionData.toWaypointRecord(transactionId) ?: throw IllegalArgumentException(
                "Invalid collection metadata"
            )
        }?.also { collect ->
            syncLogger.warn("Name: \"{}\", editTime: {}", collect.name, collect.metadataPart.editDate)
        }

        val dbRecord = collectionDao.getCollectionsByUuids(
            listOf(collectUuid)
        ).firstOrNull()

        // An unknown collection can only be created from metadata in this message. It is inserted,
        // and any list row deferred for it is released from delayedWriter.
        if (dbRecord == null) {
            val recordToInsert = collectionRecord ?: throw IllegalStateException(
                "Collection metadata missing from app AND request message"
            )
            syncLogger.warn("Inserting collection: {}, \"{}\"", recordToInsert.uuid, recordToInsert.name)
            collectionDao.insertCollections(listOf(recordToInsert))
            delayedWriter.removePendingCollectionList(recordToInsert)
        } else if (editTime != null && collectionRecord != null) {
            val collectionDataUpdateResolution = UpdateOperation.resolve(
                editTime,
                dbRecord.metadataPart.editDate,
                dbRecord.metadataPart.derived
            )
            if (collectionDataUpdateResolution == UpdateOperation.Update) {
                syncLogger.warn("Updating collection: {}, \"{}\"", collectionRecord.uuid, collectionRecord.name)
                collectionDao.updateCollection(collectionRecord)
                delayedWriter.removePendingCollectionList(collectionRecord)
            }
        }

        // Items are stored before the pending request is matched. Data nobody requested is still
        // written.
        collectionData.objects?.takeIf { it.items.isNotEmpty() }?.let { objects ->
            objects.items.forEach { collItem ->
                syncLogger.warn(
                    "Collection data: item: {}, editTime: {}, type: {}, isRemoved: {}",
                    collItem.uuid,
                    collItem.editTime?.editDate,
                    collItem.types,
                    collItem.removed
                )
            }

            updateCollectionItems(collectUuid, objects.items, transactionId)
        }

        // Update pending request list
        val matchingRequest = requests.find { it.uuid == collectUuid }
        // Only the first matching request is removed.
        if (matchingRequest != null) {
            requests.remove(matchingRequest)
        } else {
            syncLogger.debug("Received collection data that was not requested: {}", collectUuid)
            return
        }

        var pageParts: Set<CollectionPart> = setOf()
        // For MORE, the follow-up asks for the same parts minus METADATA, so metadata is not
        // fetched again on later pages.
        if (request.status == ReadStatus.MORE) {
            pageParts = matchingRequest.parts.filter {
                it != CollectionPart.METADATA
            }.toSet()
            // A request that asked only for METADATA gets no follow-up even when the device says
            // MORE.
            if (pageParts.isEmpty()) {
                syncLogger.debug(
                    "Request status is READ_STATUS_MORE but part request bit flags are zero for {}",
                    collectUuid
                )
            } else {
                // MORE without a next page start aborts with IllegalArgumentException.
                val nextPageStart = request.nextPageStart ?: throw IllegalArgumentException(
                    "Request status is READ_STATUS_MORE, but next_page_start is missing"
                )

                // Inserted at the head, so the rest of this collection is fetched before any other
                // queued collection. Example: {METADATA, OBJECTS} answered with MORE and next page
                // 20 queues {OBJECTS} starting at 20.
                requests.add(
                    0,
                    CollectionDataRequest(
                        uuid = matchingRequest.uuid,
                        parts = pageParts,
                        pageStart = nextPageStart.toInt()
                    )
                )
            }
        }
    }

    private fun reconcileCollectionList(
        request: CollectionListWriteRequest,
        unitId: UnitId,
        activeCollectionEntity: ActiveCollectionEntity?,
        appList: HashMap<UUID?, CollectionListEntity>,
        deviceList: HashSet<UUID>,
    ): ActiveCollectionEntity? {
        // collectionListChange decides whether the active collection is re-verified at the end.
        // pendingListAdded blocks that check once any list row has been deferred.
        var collectionListChange = false
        var pendingListAdded = false
        // With no list in the message, the stored active collection is returned unchanged.
        val listMessage = request.list ?: return activeCollectionEntity

        val transactionId = collectionTransDao.getTransactionTime(TransactionKey.CURRENT).toInt()
        // The device's active collection is adopted only when the app already has an active row
        // with a collection and UpdateOperation.resolve returns Update. Otherwise the result is
        // null.
        val activeCollectionResult = listMessage.activeCollection?.editTime?.let { editTime ->
            listMessage.activeCollection?.uuid?.let { uuid ->
                syncLogger.warn(
                    "Device: {}, active collection: {}, editTime: {}",
                    unitId,
                    uuid,
                    editTime
                )
                syncLogger.warn(
                    "App: {}, active collection: {}, editTime: {}",
                    unitId,
                    activeCollectionEntity?.collectionUuid,
                    activeCollectionEntity?.partHistory?.editDate
                )
                val deviceActiveUpdateResolution = if (activeCollectionEntity != null) {
                    UpdateOperation.resolve(
                        editTime,
                        activeCollectionEntity.partHistory.editDate,
                        activeCollectionEntity.partHistory.derived
                    )
                } else {
                    null
                }
                if (activeCollectionEntity?.collectionUuid != null && deviceActiveUpdateResolution == UpdateOperation.Update) {
                    ActiveCollectionEntity(
                        unitId = unitId,
                        collectionUuid = uuid,
                        partHistory = PartHistory(
                            editDate = editTime.editDate,
                            derived = editTime.derived,
                            transactionId = transactionId
                        )
                    )
                } else {
                    null
                }
            }
        }

        val insertCollectionIds = ArrayList<UUID>()
        // Every device collection is first treated as known to the device, and it may be removed
        // from that set below.
        listMessage.items.forEach { item ->
            val collectionUuid = item.uuid
            deviceList.add(collectionUuid)

            val editTime = EditTime(
                editDate = item.editTime.editDate,
                derived = item.editTime.derived
            )

            syncLogger.warn(
                "Device collection: {}, editTime: {}, isRemoved: {}",
                collectionUuid,
                editTime.editDate,
                item.removed
            )

            val dbRecord = appList[collectionUuid]
            if (dbRecord != null) {
                // Any result other than Ignore writes the device's row at once and replaces the
                // entry in appList.
                val collectionDataUpdateResolution = UpdateOperation.resolve(
                    editTime,
                    dbRecord.metadataPart.editDate,
                    dbRecord.metadataPart.derived
                )
                if (collectionDataUpdateResolution != UpdateOperation.Ignore) {
                    val listItemDbRecord = CollectionListEntity(
                        collection = collectionUuid,
                        unitId = unitId,
                        isRemoved = item.removed ?: false,
                        metadataPart = PartHistory(
                            editDate = editTime.editDate,
                            transactionId = transactionId,
                            derived = editTime.derived
                        )
                    )
                    collectionListDao.insertCollectionListEntity(
                        listItemDbRecord
                    )
                    collectionListChange = true
                    appList[collectionUuid] = listItemDbRecord
                } else {
                    // When the app's edit date is strictly newer, the collection is dropped from
                    // the device's known set, so the response sends the app list back.
                    if (editTime.editDate.compareTo(dbRecord.metadataPart.editDate) < 0) {
                        deviceList.remove(collectionUuid)
                    }
                }
            } else {
                // A collection the app has no row for is staged in appList and inserted later,
                // after the delete check.
                val listItemDbRecord = CollectionListEntity(
                    collection = collectionUuid,
                    unitId = unitId,
                    isRemoved = item.removed ?: false,
                    metadataPart = PartHistory(
                        editDate = editTime.editDate,
                        transactionId = transactionId,
                        derived = editTime.derived
                    )
                )
                insertCollectionIds.add(collectionUuid)
                appList[collectionUuid] = listItemDbRecord
                collectionListChange = true
            }
        }

        val newActiveCollectionUuid = activeCollectionResult?.collectionUuid

        // Don't insert or set a mapping for collections that have been deleted
        if (insertCollectionIds.isNotEmpty() || newActiveCollectionUuid != null) {
            // New collections and the device's proposed active collection are checked together
            // against the app's collection delete records.
            val combinedCollectionIds = ArrayList<UUID>(insertCollectionIds)
            if (newActiveCollectionUuid != null) {
                combinedCollectionIds.add(newActiveCollectionUuid)
            }

            val collectionsToDelete = deleteDao.getDeletesImmediate(
                combinedCollectionIds,
                DeleteObjectType.COLLECTION
            )
            // A deleted collection is dropped from the inserts and from the device's known set. In
            // appList it is replaced by a removed row dated now with transaction id 0; that row is
            // not written here.
            if (collectionsToDelete.isNotEmpty()) {
                val deletedEditDate = Date()
                collectionsToDelete.forEach { deletedItem ->
                    insertCollectionIds.remove(deletedItem.uuid)
                    deviceList.remove(deletedItem.uuid)

                    appList[deletedItem.uuid] = CollectionListEntity(
                        collection = deletedItem.uuid,
                        unitId = unitId,
                        isRemoved = true,
                        metadataPart = PartHistory(deletedEditDate, 0, false)
                    )
                }
            }
        }

        // Rows are inserted now only for collections that already exist locally.
        if (insertCollectionIds.isNotEmpty()) {
            val collections = collectionDao.getCollectionsByUuids(insertCollectionIds)
            collections.forEach {
                val listItemDbRecord = appList[it.uuid]
                if (listItemDbRecord != null) {
                    collectionListDao.insertCollectionListEntity(listItemDbRecord)
                    insertCollectionIds.remove(it.uuid)
                }
            }

            // Rows for collections not yet stored are deferred to delayedWriter.
            // applyCollectionData releases them when the collection data arrives.
            insertCollectionIds.forEach {
                val listItemDbRecord = appList[it]
                if (listItemDbRecord != null) {
                    delayedWriter.addPendingCollectionList(listItemDbRecord)
                    pendingListAdded = true
                }
            }
        }

        var activeCollectionResultInner = activeCollectionResult

        if (activeCollectionResultInner != null) {
            val collection = appList[activeCollectionResultInner.collectionUuid]

            // Don't set an active collection that is missing or removed
            if (collection == null || collection.isRemoved) {
                // This also drops an active collection that the delete check marked removed above.
                activeCollectionResultInner = null
            }
        }

        // If the current active collection is null, we need to check
        // to see if there is a new active collection.
        if (activeCollectionEntity?.collectionUuid != null) {
            val collection = appList[activeCollectionEntity.collectionUuid]

            // We need to check for a new active collection if the row has
            // been deleted (null collection) or if it has been marked as removed
            if (collection == null || collection.isRemoved) {
                // Setting the flag here requests a re-check of the active collection below.
                collectionListChange = true
            }
        } else {
            // With no current active collection, a re-check is always requested.
            collectionListChange = true
        }

        // A newly adopted active collection is written through delayedWriter. Otherwise the
        // existing row is returned.
        val result = activeCollectionResultInner?.also { activeCollection ->
            delayedWriter.setActiveCollection(activeCollection)
        } ?: activeCollectionEntity
        // Example: no collection adopted, a list row written and nothing deferred gives
        // verifyActiveCollection's result. Any deferred row skips that check and returns the
        // existing active row.
        if (activeCollectionResultInner == null && collectionListChange && !pendingListAdded) {
            return collectionListDao.verifyActiveCollection(unitId)
        }
        return result
    }

    private suspend fun updateCollectionsAndPrepareForResponse(
        request: CollectionDigestRequest
    ) {
        // A missing or empty digest queues nothing, so the write response carries no next page
        // request.
        request.digest ?: return
        if (request.digest?.items?.size == 0) {
            return
        }

        val requests = pendingRequests ?: throw IllegalStateException("Null dataRequestList")
        // Both the stored metadata history and the delete cleanup below use this transaction id.
        val transactionId = collectionTransDao.getTransaction(TransactionKey.CURRENT).toInt()
        val collectionIds = ArrayList<UUID>()

        request.digest!!.items.forEach { collection ->
            val collectionUuid = collection.uuid
            if (collection is CollectionDigest.Item.Deletion) {
                syncLogger.warn("Delete collection {}", collectionUuid)
            } else if (collection is CollectionDigest.Item.Reference) {
                syncLogger.warn(
                    "Write collection: {}, objectsModified: {}, metadataEditTime: {}",
                    collectionUuid,
                    collection.objectsModified,
                    collection.editTime?.editDate
                )
            }
            // Deletions and references alike are collected so that local rows and delete records
            // are fetched in one query each.
            collectionIds.add(collectionUuid)
        }

        val collectionEntities = collectionDao.getCollectionsByUuids(collectionIds)
        val entityMap = collectionEntities.associateBy { it.uuid }
        // Collections the app holds delete records for are skipped below. No data is requested for
        // them, and their device deletion entries are not collected.
        val deletedEntities = deleteDao.getDeletesImmediate(collectionIds, DeleteObjectType.COLLECTION)
        val deletedUuids = deletedEntities.map { it.uuid }.toSet()
        val deletedCollectionUuids = ArrayList<UUID>()

        request.digest!!.items.forEach { digestItem ->
            if (deletedUuids.contains(digestItem.uuid)) return@forEach

            // Device deletions are gathered and passed to deleteDao.deleteDeletes after the loop.
            if (digestItem is CollectionDigest.Item.Deletion) {
                deletedCollectionUuids.add(digestItem.uuid)
            } else {
                val localEntity = entityMap[digestItem.uuid]
                // A collection unknown locally is requested in full, metadata and objects
                // together.
                if (localEntity == null) {
                    val dataRequest = CollectionDataRequest(
                        uuid = digestItem.uuid,
                        parts = setOf(CollectionPart.METADATA, CollectionPart.OBJECTS)
                    )
                    requests.add(dataRequest)
                } else {
                    // Every item that is not a Deletion is cast to Reference, and any other
                    // subtype would throw ClassCastException.
                    val reference = digestItem as CollectionDigest.Item.Reference
                    var requestParts: Set<CollectionPart> = emptySet()
                    if (reference.objectsModified == true) {
                        requestParts = requestParts + CollectionPart.OBJECTS
                    }

                    val remoteEditTime = reference.editTime
                    // Metadata is compared only when the device sends an edit date. Without one,
                    // only objectsModified can trigger a request.
                    if (remoteEditTime?.editDate != null) {
                        val digestResolution = DigestOperation.resolve(
                            remoteEditTime,
                            localEntity.metadataPart.editDate,
                            localEntity.metadataPart.derived,
                            true
                        )

                        // RequestTheirs asks the device for metadata. BumpTransactionID rewrites
                        // the local row with the current transaction id and keeps its name, edit
                        // date and derived flag.
                        if (digestResolution == DigestOperation.RequestTheirs) {
                            requestParts = requestParts + CollectionPart.METADATA
                        } else if (digestResolution == DigestOperation.BumpTransactionID
                            && localEntity.metadataPart.transactionId != transactionId
                        ) {
                            val updatedEntity = CollectionEntity(
                                uuid = localEntity.uuid,
                                name = localEntity.name,
                                metadataPart = PartHistory(
                                    localEntity.metadataPart.editDate,
                                    transactionId,
                                    localEntity.metadataPart.derived
                                )
                            )
                            collectionDao.updateCollection(updatedEntity)
                        }
                    }

                    // References needing nothing are not queued. Queued requests keep the digest
                    // order.
                    if (requestParts.isNotEmpty()) {
                        val dataRequest = CollectionDataRequest(
                            uuid = reference.uuid,
                            parts = requestParts
                        )
                        requests.add(dataRequest)
                    }
                }
            }
        }

        if (deletedCollectionUuids.isNotEmpty()) {
            // Called once, with every device deletion that survived the app-side delete filter,
            // tagged with the current transaction id.
            deleteDao.deleteDeletes(deletedCollectionUuids, transactionId.toLong())
        }
    }
}
