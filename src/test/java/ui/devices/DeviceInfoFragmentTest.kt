/*
 * Starts MainActivity under AndroidProcessRunner with a seeded account and one registered unit. It
 * walks to the device screen the way a user would, then checks what that screen shows and what it
 * launches. register writes the token, customer info and device record through DAOs taken from
 * freshly injected fragments. openDeviceScreen then blocks three services from binding, taps the
 * Devices tab and the unit's row, and polls with idle until the expected texts appear. Some tests
 * replace collaborators on the opened DeviceInfoFragment with recording doubles. Others start
 * settings, password or map activities directly after WelnoNixInitializer.init or a
 * MapFragment.openMap call.
 */
package ui.devices

import android.content.ComponentName
import android.content.Intent
import android.provider.Settings
import com.garmin.realtimesettings.app.presentationlayer.SettingsDeviceActivity
import com.garmin.androiddynamicsettings.app.presentationlayer.SettingsActivity
import zalbenor.ZalbeNorManager
import zalbenor.data.repository.ZalbeNorRepository
import com.garmin.realtimesettings.app.features.wifi.presenter.EnterPasswordActivity
import android.widget.EditText
import com.garmin.welnonix.app.initialization.DefaultConsumerTunnel
import com.garmin.welnonix.app.initialization.WelnoNixInitializer
import com.garmin.welnonix.app.initialization.options.RTSDeviceRecord
import com.garmin.welnonix.app.initialization.options.SettingsConfiguration
import com.garmin.welnonix.app.initialization.options.SettingsUIConfiguration
import com.garmin.welnonix.networkwrapper.options.NetworkConfiguration
import geomath.GeoCoordinateSystem
import geomath.ParcelableGeoPoint2d
import org.junit.Assert.assertEquals
import ui.map.MapFragment
import ui.map.MapViewArguments
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.device.UnitId
import app.injection.ComponentProvider
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.sync.library.device.DeviceSyncService
import java.lang.reflect.Proxy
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
import kotlinx.coroutines.withContext
import map.MapEngineService
import map.download.MapDownloadService
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sync.SyncSchedulerAndroidService
import ui.MainActivity
import ui.DogLoadingWebViewFragment
import ui.accountdetails.AppPermissionsFragment
import ui.accountdetails.DeveloperSettingsFragment

/**
 * The Devices tab lists a unit that the signed-in account has registered (the account's device list is what the tab's
 * rows are built from; a unit known only from the Connect app's cache is a row that sets it up instead); its row opens
 * the device screen, which shows the unit's name.
 */
@RunWith(AndroidProcessRunner::class)
class DeviceInfoFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The unit stored by register; later assertions expect it as the text "3000456" and the Long
     * 3_000_456.
     */
    private val unit = UnitId(3_000_456u)

    /** The account's record of the unit, as the registered-devices fetch stores it. */
    private fun register(supportsZalbeNor: Boolean, lteSubscriptionStatus: String? = null) = runBlocking {
        // A random customer id links the token, the customer info and the device row to one
        // account.
        val customer = UUID.randomUUID()
        // The application's injection component. The fragments created below are never shown; they
        // only let the component fill their DAO fields.
        val component = (app as ComponentProvider).component
        // Stores the access token and customer info for the same customer as the device record
        // inserted next.
        DeveloperSettingsFragment().also(component::inject).accessTokenDao.replaceAccessTokenAndCustomerInfo(
            AccessTokenEntity(customer, "token", false, 3_600, "refresh", null, false, "scope", "Bearer", Date(), 0),
            CustomerInfoEntity(customer, true, Date(1_000), "Walker", "Ann", "Ann Walker", "Walker", null, null, null, null, null, "user", "ann", 3),
        )
        // The insert runs on Dispatchers.IO while runBlocking waits, so register returns only
        // after the device row is written.
        withContext(Dispatchers.IO) {
            // The nickname "Trail unit" is the text every navigation step below waits for and
            // matches on.
            DeviceInfoFragment().also(component::inject).registeredDeviceDao.insertDevices(
                listOf(RegisteredDevice(customerId = customer, productName = "Handheld", deviceId = "9001", unitId = unit, nickname = "Trail unit", supportsZalbeNor = supportsZalbeNor,
                    lteSubscriptionStatus = lteSubscriptionStatus))
            )
        }
    }

    /**
     * Polls up to 50 times. Each round advances the main looper's clock by 100 ms, returns as soon
     * as until() holds, or sleeps 50 ms so background work can progress. On timeout it returns
     * quietly and leaves the failure to the caller's assertion.
     */
    private fun idle(until: () -> Boolean) {
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            if (until()) return
            Thread.sleep(50)
        }
    }

    /**
     * Collects every TextView in the tree depth-first, in child order; a view that is neither a
     * TextView nor a ViewGroup contributes nothing.
     */
    private fun View.texts(): List<TextView> = when (this) {
        is TextView -> listOf(this)
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** The device screen of the unit, opened from its row on the Devices tab. */
    private fun openDeviceScreen(supportsZalbeNor: Boolean = false, lteSubscriptionStatus: String? = null): DeviceInfoFragment {
        // The account and unit must be stored before MainActivity is built, so the Devices tab
        // reads them on its first load.
        register(supportsZalbeNor, lteSubscriptionStatus)
        // Declaring these services unbindable makes Robolectric refuse bindService for them, so
        // the activity starts without running them.
        listOf(SyncSchedulerAndroidService::class.java, MapEngineService::class.java, MapDownloadService::class.java)
            .forEach { shadowOf(app).declareComponentUnbindable(ComponentName(app, it)) }
        // setup takes the activity through create, start and resume, so the navigation host and
        // bottom tabs exist.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // single throws unless exactly one NavHostFragment is attached, which pins the host the
        // later lookups use.
        val host = main.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
        main.findViewById<View>(R.id.devices).performClick()

        // A lambda rather than a value, because the primary navigation fragment and its view
        // change as navigation proceeds.
        val list = { host.childFragmentManager.primaryNavigationFragment?.view?.findViewById<RecyclerView>(R.id.device_list) }
        idle { list()?.texts().orEmpty().any { it.text.toString() == "Trail unit" } }
        // Picks the laid-out child row whose texts include the nickname; first throws if none
        // does.
        val row = list()!!.let { rv -> (0 until rv.childCount).map(rv::getChildAt).first { row -> row.texts().any { it.text.toString() == "Trail unit" } } }
        row.performClick()

        // as? yields null until navigation has actually switched to the device screen.
        val screen = { host.childFragmentManager.primaryNavigationFragment as? DeviceInfoFragment }
        idle { screen()?.view?.texts().orEmpty().any { it.text.toString() == "Trail unit" } }
        return screen()!!
    }

    @Test
    fun aRegisteredUnitsRowOpensItsDeviceScreenWithItsName() {
        assertTrue(openDeviceScreen().requireView().texts().any { it.text.toString() == "Trail unit" })
    }

    /** Rename: the name field, holding the unit's name, shows only once the pencil is tapped. */
    @Test
    fun theNameFieldShowsOnlyAfterThePencilIsTapped() {
        val view = openDeviceScreen().requireView()
        val field = view.findViewById<EditText>(R.id.edit_nickname_field)
        // isShown is false while the field or any ancestor is not visible.
        assertFalse(field.isShown)

        view.findViewById<View>(R.id.edit_nickname_button).performClick()
        assertTrue(field.isShown)
        // Once shown, the field is prefilled with the stored nickname.
        assertEquals("Trail unit", field.text.toString())
    }

    /**
     * The screen's sync button starts a sync of its unit: the sync service (built over a device manager that records
     * what it is asked) looks the devices up to find the unit.
     */
    @Test
    fun theSyncButtonStartsASyncOfTheUnit() {
        val screen = openDeviceScreen()
        val asked = java.util.concurrent.CopyOnWriteArrayList<String>()
        // A dynamic proxy for ExploreDeviceManager that records every method name called on it;
        // getAllDevices returns an empty set and any other call returns null.
        val devices = Proxy.newProxyInstance(ExploreDeviceManager::class.java.classLoader, arrayOf(ExploreDeviceManager::class.java)) { _, method, _ ->
            asked += method.name
            if (method.name == "getAllDevices") emptySet<Any>() else null
        }
        // Reads the static theUnsafe field by reflection so that allocateInstance can create
        // objects without running their constructors.
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        // Builds a DeviceSyncService through its only declared constructor, since single throws if
        // there are more. The device-manager parameter gets the recording proxy and other
        // interface parameters get proxies that return null. Class parameters get instances
        // allocated without constructors.
        screen.deviceSyncService = DeviceSyncService::class.java.declaredConstructors.single().let { c ->
            c.newInstance(*c.parameterTypes.map { type ->
                when {
                    type == ExploreDeviceManager::class.java -> devices
                    type.isInterface -> Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, _ -> null }
                    else -> unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type)
                }
            }.toTypedArray()) as DeviceSyncService
        }

        // The sync button's click goes through the service just swapped in, so any device lookup
        // it makes is recorded in asked.
        screen.requireView().findViewById<View>(R.id.device_info_sync_button).performClick()
        idle { "getAllDevices" in asked }
        // The message prints every recorded method name, showing what was asked if getAllDevices
        // never was.
        assertTrue(asked.toString(), "getAllDevices" in asked)
    }

    /** The current-activity toggle tracks the unit by the name that the account's devices give it, else the screen's. */
    @Test
    fun theCurrentActivityToggleTracksTheUnitByItsName() {
        val screen = openDeviceScreen()
        // Uses the helper's name for the unit, or the fragment's deviceName when the helper
        // returns null; either way it has to be the nickname.
        val name = runBlocking { screen.eventTrackingDeviceNameHelper.getDeviceNameForEventTracking(unit) } ?: screen.deviceName
        assertEquals("Trail unit", name)
    }

    /** Device settings: a unit whose record supports dynamic settings offers them, and the row opens its settings. */
    @Test
    fun aUnitWithDynamicSettingsOpensThemFromItsDeviceSettingsRow() {
        val screen = openDeviceScreen(supportsZalbeNor = true)
        val asked = java.util.concurrent.CopyOnWriteArrayList<String>()
        // A repository double that records each unit id passed to fetchZalbeNor and answers with
        // fixed JSON text; updateZalbeNor does nothing.
        screen.zalbeNorManager = ZalbeNorManager(object : ZalbeNorRepository {
            override suspend fun fetchZalbeNor(deviceUnitId: String) = "{\"title\":\"Sounds\"}".also { asked += deviceUnitId }
            override suspend fun getCurrentZalbeNorForDevice(deviceUnitId: String) = "{\"a\":\"1\"}"
            override suspend fun updateZalbeNor(deviceUnitId: String, zalbeNor: Map<String, String>) = Unit
        })
        // The row is found by its label text, so the test follows the string resource rather than
        // a position.
        val label = app.getString(R.string.device_settings_label)
        val row = { screen.requireView().texts().firstOrNull { it.text.toString() == label } }
        idle { row() != null }
        assertTrue("no $label row", row() != null)

        (row()!!.parent as View).performClick()
        var started: Intent? = null
        // nextStartedActivity removes the intent it returns from the queue, so the first non-null
        // one is kept in started.
        idle { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        assertEquals(SettingsActivity::class.java.name, started?.component?.className)
        // fetchZalbeNor was asked exactly once, with the unit's id written in decimal.
        assertEquals(listOf("3000456"), asked)
    }

    /** Taps the screen's row titled [title] once the list shows it. */
    private fun DeviceInfoFragment.tapRow(title: String) {
        // A lambda so each poll searches the current view tree, which changes as the list loads.
        val row = { requireView().texts().firstOrNull { it.text.toString() == title } }
        idle { row() != null }
        (row()!!.parent as View).performClick()
    }

    /** With notification access on and an app permission missing, the permissions row opens the app's permissions page. */
    @Test
    fun thePermissionsRowOpensTheAppPermissionsPage() {
        // Lists gncs.Listener among the enabled notification listeners before the screen opens,
        // which turns notification access on for the app.
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners", ComponentName(app, "gncs.Listener").flattenToString())
        val screen = openDeviceScreen()
        val host = screen.parentFragment as NavHostFragment
        screen.tapRow(app.getString(R.string.app_settings_app_permissions_title))

        // Navigation is asynchronous, so the test waits for the host's primary fragment to change
        // type.
        idle { host.childFragmentManager.primaryNavigationFragment is AppPermissionsFragment }
        assertTrue(host.childFragmentManager.primaryNavigationFragment is AppPermissionsFragment)
    }

    /**
     * An LTE unit's companion row with no companion opens the pairing sheet at how to pair, which shows the collar's picture;
     * its Support opens the online support page.
     */
    @Test
    fun theCompanionRowOpensThePairingSheetWhoseSupportOpensTheSupportPage() {
        // The record's LTE status string makes the screen list the pair-with-another-collar row.
        val screen = openDeviceScreen(lteSubscriptionStatus = "ACTIVE_AND_ASSIGNED_TO_USER")
        val host = screen.parentFragment as NavHostFragment
        screen.tapRow(app.getString(R.string.label_pair_with_another_collar))

        // The sheet is looked up by type among the host's child fragments rather than as the
        // primary navigation fragment.
        val sheet = { host.childFragmentManager.fragments.filterIsInstance<CompanionDevicePairingInstructionsFragment>().firstOrNull()?.view }
        idle { sheet()?.texts().orEmpty().any { it.text.toString() == app.getString(R.string.title_how_to_pair_dog_collars) } }
        assertTrue(sheet()!!.texts().any { it.text.toString() == app.getString(R.string.title_how_to_pair_dog_collars) })
        val picture = sheet()!!.findViewById<android.view.ViewGroup>(R.id.imageContainer).getChildAt(0) as? android.widget.ImageView
        // Checks four things at once: the first child of imageContainer is an ImageView, it is
        // shown, it has a drawable, and its content description matches label_dog_collar.
        assertTrue(picture != null && picture.isShown && picture.drawable != null && picture.contentDescription.toString() == app.getString(R.string.label_dog_collar))

        // Clicking secondaryButton must move the host's primary fragment to
        // DogLoadingWebViewFragment.
        sheet()!!.findViewById<View>(R.id.secondaryButton).performClick()
        idle { host.childFragmentManager.primaryNavigationFragment is DogLoadingWebViewFragment }
        assertTrue(host.childFragmentManager.primaryNavigationFragment is DogLoadingWebViewFragment)
    }

    /** Device settings: the remote settings screen opens with its title in its toolbar. */
    @Test
    fun theDeviceSettingsScreenOpensWithItsTitle() {
        // Initializes WelnoNixInitializer under composition id 7 with a fixed device record; the
        // intent below carries the same 7 in its composition-id extra.
        WelnoNixInitializer.init(app, 7, DefaultConsumerTunnel(), SettingsConfiguration(RTSDeviceRecord(42L, "AA:BB:CC:00:11:22", "Watch", null),
            SettingsUIConfiguration(), NetworkConfiguration(42L, "https://static.invalid", "https://omt.invalid"), "", true), false)
        val intent = Intent(app, SettingsDeviceActivity::class.java).putExtra("RealTimeSettingInitializer_Composition_Id", 7)
        val settings = Robolectric.buildActivity(SettingsDeviceActivity::class.java, intent).setup().get()
        // The toolbar title is compared with the lbl_settings resource.
        assertEquals(app.getString(R.string.lbl_settings), settings.findViewById<TextView>(R.id.toolbar_title_text_view).text.toString())
    }

    /** Device settings: a launch asked for before the unit's settings are read doesn't stop the launch after them. */
    @Test
    fun aLaunchBeforeTheSettingsAreReadDoesNotBlockTheNextLaunch() {
        openDeviceScreen()
        // A separate fragment is created only to have exploreWelnoNixInitializer injected.
        val welnoNix = DeviceInfoFragment().also((app as ComponentProvider).component::inject).exploreWelnoNixInitializer
        // This launch happens before initialize has read the unit, which is the case under test.
        welnoNix.launchWelnoNix(app)
        runBlocking { welnoNix.initialize(unit, app) }
        // After initialize, this launch must put the unit into the options, so
        // rtsDeviceRecord.unitId reads 3_000_456.
        welnoNix.launchWelnoNix(app)
        assertEquals(3_000_456L, WelnoNixInitializer.options.rtsDeviceRecord.unitId)
    }

    /** Device settings' Wi-Fi: the password screen shows the password it is given, in plain text, under its title. */
    @Test
    fun theWifiPasswordScreenShowsThePassword() {
        WelnoNixInitializer.init(app, 7, DefaultConsumerTunnel(), SettingsConfiguration(RTSDeviceRecord(42L, "AA:BB:CC:00:11:22", "Watch", null),
            SettingsUIConfiguration(), NetworkConfiguration(42L, "https://static.invalid", "https://omt.invalid"), "", true), false)
        // getIntent hands the screen the password "s3cret" that it should show.
        val screen = Robolectric.buildActivity(EnterPasswordActivity::class.java, EnterPasswordActivity.getIntent(app, "s3cret")).setup().get()
        assertEquals(app.getString(R.string.wifi_password), screen.findViewById<TextView>(R.id.toolbar_title_text_view).text.toString())
        val password = screen.findViewById<EditText>(R.id.password_value)
        assertEquals("s3cret", password.text.toString())
        // A null transformationMethod means the EditText shows the characters as typed, not
        // masked.
        assertEquals(null, password.transformationMethod)
    }

    /** A tracked dog's map: the view that MapFragment.openMap asks for opens MainActivity's map at the dog. */
    @Test
    fun theMapThatADetailsScreenOpensIsCenteredOnItsPoint() {
        // MainActivity is built below as well, so the same three services are kept from binding.
        listOf(SyncSchedulerAndroidService::class.java, MapEngineService::class.java, MapDownloadService::class.java)
            .forEach { shadowOf(app).declareComponentUnbindable(ComponentName(app, it)) }
        // A plain Activity is the caller of openMap; the map arguments are a point at 45.5, -122.5
        // in WGS84 and a scale of 2_000f.
        val details = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        MapFragment.openMap(details, MapViewArguments(ParcelableGeoPoint2d(45.5, -122.5, GeoCoordinateSystem.WGS84), 2_000f))
        // The intent that openMap started is read back and resolved through the package manager,
        // which must pick MainActivity to handle it.
        val view = shadowOf(details).nextStartedActivity
        assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(view, 0)?.activityInfo?.name)

        // MainActivity is launched with that same intent, and the main looper is drained so
        // navigation reaches the map.
        val main = Robolectric.buildActivity(MainActivity::class.java, view).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
        val map = host.childFragmentManager.primaryNavigationFragment as MapFragment
        // The map's args hold the values as strings, so the float 2_000f is expected as "2000.0"
        // and the coordinate system by its name.
        assertEquals(listOf("45.5", "-122.5", "WGS84", "2000.0"), map.args.run { listOf(centerLatitude, centerLongitude, centerCoordinateSystem, scale) })
    }
}
