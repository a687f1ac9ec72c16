/*
 * Drives the waypoint and collection device sync sessions with read requests shaped like the
 * device's, and checks the responses they build from a proxied collection store. Each store proxy
 * answers only the query names its case expects and returns null for anything else. Sessions are
 * built with a delayed writer over the same store, a capability manager without the tester role
 * and stubbed DAOs. The collection cases show how the part selection and the missing reference
 * limit shape the response.
 */
package com.garmin.explore.sync.library.device

import app.device.UnitId
import app.library.entity.CollectionDao
import app.library.entity.CollectionEntity
import app.library.entity.CountDao
import app.library.entity.DeleteDao
import app.library.entity.ImportExportRepository
import app.library.entity.PartHistory
import app.library.entity.TransactionDao
import app.library.entity.WaypointEntity
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.CollectionPart
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.DataRequestDetails
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.PartRequest.PartKey
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.ReadStatus
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.WaypointPart
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.library.datastore.TagEntity
import com.garmin.explore.library.datastore.TagInfo
import com.garmin.explore.sync.logging.SyncLogger
import java.lang.reflect.Proxy
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The waypoint and collection sessions answer the device's read requests from the store. */
class DeviceSyncSubSessionsTest {
    private val unit = UnitId(3u)

    /**
     * Every call goes to answer with the method name and its arguments; a call without arguments
     * passes an empty array, and the default answer is null.
     */
    private inline fun <reified T> fake(noinline answer: (String, Array<Any?>) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        } as T

    /**
     * A collection store whose behaviour each case sets by matching method names.
     */
    private fun store(answer: (String, Array<Any?>) -> Any?) = fake<CollectionLineStore>(answer)

    @Test
    fun waypointReadRequestIsAnsweredFromTheStore() {
        val summit = WaypointEntity(
            UUID.randomUUID(),
            WaypointEntity.DataPart(Date(1000), 12.0, 45.0, 7.0, DbCoordinateSystem.WGS84, "Summit", 3),
            PartHistory(),
            PartHistory(),
            null,
        )
        // Never returned by the store, so the read covers a requested waypoint that does not
        // exist.
        val missing = UUID.randomUUID()
        // Filters by the requested UUID list, so the lookup returns only summit even though
        // missing is also requested.
        val collectionStore = store { name, args ->
            if (name == "getWaypointsByUuids") listOf(summit).filter { it.uuid in (args[0] as List<*>) } else null
        }
        val session = WaypointDeviceSyncSession(
            CollectionDataDelayedWriter(unit, collectionStore, fake<CollectionDao>()),
            DeviceSyncCapabilityManager(false),
            DefaultNames("Waypoint", "Track", "Route", "Course", "Activity"),
            fake<ImportExportRepository>(), collectionStore, fake<CollectionDao>(), fake<TransactionDao>(),
            fake<CountDao>(), fake<DeleteDao>(), fake<SyncLogger>(), null,
        )

        // A single read asks for the DATA part of both the stored waypoint and the missing one.
        val response = session.onDataReadRequest(
            unit,
            ExploreLibrarySyncService.WaypointDataReadRequest(
                ExploreLibrarySyncService.WaypointDataReady(
                    listOf(PartKey(summit.uuid, WaypointPart.DATA), PartKey(missing, WaypointPart.DATA))
                )
            ),
        )

        // A missing item does not fail the read: status stays SUCCESS, and the response holds one
        // entry per requested key in request order, with a null data part for the missing one.
        assertEquals(ReadStatus.SUCCESS, response.status)
        assertEquals(listOf(summit.uuid, missing), response.data.map { it.uuid })
        assertEquals("Summit", response.data[0].dataPart?.name)
        assertNull(response.data[1].dataPart)
    }

    @Test
    fun collectionReadRequestSendsTheStoredMetadata() {
        // PartHistory(Date(5000), 4, false) yields the edit time Date(5000) with derived false,
        // which the metadata's edit time carries.
        val trip = CollectionEntity(UUID.randomUUID(), "Trip", PartHistory(Date(5000), 4, false))
        val collectionStore = store { name, args ->
            if (name == "getCollectionsByUuids") listOf(trip).filter { it.uuid in (args[0] as List<*>) } else null
        }
        val session = CollectionDeviceSyncSession(
            CollectionDataDelayedWriter(unit, collectionStore, fake<CollectionDao>()),
            DeviceSyncCapabilityManager(false), collectionStore, fake<TransactionDao>(), fake<CollectionDao>(),
            fake<DeleteDao>(), fake<SyncLogger>(), ExploreLibrarySyncService.SyncType.FULL, null,
        )

        // Only METADATA is selected, so the response carries the name and edit time and leaves
        // objects null; the last field is 5 here and null in the next case.
        val response = session.onCollectionDataReadRequest(
            ExploreLibrarySyncService.CollectionDataReadRequest(
                0u, 10u,
                DataRequestDetails(DataRequestDetails.CollectionSelection(trip.uuid, setOf(CollectionPart.METADATA)), 0u, null, 5u),
            )
        )

        assertEquals(ReadStatus.SUCCESS, response.status)
        assertEquals(trip.uuid, response.collection?.uuid)
        assertEquals("Trip", response.collection?.metadata?.name)
        assertEquals(ExploreLibrarySyncService.EditTime(Date(5000), false), response.collection?.metadata?.editTime)
        assertNull(response.collection?.objects)
    }

    @Test
    fun collectionReadRequestWithoutMaxRefCountPagesByTheCachedPageSize() {
        val trip = CollectionEntity(UUID.randomUUID(), "Trip", PartHistory(Date(5000), 4, false))
        // Two point tags in trip, each with its own random tagged item.
        val tags = List(2) { TagEntity(trip.uuid, UUID.randomUUID(), TagInfo(PartHistory(Date(6000), 4, false), false, CollectionObjectReference.Type.POINT)) }
        // Both object queries return the same two tags and coordinate systems are empty, so the
        // page content depends only on the tags.
        val collectionStore = store { name, _ ->
            when (name) {
                "getCollectionsByUuids" -> listOf(trip)
                "getObjectsInCollection", "getObjectReferences" -> tags
                "getItemCoordinateSystems" -> emptyList<Any>()
                else -> null
            }
        }
        val session = CollectionDeviceSyncSession(
            CollectionDataDelayedWriter(unit, collectionStore, fake<CollectionDao>()),
            DeviceSyncCapabilityManager(false), collectionStore, fake<TransactionDao>(), fake<CollectionDao>(),
            fake<DeleteDao>(), fake<SyncLogger>(), ExploreLibrarySyncService.SyncType.FULL, null,
        )

        val response = session.onCollectionDataReadRequest(
            ExploreLibrarySyncService.CollectionDataReadRequest(
                0u, 10u,
                DataRequestDetails(DataRequestDetails.CollectionSelection(trip.uuid, setOf(CollectionPart.OBJECTS)), 0u, null, null),
            )
        )

        assertEquals(ReadStatus.SUCCESS, response.status)
        // Both tags fit into that page, so no next page start is given and both tagged items come
        // back in store order.
        assertNull(response.nextPageStart)
        assertEquals(tags.map { it.taggedItem }, response.collection?.objects?.items?.map { it.uuid })
    }
}
