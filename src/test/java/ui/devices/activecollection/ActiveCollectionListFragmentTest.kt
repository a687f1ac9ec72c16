/*
 * Drives the active-collection screen end to end inside the real MainActivity. An account and a
 * registered unit are written first through injected DAOs, then the screen is added with that unit
 * in its arguments. The test clicks the header's new-collection button, types a name into the
 * dialog and waits for the new row. It then clicks that row and reads the active collection back
 * through the fragment's own repository. Work finishes on other threads, so each check polls the
 * main looper with waitUntil instead of asserting at once.
 */
package ui.devices.activecollection

import android.content.ComponentName
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.device.UnitId
import app.injection.ComponentProvider
import application.AndroidProcessRunner
import com.garmin.account.database.AccessTokenEntity
import com.garmin.account.database.CustomerInfoEntity
import com.garmin.account.database.RegisteredDevice
import com.garmin.android.apps.explore.R
import com.garmin.explore.devicedefs.pairing.PairingStrategy
import devices.ParcelableUnitId
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import map.MapEngineService
import map.download.MapDownloadService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sync.SyncSchedulerAndroidService
import ui.MainActivity
import ui.accountdetails.DeveloperSettingsFragment
import ui.devices.DeviceInfoFragment
import ui.devices.DeviceListItemModel

/**
 * The active-collection list of a registered unit: the header's new-collection button asks for a name and creates the
 * collection, which then shows as a row of the list; tapping the row makes it the unit's active collection.
 */
@RunWith(AndroidProcessRunner::class)
class ActiveCollectionListFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Same number as the ParcelableUnitId(3_000_456) in the screen's arguments, so the rows and
     * the active collection belong to one unit.
     */
    private val unit = UnitId(3_000_456u)

    /**
     * Writes an access token with customer info, then the unit as a registered device of that
     * customer. Both DAOs come from fragments injected by the app component.
     */
    private fun register() = runBlocking {
        val customer = UUID.randomUUID()
        val component = (app as ComponentProvider).component
        DeveloperSettingsFragment().also(component::inject).accessTokenDao.replaceAccessTokenAndCustomerInfo(
            AccessTokenEntity(customer, "token", false, 3_600, "refresh", null, false, "scope", "Bearer", Date(), 0),
            CustomerInfoEntity(customer, true, Date(1_000), "Walker", "Ann", "Ann Walker", "Walker", null, null, null, null, null, "user", "ann", 3),
        )
        // Only the device insert is moved to the IO dispatcher; the token write runs on the
        // caller's thread inside runBlocking.
        withContext(Dispatchers.IO) {
            DeviceInfoFragment().also(component::inject).registeredDeviceDao.insertDevices(
                listOf(RegisteredDevice(customerId = customer, productName = "Handheld", deviceId = "9001", unitId = unit, nickname = "Trail unit"))
            )
        }
    }

    /**
     * Polls up to 100 times, idling the main looper and then sleeping 25 ms, so it waits about 2.5
     * seconds at most. On timeout it returns quietly and leaves the failure to the assertion after
     * it.
     */
    private fun waitUntil(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
    }

    /**
     * Flattens a view tree depth-first, root first, so searches can reach views nested in list
     * rows or in a dialog's window.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    @Test
    fun theHeadersButtonCreatesANamedCollectionThatShowsInTheListAndItsRowBecomesActive() {
        register()
        // Declared unbindable so that bindService for these services returns false under
        // Robolectric when MainActivity starts.
        listOf(SyncSchedulerAndroidService::class.java, MapEngineService::class.java, MapDownloadService::class.java)
            .forEach { shadowOf(app).declareComponentUnbindable(ComponentName(app, it)) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = ActiveCollectionListFragment().apply {
            arguments = ActiveCollectionListFragmentArgs(
                DeviceListItemModel(ParcelableUnitId(3_000_456), "Trail unit", pairingStrategy = PairingStrategy.PairBleInExplore)
            ).toBundle()
        }
        // commitNow adds the screen synchronously, so its view exists on the next line.
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        val list = screen.requireView().findViewById<ViewGroup>(R.id.collectionList)
        // Searched again on each call, since the header appears only once the list has been
        // filled.
        val header = { views(list).firstOrNull { it.id == R.id.newCollectionButton } as ViewGroup? }
        waitUntil { header() != null }

        // The button hands its click listener to the layout it inflates, which fills it and takes the taps.
        header()!!.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog fragment is found by the tag newCollection.
        val dialog = (main.supportFragmentManager.findFragmentByTag("newCollection") as DialogFragment).dialog as AlertDialog
        // single() also fails unless the dialog holds exactly one text field.
        views(dialog.window!!.decorView).filterIsInstance<EditText>().single().setText("Ridge huts")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Finds the new row by its name text, again searched on each call.
        val name = { views(list).filterIsInstance<TextView>().firstOrNull { it.text.toString() == "Ridge huts" } }
        waitUntil { name() != null }
        assertEquals("Ridge huts", name()?.text.toString())

        // The row (its root, `button`) chooses the collection; read back through the app's own database, as a second
        // database instance over the same file doesn't reliably see the app's writes under Robolectric.
        var row: View = name()!!
        // Climbs parents from the name's TextView until it reaches the view whose id is button.
        while (row.id != R.id.button) row = row.parent as View
        row.performClick()
        // Queried on the IO dispatcher; it stays null until the click's write has landed.
        val active = { runBlocking(Dispatchers.IO) { screen.collectionRepository.getActiveCollection(unit) }?.collectionUuid }
        waitUntil { active() != null }
        // Pairs are matched by their second element, the name, and single() fails if that name is
        // missing or repeated. The first element's collection is the uuid expected to be active.
        val ridge = runBlocking { screen.collectionRepository.getCollectionListByUnitIdSuspend(unit) }.single { it.second == "Ridge huts" }
        assertEquals(ridge.first.collection, active())
    }
}
