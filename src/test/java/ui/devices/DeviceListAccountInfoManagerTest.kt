/*
 * Tests DeviceListAccountInfoManager against a Robolectric database, shared preferences, a web
 * sync termination manager and a network observer that sees no connection. The first test writes a
 * customer's token and info, a sync history entry and a termination into the stores the manager
 * reads. It waits for the manager's model to carry a full name, then binds that model through
 * DeviceListAdapter to check the row's labels, a partial rebind and the sign-out action. The
 * second test maps each sync lock type through syncStatusOf. Mobile auth's static fields are
 * swapped when the class is built and put back in reset.
 */
package ui.devices

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.widget.FrameLayout
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.account.AccountManager
import com.garmin.account.database.AccessTokenEntity
import com.garmin.account.database.CustomerInfoEntity
import com.garmin.account.database.DatabaseModule
import com.garmin.account.database.insertSyncHistory
import com.garmin.account.network.GarminAccountService
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.biz.SystemAcctMgr
import com.garmin.explore.sync.library.SyncLockService
import com.garmin.explore.sync.library.SyncLockState
import com.garmin.explore.sync.library.SyncLockType
import com.garmin.explore.sync.library.web.WebSyncTermination
import com.garmin.explore.sync.library.web.WebSyncTerminationManager
import com.garmin.explore.sync.logging.PlaceholderSyncLogger
import com.garmin.network.ErrorParser
import geolocation.CountryProviders
import geolocation.GeolocationPreferences
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import ui.accountdetails.MapShareStore
import util.MapFeatureSettings
import util.NetworkConnectionObserver

/** The account row of the account screen: built from the stored account, then shown by the adapter. */
@RunWith(RobolectricTestRunner::class)
class DeviceListAccountInfoManagerTest {
    /**
     * JUnit builds a new instance of this class for every test, so the database, preferences and
     * manager below are recreated for each test.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    private val daos = DatabaseModule.createDatabase(DatabaseModule.createDatabaseFactory(context))
    private val prefs = RxSharedPreferences.create(context.getSharedPreferences("account", Context.MODE_PRIVATE))
    /**
     * The analytics tracker ignores every event. The same termination manager is given to the
     * manager below and used by the test, so the termination recorded in the first test is what
     * appears as the model's lastSyncError.
     */
    private val terminations = WebSyncTerminationManager(PlaceholderSyncLogger(), object : AnalyticsEventTracker {
        override fun initialize() {}
        override fun logEvent2(event: AnalyticsEventTracker.EventType) {}
        override fun logEventWithParameters(event: AnalyticsEventTracker.EventType, vararg parameters: AnalyticsEventTracker.EventParameter) {}
    })
    /**
     * The manager reads from the same accessTokenDao and exploreWebSyncHistoryDao that the test
     * writes to. Its network observer reads the connectivity state set in offline.
     */
    private val manager = DeviceListAccountInfoManager(
        AccountManager.ExploreAccessTokenRetriever(
            daos.accessTokenDao,
            GarminAccountService.GarminAccountServiceProvider(ErrorParser.build(emptyList()), OkHttpClient()),
        ),
        daos.accessTokenDao,
        daos.exploreWebSyncHistoryDao,
        terminations,
        SyncLockService(),
        MapShareStore(prefs),
        NetworkConnectionObserver(context, CountryProviders(context, GeolocationPreferences.PreferenceValues(context, prefs))),
        MapFeatureSettings(prefs),
    )

    // The tester flag is read from mobile auth's account (none stored here), which the app's start
    // sets up: its three process-wide settings are set here and given back afterwards.
    private val mobileAuthSettings = listOf(
        AuthenticationHelper::class.java.getDeclaredField("appContext") to context,
        SystemAcctMgr::class.java.getDeclaredField("systemAccountPackageName") to context.packageName,
        Class.forName("com.garmin.android.library.mobileauth.biz.MobileAuthSharedPrefsMgr").getDeclaredField("prefs")
            to context.getSharedPreferences("mobile_auth", 0),
    ).map { (field, value) -> field.apply { isAccessible = true }.let { it to it.get(null) }.also { field.set(null, value) } }

    /**
     * Runs before each test: IO-scheduled work is moved onto the trampoline scheduler so it runs
     * on the subscribing thread, and the active network is reported as disconnected.
     */
    @Before
    fun offline() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Wi-Fi network info that is available but in the DISCONNECTED state. This is what makes
        // isWebSyncButtonEnabled false in the first test.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED)
        )
    }

    @After
    fun reset() {
        // Clears the IO scheduler handler set in offline, so later tests get the default
        // schedulers again.
        RxJavaPlugins.reset()
        // Writes each mobile auth field back to the value saved before this instance replaced it.
        // Without this, later tests would see this test's context and preferences.
        mobileAuthSettings.forEach { (field, before) -> field.set(null, before) }
    }

    @Test
    fun theSignedInAccountsRowShowsItsNameLastSyncAndFailure() = runBlocking {
        // A fresh random customer id, so nothing else stored can match it.
        val customer = UUID.randomUUID()
        daos.accessTokenDao.replaceAccessTokenAndCustomerInfo(
            AccessTokenEntity(customer, "token", false, 3_600, "refresh", null, false, "scope", "Bearer", Date(), 0),
            CustomerInfoEntity(customer, true, Date(1_000), "Walker", "Ann", "Ann Walker", "Walker", null, null, null, null, null, "user", "ann", 3),
        )
        // Runs the insert on the single scheduler and blocks until it completes, so the history
        // entry exists before the model is read.
        daos.exploreWebSyncHistoryDao.insertSyncHistory(customer, Date(9_000)).subscribeOn(Schedulers.single()).blockingAwait()
        val failure = WebSyncTermination.TerminationDescription.ExceptionDescription(IllegalStateException())
        // blockingAwait waits until the termination has been recorded for this customer.
        terminations.terminate(WebSyncTermination(customer, failure, emptyList())).blockingAwait()

        // Earlier emissions without customer info are skipped by the full-name filter. The timeout
        // makes the test fail after 10 s instead of hanging if no model ever matches.
        val model = manager.model.filter { it.fullName != null }.timeout(10, TimeUnit.SECONDS).blockingFirst()

        assertEquals("ann", model.username)
        // The last successful sync time comes from the history entry (9 000 ms), not from the
        // customer info's Date(1_000).
        assertEquals(Date(9_000), model.lastSuccessfulSyncTime)
        assertEquals(failure, model.lastSyncError)
        // Offline, the web sync button is off even though web sync is allowed.
        assertEquals(false, model.isWebSyncButtonEnabled)

        // The adapter is used without a RecyclerView: the view holder is created with a bare
        // FrameLayout as its parent and bound by hand.
        val adapter = DeviceListAdapter(context.resources)
        val actions = mutableListOf<DeviceListAdapter.Action>()
        adapter.setListener(object : DeviceListAdapter.Listener {
            override fun onAction(action: DeviceListAdapter.Action) { actions += action }
        })
        // The tester flag is forced on in a copy of the model, so the bound name is expected to be
        // the caterpillar emoji string, a space, then "Ann Walker".
        adapter.submitList(listOf(DeviceListAdapter.ListItem.ExploreAccount(model.copy(isBetaTester = true))))
        // The cast fails with ClassCastException if the first item's view type is not the account
        // row.
        val holder = adapter.onCreateViewHolder(FrameLayout(context), adapter.getItemViewType(0)) as DeviceListViewHolder.AccountViewHolder
        adapter.onBindViewHolder(holder, 0)
        assertEquals(context.getString(com.garmin.android.apps.explore.R.string.caterpillar_emoji) + " Ann Walker", holder.profileNameLabel.text.toString())
        assertEquals("ann", holder.profileUsernameLabel.text.toString())

        // A partial update carrying only the username bit leaves the name as it is.
        holder.profileNameLabel.text = "kept"
        // Binds with a payload list holding only CHANGE_USERNAME. The name label set to "kept"
        // just before must stay unchanged.
        adapter.onBindViewHolder(holder, 0, mutableListOf(DeviceListAdapter.CHANGE_USERNAME))
        assertEquals("kept", holder.profileNameLabel.text.toString())

        holder.signOutButton.performClick()
        // The listener must receive exactly one action, SignOutClicked, for the single click.
        assertEquals(listOf(DeviceListAdapter.Action.SignOutClicked), actions)
    }

    /**
     * syncStatusOf is called directly with no stored data. UNLOCKED must give AVAILABLE, WEB must
     * give ACTIVE, and both DEVICE and LOGOUT must give UNAVAILABLE.
     */
    @Test
    fun onlyAnUnlockedSyncLetsAWebSyncStart() {
        assertEquals(
            listOf(DeviceListAccountInfoModel.SyncStatus.AVAILABLE, DeviceListAccountInfoModel.SyncStatus.ACTIVE,
                DeviceListAccountInfoModel.SyncStatus.UNAVAILABLE, DeviceListAccountInfoModel.SyncStatus.UNAVAILABLE),
            listOf(SyncLockType.UNLOCKED, SyncLockType.WEB, SyncLockType.DEVICE, SyncLockType.LOGOUT)
                .map { manager.syncStatusOf(SyncLockState(it)) },
        )
    }
}
