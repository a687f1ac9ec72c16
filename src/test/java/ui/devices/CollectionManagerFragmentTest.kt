/*
 * Seeds an account, one registered unit and two collections, then walks the main activity from the
 * Devices tab to the unit's device page and its Collections page. It checks the page's sync
 * choice, primary collection and switches, and checks that each change lands in the collection
 * DAO. JUnit makes a fresh instance for each test, so each test seeds and launches once. A second
 * openSyncSettings call in the same test reuses the activity and starts from the device page. idle
 * waits by polling, returns quietly on timeout, and the test asserts afterwards.
 */
package ui.devices

import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.device.UnitId
import app.injection.ComponentProvider
import app.library.entity.CollectionEntity
import app.library.entity.WellKnownUuids
import application.AndroidProcessRunner
import com.garmin.account.database.AccessTokenEntity
import com.garmin.account.database.CustomerInfoEntity
import com.garmin.account.database.RegisteredDevice
import com.garmin.android.apps.explore.R
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import map.MapEngineService
import map.download.MapDownloadService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sync.SyncSchedulerAndroidService
import ui.MainActivity
import ui.accountdetails.DeveloperSettingsFragment
import ui.devices.activecollection.ActiveCollectionListFragment

/**
 * A registered unit's sync settings, opened from its device page's Collections: everything or the selected collections,
 * the primary collection and a switch for each of the unit's collections.
 */
@RunWith(AndroidProcessRunner::class)
class CollectionManagerFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The app's component is used both to inject DAOs and to reach the data store.
     */
    private val component = (app as ComponentProvider).component
    private val unit = UnitId(3_000_456u)
    private val ridge = CollectionEntity(name = "Ridge huts")
    private val lake = CollectionEntity(name = "Lake camps")
    /**
     * A fragment is created only to be injected, and its collection DAO is borrowed for the
     * seeding and assertions.
     */
    private val collectionDao = CollectionManagerFragment().also(component::inject).collectionDao
    private lateinit var host: NavHostFragment

    /** The account's unit with the library and two collections, both going to the unit, Ridge huts its primary one. */
    private fun seed() = runBlocking(Dispatchers.IO) {
        // One customer id links the access token, the customer info and the registered device.
        val customer = UUID.randomUUID()
        DeveloperSettingsFragment().also(component::inject).accessTokenDao.replaceAccessTokenAndCustomerInfo(
            AccessTokenEntity(customer, "token", false, 3_600, "refresh", null, false, "scope", "Bearer", Date(), 0),
            CustomerInfoEntity(customer, true, Date(1_000), "Walker", "Ann", "Ann Walker", "Walker", null, null, null, null, null, "user", "ann", 3),
        )
        DeviceInfoFragment().also(component::inject).registeredDeviceDao.insertDevices(
            listOf(RegisteredDevice(customerId = customer, productName = "Handheld", deviceId = "9001", unitId = unit, nickname = "Trail unit"))
        )
        // The firstUuid collection with an empty name is inserted with the others; the Everything
        // test expects it to become the unit's active collection.
        component.getDataStore().insertCollections(listOf(CollectionEntity(WellKnownUuids.firstUuid, ""), ridge, lake))
        // Both collections are listed for the unit as not removed, which is why both switches
        // start checked.
        listOf(ridge, lake).forEach { collectionDao.updateCollectionListEntity(unit, it.uuid, isRemoved = false).blockingAwait() }
        // Ridge huts becomes the unit's active collection, shown as primary.
        collectionDao.setActiveCollection(unit, ridge.uuid).blockingAwait()
    }

    /**
     * Up to 60 rounds of a 100 ms looper advance and a 50 ms sleep. Returning without the
     * condition met is not a failure, so callers assert after it.
     */
    private fun idle(until: () -> Boolean) {
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            if (until()) return
            Thread.sleep(50)
        }
    }

    private fun top() = host.childFragmentManager.primaryNavigationFragment

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** Opens the Devices tab, the unit's row, then its page's Collections item, and waits for the page's rows. */
    private fun openSyncSettings(): CollectionManagerFragment {
        // Only the first call seeds and launches. A later call expects the unit's device page back
        // on top, as after Up from the Collections page.
        if (!::host.isInitialized) {
            seed()
            listOf(SyncSchedulerAndroidService::class.java, MapEngineService::class.java, MapDownloadService::class.java)
                .forEach { shadowOf(app).declareComponentUnbindable(ComponentName(app, it)) }
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            host = main.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
            main.findViewById<View>(R.id.devices).performClick()
            val list = { top()?.view?.findViewById<RecyclerView>(R.id.device_list) }
            idle { list()?.texts().orEmpty().contains("Trail unit") }
            // Clicks the device list child whose texts include the unit's nickname.
            list()!!.let { rv -> (0 until rv.childCount).map(rv::getChildAt).first { it.texts().contains("Trail unit") } }.performClick()
        }
        idle { (top() as? DeviceInfoFragment)?.view?.texts().orEmpty().contains("Trail unit") }
        // The device page's Collections toolbar item opens the sync settings page.
        top()!!.requireView().findViewById<Toolbar>(R.id.device_info_toolbar).menu.performIdentifierAction(R.id.menuItemCollections, 0)
        idle { (top() as? CollectionManagerFragment)?.view?.texts().orEmpty().contains("Ridge huts") }
        return top() as CollectionManagerFragment
    }

    /** The page's switch row of the collection [name], scrolled into the list. */
    private fun CollectionManagerFragment.row(name: String): View? {
        val list = requireView().findViewById<RecyclerView>(R.id.listView)
        // The position comes from the adapter's list by collection name, skipping items that are
        // not collections.
        val position = deviceCollectionAdapter.currentList.indexOfFirst {
            it is DeviceCollectionAdapter.CollectionItem.Collection && it.collectionItemModel.collectionName == name
        }
        // Scrolling and idling bind the row, since findViewHolderForAdapterPosition returns null
        // for a row that was never laid out.
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(position)?.itemView
    }

    private fun CollectionManagerFragment.primary() =
        requireView().findViewById<TextView>(R.id.device_info_active_collection_title).text.toString()

    /** The toolbar's Up button. */
    private fun up(toolbar: Toolbar) = (0 until toolbar.childCount).map(toolbar::getChildAt)
        .single { it.contentDescription == toolbar.navigationContentDescription }.performClick()

    @Test
    fun theDevicePagesCollectionsShowTheUnitsSyncSettingsAndKeepASwitchedOffCollection() {
        val page = openSyncSettings()
        val view = page.requireView()
        assertEquals("Everything", view.findViewById<RadioButton>(R.id.sync_all_button).text.toString())
        // The seed listed collections for the unit, so the page starts on the selected-collections
        // choice.
        assertTrue(view.findViewById<RadioButton>(R.id.sync_selected_button).isChecked)
        assertEquals("Ridge huts", page.primary())
        for (name in listOf("Ridge huts", "Lake camps")) {
            val row = page.row(name)!!
            assertEquals(name, row.findViewById<TextView>(R.id.collection_text).text.toString())
            assertTrue(name, row.findViewById<Switch>(R.id.collection_switch).isChecked)
        }

        // Switching Lake camps off must mark its unit entry as removed, not delete it; the lambda
        // reads that flag from the DAO.
        page.row("Lake camps")!!.findViewById<Switch>(R.id.collection_switch).performClick()
        val lakeRemoved = { runBlocking { collectionDao.getCollectionListByUnitIdSuspend(unit) }.single { it.first.collection == lake.uuid }.first.isRemoved }
        idle(lakeRemoved)
        assertTrue(lakeRemoved())

        // Up goes back to the device page, and reopening reads the page afresh from stored state.
        up(view.findViewById(R.id.toolbar))
        val reopened = openSyncSettings()
        // The switched-off state persists, and Ridge huts is left on.
        assertFalse(reopened.row("Lake camps")!!.findViewById<Switch>(R.id.collection_switch).isChecked)
        assertTrue(reopened.row("Ridge huts")!!.findViewById<Switch>(R.id.collection_switch).isChecked)
    }

    @Test
    fun everythingMakesTheLibraryTheUnitsActiveCollection() {
        // Choosing Everything must make the firstUuid collection the unit's active one.
        openSyncSettings().requireView().findViewById<View>(R.id.sync_all_button).performClick()
        // Null while the unit has no active collection.
        val active = { runBlocking(Dispatchers.IO) { collectionDao.getActiveCollection(unit) }?.collectionUuid }
        idle { active() == WellKnownUuids.firstUuid }
        assertEquals(WellKnownUuids.firstUuid, active())
    }

    @Test
    fun thePrimaryCollectionRowOpensTheChooserAndThePickedCollectionShowsAsPrimary() {
        // The primary collection row opens the chooser list of the unit's collections.
        openSyncSettings().requireView().findViewById<View>(R.id.deviceInfoActiveCollection).performClick()
        val chooser = { (top() as? ActiveCollectionListFragment)?.view?.findViewById<RecyclerView>(R.id.collectionList) }
        idle { chooser()?.texts().orEmpty().contains("Lake camps") }
        (0 until chooser()!!.childCount).map(chooser()!!::getChildAt).single { it.texts().contains("Lake camps") }
            .findViewById<View>(R.id.button).performClick()
        // Waits until the DAO shows Lake camps as the unit's active collection.
        idle { runBlocking(Dispatchers.IO) { collectionDao.getActiveCollection(unit) }?.collectionUuid == lake.uuid }

        up(top()!!.requireView().findViewById(R.id.activeCollectionToolbar))
        // After Up, waits until the page has a view and its primary title has updated, since it
        // rebinds asynchronously.
        idle { (top() as? CollectionManagerFragment)?.takeIf { it.view != null }?.primary() == "Lake camps" }
        assertEquals("Lake camps", (top() as CollectionManagerFragment).primary())
    }
}
