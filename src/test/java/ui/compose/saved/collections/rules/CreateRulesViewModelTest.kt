/*
 * Builds CreateRulesViewModel from real collaborators, then checks how it filters saved items and
 * how it seeds its rule edits. viewModel wires in a CollectionRulesHelper whose rules DAO pairs
 * observeCollection with the given saved rules. It also wires in a device records manager whose
 * DAOs are built from empty lists, and the helper's remaining dependencies come from unused. Each
 * test drives the model's public calls, then idles the main looper so that work the model posted
 * there has run before its flows are read.
 */
package ui.compose.saved.collections.rules

import android.os.Looper
import app.device.UnitId
import app.library.entity.CollectionRulesDao
import com.garmin.account.database.AccessTokenDao
import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.device.sharing.management.devices.ContentProviderDeviceRetriever
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.library.datastore.CollectionRule
import com.garmin.explore.library.datastore.DbCoordinateSystem
import devices.ExploreDeviceRetriever
import devices.ExploreDeviceRetrieverTest.Companion.answering
import devices.ExploreDeviceRetrieverTest.ConnectDevices
import geomath.GeoCoordinateSystem
import geomath.ParcelableGeoPoint2d
import io.reactivex.Observable
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import location.ExploreLocationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sun.misc.Unsafe
import app.library.entity.TransactionDao
import ui.collection.collectionitems.ItemType as LibraryItemType
import ui.compose.saved.library.LibraryItemModel
import ui.compose.util.CollectionRulesHelper
import ui.devices.CombinedExploreDeviceDatabaseRecordsManager

/** The rules page: the rules being edited pick the saved items, and saved rules load as the start. */
@RunWith(RobolectricTestRunner::class)
class CreateRulesViewModelTest {
    /**
     * Robolectric's test application, used for the retriever's content provider access and for the
     * model's resources.
     */
    private val context = RuntimeEnvironment.getApplication()

    // Classes that filtering and loading rules never reach.
    private inline fun <reified T> unused(): T {
        // Unsafe's constructor and getUnsafe are closed to application code, so the singleton is
        // read from its private static field by reflection.
        val field = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }
        // allocateInstance creates the object without running any constructor, so none of T's own
        // dependencies are needed and every field stays at its default value.
        return (field.get(null) as Unsafe).allocateInstance(T::class.java) as T
    }

    /**
     * savedRules, empty by default, is the list the rules DAO pairs with observeCollection; flowOf
     * emits it once and then completes.
     */
    private fun viewModel(savedRules: List<CollectionRule> = emptyList()): CreateRulesViewModel {
        ConnectDevices.install()
        // This one DAO instance feeds both the records manager and the ExploreDeviceRetriever
        // below.
        val registeredDao = answering<RegisteredDeviceDao>("getAll" to emptyList<Any>())
        val devices = CombinedExploreDeviceDatabaseRecordsManager(
            answering<AccessTokenDao>("getAccessTokenMaybe" to Observable.just(emptyList<Any>())),
            registeredDao,
            answering<ExploreDeviceManager>(),
            GcmCacheDevicesDao(answering("observeAllDevices" to Observable.just(emptyList<Any>()))),
            ExploreDeviceRetriever(ContentProviderDeviceRetriever(context), registeredDao),
        )
        val rulesDao = answering<CollectionRulesDao>("observeCollection" to flowOf(savedRules))
        val helper = CollectionRulesHelper(
            answering<CollectionLineStore>(), answering<TransactionDao>(), rulesDao, unused<GcmCacheDevicesDao>(),
            unused<ExploreLocationManager>()
        )
        return CreateRulesViewModel(context.resources, helper, devices)
    }

    /**
     * Each item gets a fresh random UUID, its type's name as its own name, time zero, and a fixed
     * centre at 45°N 7°E in WGS84.
     */
    private fun item(type: LibraryItemType) = LibraryItemModel(
        UUID.randomUUID(), type.name, Date(0), "", 0.0, "", type,
        centerPoint = ParcelableGeoPoint2d(45.0, 7.0, GeoCoordinateSystem.WGS84)
    )

    @Test
    fun anItemTypeRuleKeepsOnlyTheSavedItemsOfThatType() {
        val model = viewModel()
        val waypoint = item(LibraryItemType.WAYPOINT)
        val items = listOf(waypoint, item(LibraryItemType.TRACK))

        // Two ItemType enums meet here: LibraryItemType tags the saved items, while the
        // unqualified ItemType is the one this package's model selects. The rule is switched on,
        // limited to waypoints, then applied to one waypoint and one track.
        model.toggleRule(CollectionRuleType.ITEM_TYPE)
        model.updateItemTypesStates(ItemType.WAYPOINT)
        model.applyRules(items)
        // Running the main looper's queued work lets the filtered result reach filterListFlow
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle()

        // The track is dropped and the kept item equals the input waypoint, random UUID included.
        assertEquals(listOf(waypoint), model.filterListFlow.value)
    }

    @Test
    fun savedRulesAreTheStartingEditsUntilADeviceIsToggled() = runBlocking {
        // Any fixed UUID works, as long as the saved rules and the initialize call share it.
        val collection = UUID(9, 9)
        val model = viewModel(
            listOf(
                CollectionRule.DeviceRule(collection, setOf(5L)),
                CollectionRule.ItemTypes(collection, setOf(CollectionObjectReference.Type.POINT))
            )
        )
        // Loading reads the saved rules for this collection: a device rule holding unit 5 and an
        // item-type rule holding points.
        model.initializeCollectionRules(collection)
        shadowOf(Looper.getMainLooper()).idle()

        // The device rule stores unit IDs as Longs, so unit 5 appears as 5L here, while the
        // selection call below takes UnitId(5u).
        assertEquals(setOf(5L), (model.ruleStatesFlow.value[CollectionRuleType.DEVICE] as CollectionRule.DeviceRule).unitIds)
        // With the edits equal to what was saved, Done stays off.
        assertFalse(model.isDoneButtonEnabled().first())

        // Unit 5 is already in the saved rule, so toggling it moves the edits away from the saved
        // rules and Done turns on.
        model.updateSelectedDevices(UnitId(5u))
        assertTrue(model.isDoneButtonEnabled().first())
    }

    @Test
    fun aSavedLocationRuleIsAStartingEdit() = runBlocking {
        val collection = UUID(9, 9)
        // The rule is passed back unchanged; the test needs only the exact value, not what each
        // number means.
        val location = CollectionRule.Location(collection, 1.0, 2.0, 0.0, 3.0, DbCoordinateSystem.WGS84)
        val model = viewModel(listOf(location))
        model.initializeCollectionRules(collection)
        shadowOf(Looper.getMainLooper()).idle()

        // The location state is the saved rule itself, equal field for field, and with nothing
        // edited Done stays off.
        assertEquals(location, model.ruleStatesFlow.value[CollectionRuleType.LOCATION])
        assertFalse(model.isDoneButtonEnabled().first())
    }
}
