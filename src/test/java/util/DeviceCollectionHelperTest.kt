/*
 * Tests DeviceCollectionHelper against reflection proxies of its device manager, DAOs and
 * collection store. Each proxy answers only the members named in its map, and a call to any other
 * member throws NoSuchElementException from getValue. The first test adds a GCJ02 waypoint and
 * reads what the helper produced from the tags the fake store collected in inserted. The second
 * test checks that no dialog is offered when the one paired unit has no active collection. Both
 * pass Unconfined dispatchers, so the helper's coroutine work starts on the runBlocking thread.
 */
package util

import app.device.UnitId
import com.f2prateek.rx.preferences2.RxSharedPreferences
import app.explore.ExploreDevice
import app.library.entity.ActiveCollectionEntity
import app.library.entity.CollectionDao
import app.library.entity.CollectionEntity
import app.library.entity.ExploreSyncDao
import app.library.entity.PartHistory
import app.library.entity.TransactionDao
import com.garmin.device.pairing.GarminDeviceType
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.SyncCapability
import com.garmin.explore.deviceinteraction.adapter.ConnectionStatus
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.library.datastore.TagEntity
import geomath.GeoCoordinateSystem
import geomath.ParcelableGeoPoint2d
import java.lang.reflect.Proxy
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.waypoint.WaypointDetailsModel

@RunWith(RobolectricTestRunner::class)
class DeviceCollectionHelperTest {
    /** An implementation of [T] that answers each called member from [answers] by its name. */
    private inline fun <reified T> fake(answers: Map<String, (Array<Any?>) -> Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            answers.getValue(m.name)(args ?: emptyArray())
        } as T

    /**
     * The only collection the fake store returns; its uuid is also what every active-collection
     * answer points to, so an inserted tag must carry it.
     */
    private val collection = CollectionEntity(name = "Trip")
    /**
     * Filled by the fake insertTagsSuspend answer, so this list is the only place the test reads
     * the helper's output.
     */
    private val inserted = mutableListOf<TagEntity>()

    /**
     * The unit number becomes both the UnitId and the last digit of the address: 3u gives
     * "00:00:00:00:00:03".
     */
    private fun device(unit: UInt, status: ConnectionStatus) = ExploreDevice(
        "00:00:00:00:00:0$unit", "unit $unit", GarminDeviceType.values().first(), status, true, "", UnitId(unit)
    )

    @Test
    fun tagsAGcjWaypointIntoTheActiveCollectionOfEachConnectedCapableDevice() = runBlocking {
        // Units 1 and 2 are connected and unit 3 is not; the sync DAO below lists GCJ02 only for
        // unit 1, so one tag is expected in total.
        val devices = setOf(
            device(1u, ConnectionStatus.CONNECTED), device(2u, ConnectionStatus.CONNECTED),
            device(3u, ConnectionStatus.DISCONNECTED)
        )
        // The active-collection answer builds an entry for whatever UnitId it is asked about, so
        // every asked unit points to the same collection; capabilities come from the sync DAO
        // member named "unregister", and the transaction time 42 should reappear as the tag's
        // transactionId.
        val helper = DeviceCollectionHelper(
            fake<ExploreDeviceManager>(mapOf("getAllDevices" to { _ -> devices })),
            fake<CollectionDao>(mapOf("loadActiveCollectionUuid" to { a -> ActiveCollectionEntity(a[0] as UnitId, collection.uuid, PartHistory()) })),
            fake<CollectionLineStore>(mapOf(
                "getCollectionSuspend" to { _ -> collection },
                "insertTagsSuspend" to { a -> @Suppress("UNCHECKED_CAST") inserted.addAll(a[0] as List<TagEntity>); Unit },
            )),
            fake<ExploreSyncDao>(mapOf("unregister" to { a ->
                if (a[0] == UnitId(1u)) listOf(SyncCapability.GCJ02) else emptyList<SyncCapability>()
            })),
            fake<TransactionDao>(mapOf("getTransactionTime" to { _ -> 42L })),
            AddToCollectionPrompt(RxSharedPreferences.create(RuntimeEnvironment.getApplication().getSharedPreferences("t", 0))),
            CoroutineDispatcherProvider(Dispatchers.Unconfined, Dispatchers.Unconfined),
        )
        // The point is given in GCJ02, which is the capability only unit 1 reports.
        val waypoint = WaypointDetailsModel(
            waypointUuid = UUID.randomUUID(),
            waypointPoint = ParcelableGeoPoint2d(39.9, 116.4, GeoCoordinateSystem.GCJ02),
        )

        helper.addItemToDevicesActiveCollections(waypoint)

        // single() fails unless exactly one tag arrived, which rules out a tag for unit 2 (no
        // capability) or unit 3 (disconnected).
        val tag = inserted.single()
        assertEquals(collection.uuid, tag.collection)
        assertEquals(waypoint.waypointUuid, tag.taggedItem)
        // 42 is the value the fake getTransactionTime returned.
        assertEquals(42, tag.info.part.transactionId)
        assertEquals(false, tag.info.isRemovedFromCollection)
        // A waypoint is tagged with the POINT object type.
        assertEquals(CollectionObjectReference.Type.POINT, tag.info.objectType)
    }

    @Test
    fun noAddToDeviceCollectionDialogForAPairedUnitWithNoActiveCollection() = runBlocking {
        // Only getPairedAddresses and loadActiveCollectionUuid are answered, and the latter
        // returns null; the store and the other DAOs have empty maps, so any call on them throws.
        val helper = DeviceCollectionHelper(
            fake<ExploreDeviceManager>(mapOf("getPairedAddresses" to { _ -> setOf(UnitId(1u)) })),
            fake<CollectionDao>(mapOf("loadActiveCollectionUuid" to { _ -> null })),
            fake<CollectionLineStore>(emptyMap()), fake<ExploreSyncDao>(emptyMap()), fake<TransactionDao>(emptyMap()),
            AddToCollectionPrompt(RxSharedPreferences.create(RuntimeEnvironment.getApplication().getSharedPreferences("t", 0))),
            CoroutineDispatcherProvider(Dispatchers.Unconfined, Dispatchers.Unconfined),
        )
        val waypoint = WaypointDetailsModel(waypointUuid = UUID.randomUUID(), waypointPoint = ParcelableGeoPoint2d(45.5, -122.6, GeoCoordinateSystem.WGS84))

        // With no active collection for unit 1, the helper answers false.
        assertEquals(false, helper.shouldShowAddToDeviceCollectionDialog(waypoint))
    }
}
