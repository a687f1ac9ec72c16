/*
 * Runs the account details fragment in a bare activity, under a test application whose injector
 * fills only that fragment, building each dependency by hand. One test stores a signed-in customer
 * and waits for the profile labels to fill. The other clicks the privacy policy row and builds the
 * legal activity from the intent that the click started. The sign-in library's three static fields
 * are set when the test instance is built and restored in the After method.
 */
package ui.accountdetails

import android.content.Context
import android.content.pm.PackageInfo
import androidx.appcompat.widget.Toolbar
import com.garmin.android.lib.legal.LegalDocumentFragment
import com.garmin.android.lib.legal.LegalGatewayActivity
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowWebView
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.account.AccountManager
import com.garmin.account.database.AccessTokenEntity
import com.garmin.account.database.CustomerInfoEntity
import com.garmin.account.database.DatabaseModule
import com.garmin.account.network.GarminAccountService
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.android.apps.explore.R
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.biz.SystemAcctMgr
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.device.sharing.management.devices.ContentProviderDeviceRetriever
import com.garmin.explore.sync.library.SyncLockService
import com.garmin.explore.sync.library.web.WebSyncTerminationManager
import com.garmin.explore.sync.logging.PlaceholderSyncLogger
import com.garmin.network.ErrorParser
import dagger.android.AndroidInjector
import devices.ExploreDeviceRetriever
import devices.ExploreDeviceRetrieverTest.Companion.answering
import geolocation.CountryProviders
import geolocation.GeolocationPreferences
import hf.InjectingApplication
import io.reactivex.Observable
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ui.devices.CombinedExploreDeviceDatabaseRecordsManager
import ui.devices.DeviceListAccountInfoManager
import ui.devices.DeviceListAdapter
import util.MapFeatureSettings
import util.NetworkConnectionObserver

/** The account tab's first screen, injected through its own injector as the component will once it can build its inputs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AccountDetailsFragmentTest.App::class)
class AccountDetailsFragmentTest {

    /**
     * The test application; its androidInjector returns without injecting for every target other
     * than AccountDetailsFragment.
     */
    class App : InjectingApplication() {
        /**
         * lazy makes one database per application instance, shared by the injector and by the
         * first test, which writes its customer through the same daos the injected managers read.
         */
        val daos by lazy { DatabaseModule.createDatabase(DatabaseModule.createDatabaseFactory(this)) }

        override fun androidInjector() = AndroidInjector<Any> { target ->
            if (target !is AccountDetailsFragment) return@AndroidInjector
            // Preferences come from a private file named account. The same RxSharedPreferences
            // backs both share stores, the geolocation preference values and the map feature
            // settings.
            val prefs = RxSharedPreferences.create(getSharedPreferences("account", Context.MODE_PRIVATE))
            // An analytics tracker whose three methods do nothing, handed to the web sync
            // termination manager.
            val tracker = object : AnalyticsEventTracker {
                override fun initialize() {}
                override fun logEvent2(event: AnalyticsEventTracker.EventType) {}
                override fun logEventWithParameters(event: AnalyticsEventTracker.EventType, vararg parameters: AnalyticsEventTracker.EventParameter) {}
            }
            // The token retriever reads the stored access tokens and gets a service provider over
            // a plain OkHttpClient, with an error parser built from an empty list.
            val tokens = AccountManager.ExploreAccessTokenRetriever(
                daos.accessTokenDao, GarminAccountService.GarminAccountServiceProvider(ErrorParser.build(emptyList()), OkHttpClient()))
            AccountDetailsFragmentInjector.injectDeviceListManager(target, DeviceListAdapter(resources))
            AccountDetailsFragmentInjector.injectAnalyticsTracker(target, MapShareStore(prefs))
            AccountDetailsFragmentInjector.injectAccountInfoManager(target, DeviceListAccountInfoManager(
                tokens, daos.accessTokenDao, daos.exploreWebSyncHistoryDao, WebSyncTerminationManager(PlaceholderSyncLogger(), tracker),
                SyncLockService(), MapShareStore(prefs),
                NetworkConnectionObserver(this, CountryProviders(this, GeolocationPreferences.PreferenceValues(this, prefs))),
                MapFeatureSettings(prefs)))
            // The cache devices DAO is built with observeAllDevices answered by a stream of one
            // empty list.
            AccountDetailsFragmentInjector.injectRecordsManager(target, CombinedExploreDeviceDatabaseRecordsManager(
                daos.accessTokenDao, daos.deviceDao, answering(),
                GcmCacheDevicesDao(answering("observeAllDevices" to Observable.just(emptyList<Any>()))),
                ExploreDeviceRetriever(ContentProviderDeviceRetriever(this), daos.deviceDao)))
            // A WorkManager of its own (in-memory), so the process-wide one stays for the app's component.
            val workManager = Configuration.Builder().build().let { WorkManagerImpl(this, it, WorkManagerTaskExecutor(it.taskExecutor), true) }
            // The scheduler is handed that WorkManager, so any web map share work the fragment
            // schedules goes there.
            AccountDetailsFragmentInjector.injectWebMapShareListener(target, WebMapShareWorker.WebMapShareScheduler(workManager))
        }
    }

    /**
     * The Robolectric application is App, as named in this class's Config, so the cast holds.
     */
    private val context = RuntimeEnvironment.getApplication() as App

    // The tester flag is read from mobile auth's account, which the app's start sets up: its three
    // process-wide settings are set here and given back afterwards.
    private val mobileAuthSettings = listOf(
        AuthenticationHelper::class.java.getDeclaredField("appContext") to context,
        SystemAcctMgr::class.java.getDeclaredField("systemAccountPackageName") to context.packageName,
        Class.forName("com.garmin.android.library.mobileauth.biz.MobileAuthSharedPrefsMgr").getDeclaredField("prefs")
            to context.getSharedPreferences("mobile_auth", 0),
    ).map { (field, value) -> field.apply { isAccessible = true }.let { it to it.get(null) }.also { field.set(null, value) } }

    @After
    fun reset() {
        // Puts back each field's value, which was read just before the field was overwritten.
        mobileAuthSettings.forEach { (field, before) -> field.set(null, before) }
    }

    @Test
    fun theSignedInUsersNameIsShown() {
        // One random customer id ties the token row to the customer info row in a single replace
        // call.
        val customer = UUID.randomUUID()
        // runBlocking makes both rows be stored before the fragment is added and starts reading.
        runBlocking {
            context.daos.accessTokenDao.replaceAccessTokenAndCustomerInfo(
                AccessTokenEntity(customer, "token", false, 3_600, "refresh", null, false, "scope", "Bearer", Date(), 0),
                CustomerInfoEntity(customer, true, Date(1_000), "Walker", "Ann", "Ann Walker", "Walker", null, null, null, null, null, "user", "ann", 3),
            )
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The content view gets a NavController so the fragment can find one through Navigation
        // from its views.
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), NavController(activity))
        // commitNow attaches the fragment synchronously, before the wait loop starts.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, AccountDetailsFragment()).commitNow()

        // An empty label counts as not shown yet, so the wait goes on until the stored full name
        // arrives.
        val name = waitFor(activity) { it.findViewById<TextView>(R.id.profileNameLabel)?.takeIf { label -> label.text.isNotEmpty() } }

        assertEquals("Ann Walker", name.text.toString())
        // The username label is read without waiting, after the name has shown.
        assertEquals("ann", activity.findViewById<TextView>(R.id.profileUsernameLabel).text.toString())
    }

    @Test
    fun privacyPolicyOpensTheLegalPage() {
        // Gives the shadow web view a current package before any activity is built.
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.android.webview" }) // a phone's web view
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), NavController(activity))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, AccountDetailsFragment()).commitNow()

        // The row is awaited rather than looked up once, so the click happens only after the
        // fragment's view tree contains it.
        waitFor(activity) { it.findViewById<View>(R.id.account_privacy_policy) }.performClick()

        // The click starts the legal page for a result. That intent is taken from the shadow and
        // used to build LegalGatewayActivity directly, since the test does not launch it by
        // itself.
        val legal = Robolectric.buildActivity(LegalGatewayActivity::class.java, shadowOf(activity).nextStartedActivityForResult.intent).setup().get()
        // Idling the main looper runs posted work, so the toolbar title and the document fragment
        // are in place before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(context.getString(R.string.legal_host_app_name), legal.findViewById<Toolbar>(R.id.toolbar).title.toString())
        assertTrue(legal.supportFragmentManager.findFragmentById(R.id.legal_frag_container) is LegalDocumentFragment)
    }

    /**
     * Polls up to 200 times. Each pass runs queued main-thread work, measures the window's decor
     * view and lays it out at 480 by 2000, then returns the first non-null result of find. Between
     * passes it sleeps 25 ms, so it gives up after about 5000 ms of sleep with an AssertionError.
     */
    private fun <T> waitFor(activity: AppCompatActivity, find: (View) -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            // Without a layout pass, any RecyclerView in the tree creates no rows, so find could
            // not see them.
            val root = activity.window.decorView.apply { measure(0, 0); layout(0, 0, 480, 2000) }
            find(root)?.let { return it }
            // The sleep gives background threads time to post their results back to the main
            // looper.
            Thread.sleep(25)
        }
        throw AssertionError("not shown")
    }
}
