package app.library.di

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.sync.library.device.SyncItemType
import java.util.UUID
import librarydata.LineDataStore

/**
 * These are member extensions, so they can only be called inside the scope of a mapper instance,
 * for example with(mapper).
 */
internal class SyncLibraryMapper(
    private val collectionDao: CollectionLineStore,
    private val lineDataStore: LineDataStore,
) {
    // Mapping functions for Explore Library Sync Service requests
    fun ExploreLibrarySyncService.CollectionDataReadyRequest.getCollectionName(): String? = this.getCollectionData()?.getMetadata()?.getName()
    /**
     * Null when any link in the chain is missing, but 0 for an empty item list.
     */
    fun ExploreLibrarySyncService.CollectionDataReadyRequest.getCollectionItemCount(): Int? = this.getCollectionData()?.getObjects()?.getItems()?.size
    fun ExploreLibrarySyncService.CollectionDataReadyRequest.getCollectionId(): UUID? = getCollectionData()?.getUuid()

    fun ExploreLibrarySyncService.CollectionDataReadRequest.getLineId(): UUID? = getDataRequestDetails()?.getSelection()?.getLineUuid()
    /**
     * Null when the request has no line UUID or the store finds no matching line. Only the first
     * match is used.
     */
    fun ExploreLibrarySyncService.CollectionDataReadRequest.getLineName(): String? {
        val lineUuid = getLineId() ?: return null
        return collectionDao.getCollectionsByUuids(listOf(lineUuid)).firstOrNull()?.getName()
    }
    fun ExploreLibrarySyncService.CollectionDataReadRequest.getLineCount(): Int? {
        val lineUuid = getLineId() ?: return null
        return collectionDao.countObjectsInCollection(lineUuid)
    }

    fun ExploreLibrarySyncService.SyncItemRequest.getItemName(): String? = this.getSyncItem()?.getNameInfo()?.getName()
    /**
     * Missing parts count as 0, so this never returns null. For example, primary 3, secondary 1, 2
     * items and no children give 6.
     */
    fun ExploreLibrarySyncService.SyncItemRequest.getItemCount(): Int? {
        val itemData = this.getSyncItem()?.getItemData();
        val directCount = itemData?.getPrimaryCount()?.getValue() ?: 0;
        val secondaryCount = itemData?.getSecondaryCount()?.getValue() ?: 0;
        val itemCount = itemData?.getItems()?.size ?: 0;
        val childCount = itemData?.getChildren()?.size ?: 0;
        val calculatedCount = directCount + itemCount + secondaryCount + childCount;
        return calculatedCount
    }
    /**
     * Several line types collapse into ActiveLine or NavigationLine. An absent or unlisted type
     * gives null.
     */
    fun ExploreLibrarySyncService.SyncItemRequest.getSyncItemType(): SyncItemType? = when (this.getSyncItem()?.getLineType()) {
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
    fun ExploreLibrarySyncService.SyncItemRequest.getItemId(): UUID? = getSyncItem()?.getUuid()


}
