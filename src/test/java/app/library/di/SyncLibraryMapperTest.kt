/*
 * Checks the repository that LibraryRepositoryFactory builds from a collection store and a line
 * store, reading ids, names, counts and item types out of sync service requests. Both stores are
 * dynamic proxies. The collection store answers just the two calls listed in its handler, and the
 * line store throws on any call, so reaching an unexpected method fails with its name. Ready
 * requests carry their own name and count, while read requests only name a collection, so their
 * name and count come from the store.
 */
package app.library.di

import app.library.entity.CollectionEntity
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.CollectionData
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.CollectionPart
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.DataRequestDetails
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.LineDataReadyRequest
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.sync.library.device.SyncItemType
import java.lang.reflect.Proxy
import java.util.UUID
import librarydata.LineDataStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class SyncLibraryMapperTest {

    /**
     * Random on each run; the store proxy answers only for this id and treats any other as
     * unknown.
     */
    private val collectionUuid = UUID.randomUUID()

    /**
     * getCollectionsByUuids returns one entity named "Hunt" when the requested list contains the
     * id and an empty list otherwise; countObjectsInCollection returns 4 for the id and 0 for any
     * other.
     */
    private val store = Proxy.newProxyInstance(
        CollectionLineStore::class.java.classLoader, arrayOf(CollectionLineStore::class.java)
    ) { _, method, args ->
        when (method.name) {
            "getCollectionsByUuids" ->
                if ((args[0] as List<*>).contains(collectionUuid)) listOf(CollectionEntity(uuid = collectionUuid, name = "Hunt")) else emptyList()
            "countObjectsInCollection" -> if (args[0] == collectionUuid) 4 else 0
            else -> error("not used: ${method.name}")
        }
    } as CollectionLineStore

    private val unusedLines = Proxy.newProxyInstance(
        LineDataStore::class.java.classLoader, arrayOf(LineDataStore::class.java)
    ) { _, _, _ -> error("not used") } as LineDataStore

    private val mapper = LibraryRepositoryFactory.provideRepository(store, unusedLines)

    @Test
    fun collectionRequestsReportTheCollectionsIdNameAndCount() {
        val item = CollectionData.CollectionObjects.CollectionObjectItem(UUID.randomUUID(), null, false, ExploreLibrarySyncService.ItemDataTypes.POINT)
        val ready = ExploreLibrarySyncService.CollectionDataReadyRequest(
            ExploreLibrarySyncService.ReadStatus.SUCCESS, null,
            CollectionData(collectionUuid, CollectionData.CollectionMetadata(null, "Camp"), CollectionData.CollectionObjects(listOf(item, item))),
        )
        // The id and the name come from the request itself: "Camp", not the stored "Hunt".
        assertEquals(collectionUuid, mapper.getCollectionId(ready))
        assertEquals("Camp", mapper.getCollectionName(ready))
        // The count is the size of the objects list; the same item listed twice counts as 2, so
        // duplicates are not merged.
        assertEquals(2, mapper.getCollectionItemCount(ready))
        // Without the objects part there is no count, not a count of 0.
        assertNull(mapper.getCollectionItemCount(ready.copy(collection = ready.collection!!.copy(objects = null))))

        // A read request names the stored collection and counts its stored objects.
        val read = ExploreLibrarySyncService.CollectionDataReadRequest(
            null, null, DataRequestDetails(DataRequestDetails.CollectionSelection(collectionUuid, setOf(CollectionPart.OBJECTS)), null, null, null),
        )
        // The read request carries no name or count, so "Hunt" and 4 come from the store proxy.
        assertEquals("Hunt", mapper.getLineName(read))
        assertEquals(4, mapper.getLineCount(read))
        // Without details there is no selection to look up, and the name is null.
        assertNull(mapper.getLineName(read.copy(details = null)))
    }

    @Test
    fun lineDataReadyRequestCountsEveryPartAndCollapsesLineTypes() {
        val request = LineDataReadyRequest(
            LineDataReadyRequest.SyncItem(
                collectionUuid, ExploreLibrarySyncService.LineType.TRACBACK, LineDataReadyRequest.NameInfo("Back"),
                LineDataReadyRequest.ItemData(LineDataReadyRequest.Count(3), null, listOf(1, 2), emptyList<Any>()),
            )
        )
        assertEquals("Back", mapper.getItemName(request))
        // 5 is the Count of 3 plus the two entries of the list; the null part and the empty list
        // add nothing.
        assertEquals(5, mapper.getItemCount(request))
        // TRACBACK is read as NavigationLine and TRACKING_EVENT as ActiveLine, so different line
        // types can share one sync item type.
        assertEquals(SyncItemType.NavigationLine, mapper.getSyncItemType(request))
        assertEquals(SyncItemType.ActiveLine, mapper.getSyncItemType(
            LineDataReadyRequest(request.syncItem!!.copy(lineType = ExploreLibrarySyncService.LineType.TRACKING_EVENT))))
        // With no sync item the count falls back to 0, while the type is null.
        assertEquals(0, mapper.getItemCount(LineDataReadyRequest(null)))
        assertNull(mapper.getSyncItemType(LineDataReadyRequest(null)))
    }
}
