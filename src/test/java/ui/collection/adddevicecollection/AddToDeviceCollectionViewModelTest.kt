/*
 * Drives AddToDeviceCollectionViewModel, built through its factory, against a real
 * DeviceCollectionHelper and AddToCollectionPrompt whose data sources are proxy fakes. The test
 * sets a waypoint and observes the message LiveData. It then answers No, Yes and
 * NoAndDoNotAskAgain in turn, checking what was tagged and whether the prompt stays enabled.
 * Unconfined dispatchers run the helper's coroutines on the calling thread, so effects can be
 * asserted right after each call.
 */
package ui.collection.adddevicecollection

import app.device.UnitId
import app.explore.ExploreDevice
import app.library.entity.ActiveCollectionEntity
import app.library.entity.CollectionDao
import app.library.entity.CollectionEntity
import app.library.entity.ExploreSyncDao
import app.library.entity.PartHistory
import app.library.entity.TransactionDao
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.device.pairing.GarminDeviceType
import com.garmin.explore.deviceinteraction.adapter.ConnectionStatus
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.TagEntity
import geomath.GeoCoordinateSystem
import geomath.ParcelableGeoPoint2d
import java.lang.reflect.Proxy
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import ui.waypoint.WaypointDetailsModel
import util.AddToCollectionPrompt
import util.CoroutineDispatcherProvider
import util.DeviceCollectionHelper

@RunWith(RobolectricTestRunner::class)
class AddToDeviceCollectionViewModelTest {
    /**
     * Each interface call looks up its method name in answers and runs that lambda on the
     * arguments; getValue throws for any method that isn't listed, so an unexpected call fails the
     * test.
     */
    private inline fun <reified T> fake(answers: Map<String, (Array<Any?>) -> Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            answers.getValue(m.name)(args ?: emptyArray())
        } as T

    @Test
    fun promptNamesTheDeviceCollectionAndItsAnswersAddTheWaypointOrStopAsking() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val collection = CollectionEntity(name = "Trip")
        val inserted = mutableListOf<TagEntity>()
        // The single connected device the fake manager returns from getAllDevices.
        val device = ExploreDevice("00:00:00:00:00:01", "unit 1", GarminDeviceType.values().first(), ConnectionStatus.CONNECTED, true, "", UnitId(1u))
        val prompt = AddToCollectionPrompt(RxSharedPreferences.create(context.getSharedPreferences("prompt", 0)))
        val dispatchers = CoroutineDispatcherProvider(Dispatchers.Unconfined, Dispatchers.Unconfined)
        // loadActiveCollectionUuid answers for any UnitId with Trip's uuid, so the device's active
        // collection is Trip; insertTagsSuspend collects the tags into inserted for the later
        // checks.
        val helper = DeviceCollectionHelper(
            fake<ExploreDeviceManager>(mapOf("getAllDevices" to { _ -> setOf(device) })),
            fake<CollectionDao>(mapOf("loadActiveCollectionUuid" to { a -> ActiveCollectionEntity(a[0] as UnitId, collection.uuid, PartHistory()) })),
            fake<CollectionLineStore>(mapOf(
                "getCollectionSuspend" to { _ -> collection },
                "insertTagsSuspend" to { a -> @Suppress("UNCHECKED_CAST") inserted.addAll(a[0] as List<TagEntity>); Unit },
            )),
            fake<ExploreSyncDao>(mapOf("unregister" to { _ -> emptyList<Any>() })),
            fake<TransactionDao>(mapOf("getTransactionTime" to { _ -> 7L })),
            prompt,
            dispatchers,
        )
        val viewModel = AddToDeviceCollectionViewModelFactory(helper, dispatchers, prompt, context)
            .createViewModelFactory().create(AddToDeviceCollectionViewModel::class.java)
        val waypoint = WaypointDetailsModel(
            waypointUuid = UUID.randomUUID(),
            waypointPoint = ParcelableGeoPoint2d(45.0, 7.0, GeoCoordinateSystem.WGS84),
        )
        val messages = mutableListOf<String>()

        viewModel.setWaypointItem(waypoint)
        // Observed after setWaypointItem, and the main looper is idled so queued LiveData updates
        // are delivered before the answers.
        viewModel.messageLiveData.observeForever { messages.add(it) }
        shadowOf(Looper.getMainLooper()).idle()
        // No adds nothing and leaves the prompt enabled.
        viewModel.handleChoice(AddToDeviceCollectionUserChoice.No)
        assertTrue(inserted.isEmpty())
        assertTrue(prompt.isPromptEnabled)
        viewModel.handleChoice(AddToDeviceCollectionUserChoice.Yes)
        viewModel.handleChoice(AddToDeviceCollectionUserChoice.NoAndDoNotAskAgain)

        // Across the three answers exactly one message arrives, naming the device and its
        // collection.
        assertEquals(listOf("Add Waypoint to ${device.displayName}: Trip"), messages)
        // Only the Yes answer tagged anything, and its single tag points at the waypoint.
        assertEquals(waypoint.waypointUuid, inserted.single().taggedItem)
        // NoAndDoNotAskAgain turns the stored prompt setting off.
        assertFalse(prompt.isPromptEnabled)
    }
}
