/*
 * Drives the account-area screens inside Robolectric with the app's real injected component:
 * account details, contacts navigation, map share, app settings, app info mail, feedback,
 * permissions, software licenses and developer settings. Tests seed data through DAOs or
 * preferences taken from the component, then add a fragment to a bare AppCompatActivity, often
 * with a graphless NavController on its content view. They then poll with waitUntil, which idles
 * the main looper between checks. Building the test instance snapshots and overrides process-wide
 * static fields, and restoreProcessState writes them back after each test, so WorkManager and
 * sign-in state do not carry between tests.
 */
package app.injection

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.work.impl.WorkManagerImpl
import com.garmin.account.database.AccessTokenEntity
import com.garmin.account.database.CustomerInfoEntity
import com.garmin.android.apps.explore.R
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.biz.SystemAcctMgr
import java.lang.reflect.Modifier
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.accountdetails.AccountDetailsFragment
import ui.accountdetails.MapShareFragment
import ui.accountdetails.MapShareInfoModel
import ui.accountdetails.MapShareStore
import app.di3.SharedPreferencesModule
import app.settings.AppSettings
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import org.robolectric.annotation.Config
import com.f2prateek.rx.preferences2.RxSharedPreferences
import org.junit.Assert.assertEquals
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import java.io.File
import org.junit.Assert.assertTrue
import ui.accountdetails.AppInfoFragment
import ui.accountdetails.AppPermissionsFragment
import ui.accountdetails.AppSettingsFragment
import ui.accountdetails.DeveloperSettingsFragment
import app.library.entity.CollectionEntity
import app.library.entity.WellKnownUuids
import ui.collection.CollectionSortSettings
import ui.settings.app.AppTheme
import androidx.navigation.fragment.NavHostFragment
import app.device.UnitId
import com.garmin.account.database.RegisteredDevice
import ui.messages.contacts.ExploreContactsFragment

/** The account tab as the app's component injects it: the signed-in account shows, and signing out forgets it. */
@RunWith(RobolectricTestRunner::class)
class AccountTabTest {

    /**
     * This is the application Robolectric built for the current test; the tests cast it to
     * ComponentProvider to reach the app's injection component.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** WorkManager and mobile auth keep process-wide state: set up here (nobody signed in to mobile auth) and given back. */
    private val processState = listOf(
        WorkManagerImpl::class.java, AuthenticationHelper::class.java, SystemAcctMgr::class.java,
        Class.forName("com.garmin.android.library.mobileauth.biz.MobileAuthSharedPrefsMgr"),
    ).flatMap { type -> type.declaredFields.filter { Modifier.isStatic(it.modifiers) && !Modifier.isFinal(it.modifiers) } }
        .map { field -> field.apply { isAccessible = true }.let { it to it.get(null) } }
        .also { state ->
            state.filter { it.first.declaringClass == WorkManagerImpl::class.java }.forEach { it.first.set(null, null) }
            // The snapshot in map was taken before these assignments, so it holds the earlier
            // values. This line and the next two point the authentication helper at this
            // application, give the account manager this package's name, and give the preferences
            // manager a private "mobile_auth" preferences file.
            AuthenticationHelper::class.java.getDeclaredField("appContext").apply { isAccessible = true }.set(null, app)
            SystemAcctMgr::class.java.getDeclaredField("systemAccountPackageName").apply { isAccessible = true }.set(null, app.packageName)
            Class.forName("com.garmin.android.library.mobileauth.biz.MobileAuthSharedPrefsMgr").getDeclaredField("prefs")
                .apply { isAccessible = true }.set(null, app.getSharedPreferences("mobile_auth", 0))
        }

    @After
    fun restoreProcessState() {
        // Restores every recorded static field, including the three overwritten during
        // construction and the WorkManagerImpl fields that were cleared.
        processState.forEach { (field, value) -> field.set(null, value) }
        // Choosing a theme can change AppCompatDelegate's process-wide default night mode, so it
        // is reset here for the tests that follow.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun theSignedInAccountShowsAndSignOutForgetsIt() {
        // The DeveloperSettingsFragment is injected only to borrow the component's accessTokenDao;
        // it is never shown.
        val tokens = DeveloperSettingsFragment().also((app as ComponentProvider).component::inject).accessTokenDao
        val customer = UUID.randomUUID()
        // runBlocking makes the seeded token and customer rows exist before the activity and
        // fragment are created.
        runBlocking {
            tokens.replaceAccessTokenAndCustomerInfo(
                AccessTokenEntity(customer, "token", false, 3_600, "refresh", null, false, "scope", "Bearer", Date(), 0),
                CustomerInfoEntity(customer, true, Date(1_000), "Walker", "Ann", "Ann Walker", "Walker", null, null, null, null, null, "user", "ann", 3),
            )
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The NavController has no graph; it only lets the fragment's navigation lookup on its
        // view succeed.
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), NavController(activity))
        val screen = AccountDetailsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()

        // Each round measures the window with 0 specs, which are UNSPECIFIED with size 0, and lays
        // it out at 480 by 2000 pixels. The wait ends when the name label shows the seeded full
        // name.
        waitUntil {
            activity.window.decorView.apply { measure(0, 0); layout(0, 0, 480, 2000) }
            activity.findViewById<TextView>(R.id.profileNameLabel)?.text?.toString() == "Ann Walker"
        }

        // Calls the confirmed-logout handler directly, without going through any dialog; the
        // removal is then awaited by polling.
        screen.onLogoutConfirmed()
        // Sign-out counts as finished once getAllAccessTokens returns null; the customer row must
        // then be gone too.
        waitUntil { runBlocking { tokens.getAllAccessTokens() } == null }
        assertNull(runBlocking { tokens.getCustomerInfo(customer) })
    }

    @Test
    fun contactsOpensTheContactsList() {
        val component = (app as ComponentProvider).component
        val tokens = DeveloperSettingsFragment().also(component::inject).accessTokenDao
        // DevicesProvider is injected only to borrow the component's registeredDeviceDao.
        val devices = contentprovider.DevicesProvider().also(component::inject).registeredDeviceDao
        val customer = UUID.randomUUID()
        runBlocking {
            tokens.replaceAccessTokenAndCustomerInfo(
                AccessTokenEntity(customer, "token", false, 3_600, "refresh", null, false, "scope", "Bearer", Date(), 0),
                CustomerInfoEntity(customer, true, Date(1_000), "Walker", "Ann", "Ann Walker", "Walker", null, null, null, null, null, "user", "ann", 3),
            )
        }
        // The device insert runs on a separate thread and get() blocks until it finishes, keeping
        // that DAO call off the main thread. It stores one device with unit id 5 for the seeded
        // customer.
        java.util.concurrent.Executors.newSingleThreadExecutor()
            .submit { devices.insertDevices(listOf(RegisteredDevice(customerId = customer, unitId = UnitId(5u), isInReachCapable = true))) }.get()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // A real NavHostFragment replaces the bare NavController here, so clicking the contacts
        // row navigates through the app's graph.
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        // The graph can only be set after commitNow, once the host has created its navController.
        // Its start destination is switched to the account screen.
        host.navController.graph = host.navController.navInflater.inflate(R.navigation.nav_graph).apply { setStartDestination(R.id.nav_graph_account) }

        waitUntil {
            activity.window.decorView.apply { measure(0, 0); layout(0, 0, 480, 2000) }
            activity.findViewById<View>(R.id.account_contacts)?.visibility == View.VISIBLE
        }
        activity.findViewById<View>(R.id.account_contacts).performClick()

        // Navigation succeeded once the host's primary child fragment is the contacts list.
        waitUntil { host.childFragmentManager.primaryNavigationFragment is ExploreContactsFragment }
    }

    @Test
    fun mapShareShowsTheStoredLink() {
        // Stores an enabled share link in the default shared preferences before MapShareFragment
        // is added. The wait below ends when the URL label shows that same string.
        MapShareStore(RxSharedPreferences.create(SharedPreferencesModule.provideDefaultSharedPreferences(app)))
            .saveMapShareInfo(MapShareInfoModel(true, "https://share.example/ann"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), NavController(activity))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, MapShareFragment()).commitNow()

        waitUntil { activity.findViewById<TextView>(R.id.map_share_url).text.toString() == "https://share.example/ann" }
    }

    @Test
    fun appSettingsStoresThePickedTheme() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), NavController(activity))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, AppSettingsFragment()).commitNow()
        // Clicking the theme row opens a list preference dialog; idling the looper lets it show
        // before it is looked up by tag.
        rowShowing(activity, app.getString(R.string.label_app_theme)).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = (activity.supportFragmentManager.findFragmentByTag("AppThemeListPreferenceDialogFragmentTag") as DialogFragment)
            .dialog as AlertDialog
        // Clicks the third entry, at position 2 and id 2, of the dialog's list; the next idle lets
        // the choice be saved.
        dialog.listView.performItemClick(dialog.listView.adapter.getView(2, null, dialog.listView), 2, 2)
        shadowOf(Looper.getMainLooper()).idle()

        // A fresh AppSettings over the same default preferences reads the stored theme back, so
        // the check does not depend on the fragment's own objects.
        val preferences = RxSharedPreferences.create(SharedPreferencesModule.provideDefaultSharedPreferences(app))
        assertEquals(AppTheme.FOLLOW_SYSTEM, AppSettings(app.resources, preferences, CollectionSortSettings(preferences)).themePreference.get())
    }

    @Test
    fun appInfoMailsTheLogFilesWithTheCustomerId() {
        // Writes one log file, logs/app.log, under the app's files directory; the mail must attach
        // exactly this file.
        File(app.filesDir, "logs").apply { mkdirs() }.resolve("app.log").writeText("started")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), NavController(activity))
        // The customerId argument "c-1" is what the mail text must end with.
        val screen = AppInfoFragment().apply { arguments = Bundle().apply { putString("customerId", "c-1") } }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()

        // Calls the confirmed-diagnostics handler directly; the intent it starts is then read from
        // the activity's shadow.
        screen.onDiagnosticsConfirmed()

        val mail = shadowOf(activity).nextStartedActivity
        // The log is expected as a content URI on the package's ".diagnostics" authority, with the
        // path logs/app.log.
        assertEquals(listOf("content://${app.packageName}.diagnostics/logs/app.log"),
            mail.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.map { it.toString() })
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("Customer ID: c-1"))
    }

    @Test
    fun appInfosFeedbackScreenIsInjectedAndAnAnswerEnablesSubmit() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), NavController(activity))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, ui.feedback.GiveFeedbackFragment()).commitNow()

        val submit = activity.findViewById<View>(R.id.btn_submit)
        // Submit starts disabled; choosing the negative answer alone must enable it.
        assertEquals(false, submit.isEnabled)
        activity.findViewById<View>(R.id.rb_negative).performClick()
        assertTrue(submit.isEnabled)
    }

    @Test
    fun appPermissionsShowWhatIsGranted() {
        // Only contacts access is granted, so the contacts row must read "On" and the call-log row
        // the permissions_off string.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), NavController(activity))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, AppPermissionsFragment().apply { arguments = Bundle() }).commitNow()

        // Finds the row whose primary text is the label's string and returns that row's secondary
        // text.
        val status = { label: Int -> rowShowing(activity, app.getString(label)).findViewById<TextView>(R.id.secondary_text).text.toString() }
        assertEquals("On", status(R.string.label_contacts))
        assertEquals(app.getString(R.string.permissions_off), status(R.string.app_permissions_call_logs))
    }

    @Test
    fun softwareLicensesListTheLibrariesByNameAndExpandOne() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, thirdparty.SoftwareLicensesFragment()).commitNow()

        var first: View? = null
        waitUntil {
            // EXACTLY specs of 480 by 4000 pixels give the RecyclerView a real size, so it lays
            // out its first child.
            activity.window.decorView.apply { measure(exactly(480), exactly(4000)); layout(0, 0, 480, 4000) }
            first = activity.findViewById<RecyclerView>(R.id.list).getChildAt(0)
            first != null
        }
        assertEquals("Azure Keyvault Java", first!!.findViewById<TextView>(R.id.title).text.toString())
        // The toggle expands only the first card; the wait below re-lays out the list until that
        // card's license text is visible.
        first!!.findViewById<View>(R.id.expandToggle).performClick()
        waitUntil {
            activity.window.decorView.apply { measure(exactly(480), exactly(4000)); layout(0, 0, 480, 4000) }
            activity.findViewById<RecyclerView>(R.id.list).getChildAt(0).findViewById<View>(R.id.license).visibility == View.VISIBLE
        }
        // The expected license text is the license_mit string formatted with an empty first
        // argument and the holder's name.
        assertEquals(app.getString(R.string.license_mit, "", "Microsoft Corporation"),
            activity.findViewById<RecyclerView>(R.id.list).getChildAt(0).findViewById<TextView>(R.id.license).text.toString())
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun softwareLicensesShowOneColumnAtAPhonesWidth() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, thirdparty.SoftwareLicensesFragment()).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        waitUntil { list.childCount > 0 }
        assertEquals(1, (list.layoutManager as StaggeredGridLayoutManager).spanCount)
    }

    @Test
    @Config(qualifiers = "w240dp-h400dp")
    fun softwareLicensesShowOneColumnInAWindowNarrowerThanACard() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, thirdparty.SoftwareLicensesFragment()).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        waitUntil { list.childCount > 0 }
        assertEquals(1, (list.layoutManager as StaggeredGridLayoutManager).spanCount)
    }

    @Test
    fun developerSettingsDeleteAllCollectionsKeepsTheLibraryCollection() {
        val store = (app as ComponentProvider).component.getDataStore()
        val io = java.util.concurrent.Executors.newSingleThreadExecutor()
        // All DataStore calls go through the single io thread. The collections lambda blocks the
        // caller until the suspend read on that thread returns.
        val collections = { io.submit<List<CollectionEntity>> { runBlocking { store.getCollectionsSuspend() } }.get() }
        // Seeds two collections: one with WellKnownUuids.firstUuid named "Library", and one named
        // "Trip".
        io.submit { store.insertCollections(listOf(CollectionEntity(WellKnownUuids.firstUuid, "Library"), CollectionEntity(name = "Trip"))) }.get()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), NavController(activity))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, DeveloperSettingsFragment()).commitNow()

        var button: View? = null
        waitUntil {
            activity.window.decorView.apply { measure(exactly(480), exactly(4000)); layout(0, 0, 480, 4000) }
            val list = activity.findViewById<RecyclerView>(R.id.settings_list)
            // Finds the settings row titled with label_delete_all_collections and takes its
            // button, once the list has laid that row out.
            button = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull {
                it.findViewById<TextView>(R.id.title)?.text?.toString() == app.getString(R.string.label_delete_all_collections)
            }?.findViewById(R.id.button)
            button != null
        }
        button!!.performClick()

        // Of the 2 seeded collections, exactly 1 must remain, the one with firstUuid, so the toast
        // reports 1 deleted.
        waitUntil { collections().size == 1 }
        assertEquals(listOf(WellKnownUuids.firstUuid), collections().map { it.uuid })
        waitUntil { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "Deleted 1 collections." }
    }

    /** The settings list's row whose primary text is [text], once it shows. */
    private fun rowShowing(activity: AppCompatActivity, text: String): View {
        var row: View? = null
        waitUntil {
            activity.window.decorView.apply { measure(exactly(480), exactly(4000)); layout(0, 0, 480, 4000) }
            val list = activity.findViewById<RecyclerView>(R.id.settings_list)
            row = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.primary_text)?.text?.toString() == text }
            row != null
        }
        // row is non-null here, because waitUntil returns only after the condition has seen a row
        // and throws otherwise.
        return row!!
    }

    /**
     * Builds an EXACTLY measure spec, so measure gives the decor view that exact size, unlike the
     * 0 specs used above.
     */
    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    /**
     * Runs up to 400 rounds. Each round idles the main looper, checks the condition and sleeps 25
     * ms, so it sleeps up to about 10 seconds before failing with "not reached".
     */
    private fun waitUntil(condition: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("not reached")
    }
}
