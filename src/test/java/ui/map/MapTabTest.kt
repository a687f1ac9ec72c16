/*
 * Drives the full MainActivity under AndroidProcessRunner and checks the bottom tabs, the map's
 * buttons and add menu, a map tap, the search sheet, the data-fields setting and the pairing
 * prompt, all through the navigation host's primary fragment. start() makes the sync, map engine
 * and map download services unbindable, builds and resumes the activity, drains the main looper
 * and returns the single NavHostFragment. Work that finishes off the main thread is awaited by
 * polling. waitUntil advances the main looper and sleeps until a condition holds, failing with
 * every text on screen, which texts() collects.
 */
package ui.map

import android.content.ComponentName
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.device.UnitId
import app.injection.ComponentProvider
import app.library.entity.PartHistory
import app.library.entity.WaypointEntity
import application.AndroidProcessRunner
import com.garmin.android.apps.explore.R
import com.garmin.device.pairing.database.PairingDatabaseProvider
import com.garmin.explore.devicedefs.pairing.DeviceCategories
import com.garmin.explore.devicedefs.pairing.DeviceConnectionType
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.google.android.material.tabs.TabLayout
import device.pairing.IndividualDeviceRecord
import java.time.Duration
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import map.MapEngineService
import map.download.MapDownloadService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sync.SyncSchedulerAndroidService
import ui.MainActivity
import ui.accountdetails.AccountDetailsFragment
import ui.collection.collectionitems.CollectionItemsFragment
import ui.devices.DevicesFragment
import ui.devices.DevicesFragmentDirections
import ui.devices.HandheldPairingPromptFragment
import ui.map.mapsettings.MapSettingsMasterFragment
import ui.messages.threadslist.MessageThreadsListFragment
import ui.onlinefind.TabType

/**
 * MainActivity opens on the Map tab: the nav graph's map destination, injected by the app's component; with no device
 * in an active trial, the Saved tab opens the library page; the Devices tab lists the devices. The Messages tab shows
 * once a device is paired, and opens the threads; the Account tab opens the account. Each control shows a word: the map's
 * image buttons an icon and a description, its add menu titles, the Devices tab's pair button and the account's rows text.
 */
@RunWith(AndroidProcessRunner::class)
class MapTabTest {

    /**
     * Tests that need the ActivityController itself, such as the pause test below, repeat these
     * steps inline.
     */
    private fun start(): Pair<MainActivity, NavHostFragment> {
        val app = RuntimeEnvironment.getApplication()
        // declareComponentUnbindable makes bindService to each of these services fail, so the
        // activity starts without them running.
        listOf(SyncSchedulerAndroidService::class.java, MapEngineService::class.java, MapDownloadService::class.java)
            .forEach { shadowOf(app).declareComponentUnbindable(ComponentName(app, it)) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs queued main-thread work so the nav graph's start destination exists before the test
        // looks for it.
        shadowOf(Looper.getMainLooper()).idle()
        // single() throws unless exactly one NavHostFragment is attached.
        return main to main.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
    }

    @Test
    fun theMapTabShowsTheMapWithItsButtons() {
        val (main, host) = start()
        // Hidden because no device is stored in this test; the paired-device test stores one
        // before starting.
        assertFalse(main.findViewById<View>(R.id.messages).isShown)
        // The cast fails if the start destination is not MapFragment.
        val map = host.childFragmentManager.primaryNavigationFragment as MapFragment
        val view = map.requireView()
        listOf(R.id.map, R.id.locateMeButton, R.id.mapsButton, R.id.settingsButton, R.id.addButton)
            .forEach { assertEquals(View.VISIBLE, view.findViewById<View>(it).visibility) }
        // This map also covers buttons whose visibility is not asserted (search, clear, what's
        // new, compass), so for those only the description and icon are checked.
        mapOf(R.id.addButton to "Add", R.id.settingsButton to "Map settings", R.id.mapSearchButton to "Search",
            R.id.deleteButton to "Clear tracks", R.id.whatsNewNotification to "What's new", R.id.rotationIndicator to "Compass")
            .forEach { (id, word) ->
                val button = view.findViewById<ImageView>(id)
                assertEquals(word, button.contentDescription)
                assertNotNull(button.drawable)
            }
        // The popup menu is a private field read by reflection, so renaming it breaks this test at
        // run time, not at compile time.
        val addMenu = (MapFragment::class.java.getDeclaredField("addButtonPopupMenu").apply { isAccessible = true }.get(map) as PopupMenu).menu
        assertEquals("Create waypoint", addMenu.findItem(R.id.menuItemAddWaypoint).title)
        assertEquals("Import GPX", addMenu.findItem(R.id.menuItemImportGpx).title)

        // Each tab click is followed by idle() so the navigation commits before the primary
        // fragment is checked.
        main.findViewById<View>(R.id.saved).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(host.childFragmentManager.primaryNavigationFragment is CollectionItemsFragment)
        main.findViewById<View>(R.id.devices).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(host.childFragmentManager.primaryNavigationFragment is DevicesFragment)
        // The list shows its no-devices row once the device store has answered, off the main thread.
        val pair = (1..200).firstNotNullOfOrNull {
            Thread.sleep(25)
            shadowOf(Looper.getMainLooper()).idle()
            main.findViewById<TextView?>(R.id.pair_device_button)
        }
        // If the button never appeared, pair is null and the text compared is the string "null",
        // so the assertion fails.
        assertEquals("Add device", pair?.text.toString())
    }

    @Test
    fun withAPairedDeviceTheMessagesTabOpensTheThreadsAndTheAccountTabTheAccount() = runBlocking {
        // The device record is saved before start(), so the activity opens already knowing a
        // paired device, which is what makes the Messages tab available.
        PairingDatabaseProvider(RuntimeEnvironment.getApplication()).createGcmCacheDaoProvider().getGcmCacheDevicesDao().saveDeviceSuspend(
            IndividualDeviceRecord(
                unitId = UnitId(3_000_456u), applicationKey = "key", productDisplayName = "Handheld", productNumber = "3968",
                softwareVersion = "2.10", categories = DeviceCategories(setOf("outdoor")), vendorDeviceXml = null,
                lastConnectedTimestamp = 5L, displayName = "Trail unit", connectionType = DeviceConnectionType.BLE,
                macAddress = "AA:BB:CC:DD:EE:FF", gbleEdiv = null, gbleRand = null, gbleLongTermKey = null, isConnected = false,
            )
        )
        val (main, host) = start()
        main.findViewById<View>(R.id.messages).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(host.childFragmentManager.primaryNavigationFragment is MessageThreadsListFragment)
        // The mailbox check is shown on the toolbar as its action view (a button), not in the overflow.
        val threads = host.childFragmentManager.primaryNavigationFragment as MessageThreadsListFragment
        // actionView!! throws if the item has no action view; isShown also requires every ancestor
        // to be visible.
        assertTrue(threads.requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.mailboxCheck).actionView!!.isShown)
        main.findViewById<View>(R.id.account).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(host.childFragmentManager.primaryNavigationFragment is AccountDetailsFragment)
        // Looked up from the activity, since the account destination is now the one on screen.
        mapOf(R.id.account_app_info to "App info", R.id.account_app_settings to "App settings", R.id.account_licenses to "Licenses",
            R.id.account_privacy_policy to "Privacy policy", R.id.signOutButton to "Sign out")
            .forEach { (id, word) -> assertEquals(word, main.findViewById<TextView>(id).text.toString()) }
    }

    @Test
    fun aTapOnTheMapPicksThePlaceAndShowsItsCoordinateAndANewWaypoint() {
        val (main, host) = start()
        val map = host.childFragmentManager.primaryNavigationFragment as MapFragment
        // Down and up share one downTime and one spot, 50 ms apart, so they form a single tap at
        // (100, 100).
        val time = SystemClock.uptimeMillis()
        val surface = map.requireView().findViewById<View>(R.id.map)
        surface.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        surface.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 100f, 100f, 0))
        // The stand-in engine holds no maps: the pick finds nothing there, so the sheet offers the place itself.
        waitUntil(main) { texts(main.findViewById(R.id.mapPickBottomSheet)).any { "°" in it } }
        // The wait above passes once any text in the pick sheet contains a degree sign, meaning a
        // coordinate is shown; the store must then hold a PickResult.
        assertTrue(map.mapPickStore.state is ui.map.pick.MapPickEvent.PickResult)
    }

    @Test
    fun theExpandedPlaceSearchShowsTheLibraryItemsThatMatchUnderItsTabs() {
        // The same history object serves as both history parts of each waypoint.
        val history = PartHistory(Date(1_000), 1, false)
        // Both waypoints contain "camp" and are stored on the IO dispatcher before the activity
        // starts, so the library search has two matches to list.
        runBlocking(Dispatchers.IO) {
            (RuntimeEnvironment.getApplication() as ComponentProvider).component.getDataStore().insertWaypoints(listOf("Camp north", "Camp south").map {
                WaypointEntity(UUID.randomUUID(), WaypointEntity.DataPart(Date(2_000), null, 45.0, 7.0, DbCoordinateSystem.WGS84, it, 1), history, history, null)
            }, 3)
        }
        val (main, host) = start()
        main.findViewById<View>(R.id.mapSearchButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Typed, not submitted: a submitted search folds the sheet to show its places on the map.
        main.findViewById<SearchView>(R.id.onlineFindSearchView).setQuery("camp", false)
        // Tabs are addressed by TabType ordinal, so the tab order on screen must follow the enum's
        // order.
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(TabType.LIBRARY.ordinal)!!.select()
        val pager = main.findViewById<ViewGroup>(R.id.pager)
        // The pager's first child is the RecyclerView holding its pages; library() is null until
        // the library page's view holder is bound.
        fun library() = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(TabType.LIBRARY.ordinal)
            ?.itemView?.findViewById<RecyclerView>(R.id.onlineFindResultRecyclerView)
        // The pager under the tabs has room for the rows, and the first one comes to lie on the map's screen, above the
        // bottom tabs, once the sheet has settled.
        val map = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        // Waits until at least two result rows exist and the first one lies wholly inside the map
        // view's vertical span in window coordinates.
        waitUntil(main) {
            val row = library()?.takeIf { it.childCount >= 2 }?.getChildAt(0) ?: return@waitUntil false
            // getLocationInWindow fills [x, y], and index 1 keeps only y.
            val (mapAt, rowAt) = listOf(map, row).map { IntArray(2).also(it::getLocationInWindow)[1] }
            // For example, a map at y 0 with height 1000 and a row at y 600 with height 80 pass,
            // since 600 >= 0 and 680 <= 1000.
            rowAt >= mapAt && rowAt + row.height <= mapAt + map.height
        }
    }

    @Test
    fun dataFieldsOffHidesTheFieldsOnTheMap() {
        val (_, host) = start()
        val map = host.childFragmentManager.primaryNavigationFragment as MapFragment
        val fields = map.requireView().findViewById<View>(R.id.dataFieldsRecyclerView)
        // Both values are pushed with idle() after each, so the test sees the fields follow the
        // setting in each direction rather than merely starting out shown or hidden.
        map.mapSettingsRepository.isDataFieldsVisibleConsumer.accept(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fields.isShown)
        map.mapSettingsRepository.isDataFieldsVisibleConsumer.accept(false)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(fields.isShown)
    }

    @Test
    fun afterPausesTheSettingsButtonOpensTheMapSettingsOnce() {
        val app = RuntimeEnvironment.getApplication()
        listOf(SyncSchedulerAndroidService::class.java, MapEngineService::class.java, MapDownloadService::class.java)
            .forEach { shadowOf(app).declareComponentUnbindable(ComponentName(app, it)) }
        // Built inline rather than through start(), because the test needs the controller to pause
        // and resume the activity.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        repeat(2) { controller.pause().resume() }
        val host = controller.get().supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
        controller.get().findViewById<View>(R.id.settingsButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(host.childFragmentManager.primaryNavigationFragment is MapSettingsMasterFragment)
        // With the map as the previous back-stack entry, only one settings destination sits on
        // top, so the click navigated exactly once after the two pause and resume cycles.
        assertEquals(R.id.map, host.navController.previousBackStackEntry?.destination?.id)
    }

    @Test
    fun theDevicesTabsHandheldPairingPromptOpensAndSkipGoesBack() {
        val (main, host) = start()
        main.findViewById<View>(R.id.devices).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val devices = host.childFragmentManager.primaryNavigationFragment as DevicesFragment
        // Navigates straight to the prompt with the generated directions instead of through the
        // Devices screen's own controls.
        devices.findNavController().navigate(DevicesFragmentDirections.actionDevicesToPairHhPrompt(false, null))
        waitUntil(main) { host.childFragmentManager.fragments.any { it is HandheldPairingPromptFragment && it.isResumed } }
        val prompt = host.childFragmentManager.fragments.filterIsInstance<HandheldPairingPromptFragment>().single()
        val shown = texts(prompt.requireView())
        // The failure message lists all texts the prompt shows.
        listOf("Pair a handheld?", "Why pair a handheld?", "Pair handheld", "Skip").forEach { assertTrue(shown.toString(), it in shown) }
        // After the tertiary button is pressed, the wait requires Devices to be primary again and
        // no prompt fragment to remain attached.
        prompt.requireView().findViewById<View>(R.id.tertiaryButton).performClick()
        waitUntil(main) { host.childFragmentManager.primaryNavigationFragment is DevicesFragment && host.childFragmentManager.fragments.none { it is HandheldPairingPromptFragment } }
    }

    /**
     * Up to 400 rounds, each advancing the main looper's clock by 20 ms, testing the condition and
     * sleeping 25 ms, so at least 10 s of real time before the failure that dumps every text in
     * the window.
     */
    private fun waitUntil(activity: MainActivity, condition: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(25)
        }
        assertTrue("not reached: " + texts(activity.window.decorView), false)
    }

    /**
     * Depth-first, in child order; any TextView, buttons included, yields its text, and other leaf
     * views yield nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
