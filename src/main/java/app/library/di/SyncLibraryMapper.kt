/*
 * Pulls display names, ids and item counts out of three kinds of sync service requests:
 * collection-ready, collection-read and line-ready. Collection-ready and line-ready values come
 * straight from the request payload. A collection-read request carries only the selected UUID, so
 * its name and count are fetched from the collection store. Each getter returns null when a field
 * it needs is missing, except the line-ready item count, which falls back to zero.
 */
package app.library.di

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.sync.library.device.SyncItemType
import java.util.UUID
import librarydata.LineDataStore

/**
 * Reads the names, ids and counts of the device's sync requests for the sync status reports.
 */
class SyncLibraryMapper(
    private val collectionDao: CollectionLineStore,
    private val lineDataStore: LineDataStore,
) {
    // Mapping functions for Explore Library Sync Service requests
    fun getCollectionName(request: ExploreLibrarySyncService.CollectionDataReadyRequest): String? = request.collection?.metadata?.name
    /**
     * Gives 0 for an empty item list but null when the collection or its list is absent.
     */
    fun getCollectionItemCount(request: ExploreLibrarySyncService.CollectionDataReadyRequest): Int? = request.collection?.objects?.items?.size
    fun getCollectionId(request: ExploreLibrarySyncService.CollectionDataReadyRequest): UUID? = request.collection?.uuid

    fun getLineId(request: ExploreLibrarySyncService.CollectionDataReadRequest): UUID? = request.details?.selection?.uuid
    fun getLineName(request: ExploreLibrarySyncService.CollectionDataReadRequest): String? {
        val lineUuid = getLineId(request) ?: return null
        // Queries a single UUID and takes the first result, so the name is null when the store has
        // no collection with that id.
        return collectionDao.getCollectionsByUuids(listOf(lineUuid)).firstOrNull()?.name
    }
    fun getLineCount(request: ExploreLibrarySyncService.CollectionDataReadRequest): Int? {
        val lineUuid = getLineId(request) ?: return null
        // Here the count comes from the store rather than from the request payload.
        return collectionDao.countObjectsInCollection(lineUuid)
    }

    fun getItemName(request: ExploreLibrarySyncService.LineDataReadyRequest): String? = request.syncItem?.nameInfo?.name
    fun getItemCount(request: ExploreLibrarySyncService.LineDataReadyRequest): Int? {
        val itemData = request.syncItem?.itemData;
        val directCount = itemData?.primaryCount?.value ?: 0;
        val secondaryCount = itemData?.secondaryCount?.value ?: 0;
        val itemCount = itemData?.items?.size ?: 0;
        val childCount = itemData?.children?.size ?: 0;
        // Adds four counts and treats each missing one as 0. For example, primary 2, secondary 1,
        // three items and no children gives 6. A request with no item data gives 0, never null.
        val calculatedCount = directCount + itemCount + secondaryCount + childCount;
        return calculatedCount
    }
    /**
     * Several line types collapse into one kind. Current recordings and tracking events become
     * ActiveLine, and tracback, goto course, goto bearing and on-road routes become
     * NavigationLine. Any unlisted or missing type gives null.
     */
    fun getSyncItemType(request: ExploreLibrarySyncService.LineDataReadyRequest): SyncItemType? = when (request.syncItem?.lineType) {
        ExploreLibrarySyncService.LineType.TRACK -> SyncItemType.Track
        ExploreLibrarySyncService.LineType.ROUTE -> SyncItemType.Route
        ExploreLibrarySyncService.LineType.ACTIVITY -> SyncItemType.Activity
        ExploreLibrarySyncService.LineType.COURSE -> SyncItemType.Course
        ExploreLibrarySyncService.LineType.CURRENT_RECORDING -> SyncItemType.ActiveLine
        ExploreLibrarySyncService.LineType.TRACKING_EVENT -> SyncItemType.ActiveLine
        ExploreLibrarySyncService.LineType.TRACBACK -> SyncItemType.NavigationLine
        ExploreLibrarySyncService.LineType.GOTO_COURSE -> SyncItemType.NavigationLine
        ExploreLibrarySyncService.LineType.GOTO_BEARING -> SyncItemType.NavigationLine
        ExploreLibrarySyncService.LineType.ON_ROAD_ROUTE -> SyncItemType.NavigationLine
        else -> null
    }
    fun getItemId(request: ExploreLibrarySyncService.LineDataReadyRequest): UUID? = request.syncItem?.uuid


}
