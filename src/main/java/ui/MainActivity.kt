/*
 * Hosts the app's navigation container and ties many injected services to the activity lifecycle.
 * onCreate binds three services, registers with the notifier, inflates the layout, adds lifecycle
 * observers, schedules background work and starts the listeners for location prompts, deep links
 * and logout events; onDestroy unbinds those services and releases the registration. onResume
 * starts location polling and Rx subscriptions, and onPause stops and clears them, so that Rx work
 * exists only while the activity is resumed. An int extra under "requestType" picks between a
 * device-pairing flow, a weather deep link and a message deep link. Results from child fragments
 * come back through sendResult, which delivers them once the back stack has been popped.
 */
package ui

import analytics.ExploreAnalytics.Event
import analytics.ExploreAnalytics.Parameter.DevicesCount
import analytics.ExploreAnalytics.Parameter.FeedbackRequestedState
import android.Manifest
import android.app.PendingIntent
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkBuilder
import androidx.navigation.Navigation
import base.BaseActivity
import com.google.android.play.core.splitcompat.SplitCompat
import ccsl.CcslConsentStateService
import com.garmin.account.AccountManager
import com.garmin.account.LoggedInStatus
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.ActivityMainBinding
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.account.network.ConsentState
import com.garmin.explore.account.network.ConsentType
import com.garmin.explore.account.network.WebConsentImpl
import com.garmin.explore.deviceinteraction.toUnitId
import com.garmin.explore.region.network.ConsentInfo
import com.garmin.util.EnvironmentCheck
import com.synenex.map_snapshots_database.SnapshotType
import compass.DisplayRotationManager
import connectapi.ConnectAPIHelper
import datastore.AlphaDataStore
import devices.ExploreDeviceRetriever
import devices.messages.MessengerIntegrationObserver
import fragmentresult.ResultHandler
import fragmentresult.resultListeners
import geolocation.GeolocationPreferences
import geolocation.WhereAmIUpdateWorker
import java.util.Optional
import java.util.UUID
import javax.inject.Inject
import job.MapUpdateScheduler
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import location.ExploreLocationManager
import location.LocationServicesState
import location.WebDeviceLocationService
import logging.Logger2
import map.MapEngineService
import map.download.ExploreMapDownloadManager
import map.download.MapDownloadService
import notification.Notifier
import setup.DeviceSetupIntents
import pub.devrel.easypermissions.EasyPermissions
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import app.mapservices.FontClientFactory
import app.mapservices.PlayServicesAvailability
import sync.SyncSchedulerAndroidService
import ui.bottomnavigation.BottomNavigationViewManager
import ui.devices.ExploreAccountService
import ui.devices.syncstatus.SyncStatusObserver
import ui.devices.wifi.GetExploreDevicesWorker
import ui.feedback.FeedbackManager
import ui.gpx.GpxFeature
import ui.accountdetails.MapEnvironment
import ui.map.MapSnapshotGeneratorCollectionsObserver
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider
import ui.map.download.getActiveMapDownloadFragments
import ui.messages.details.MessageDetailsFragmentArgs
import ui.messages.details.MessageDetailsModel
import ui.update.AppUpdater
import util.ActivityTransitionCallback
import util.LegacyAuthRepository
import util.LocationPermissionDialogFragment
import util.MapFeatureSettings
import util.NetworkConnectionObserver
import util.LocationPermissionRationale

/**
 * Main activity hosting the app's navigation graph.
 */
class MainActivity : BaseActivity(), ResultHandler, LocationPermissionDialogFragment.LocationPermissionListener, SnapshotResultListener, MapViewConfigurationProvider {
    // region bound service connections
    private val syncServiceConnection = BoundServiceConnection(SyncSchedulerAndroidService::class.java) {
        // Each connection casts the binder it receives to that service's LocalBinder, so a binder
        // of any other type fails with ClassCastException; all three are bound in onCreate and
        // unbound in onDestroy.
        it as SyncSchedulerAndroidService.LocalBinder
    }

    private val mapEngineConnection = BoundServiceConnection(MapEngineService::class.java) {
        it as MapEngineService.LocalBinder
    }

    private val mapDownloadConnection = BoundServiceConnection(MapDownloadService::class.java) {
        it as MapDownloadService.LocalBinder
    }
    // endregion

    private val viewModel by viewModels<MainActivityViewModel> { viewModelFactory.createFactory() }

    /**
     * Holds the subscriptions that onResume creates; onPause calls clear(), which disposes them
     * but leaves the container usable, so every resume starts fresh subscriptions and none run
     * while the activity is paused.
     */
    private val disposables = CompositeDisposable()

    /**
     * Assigned in onCreate before setContentView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMainBinding

    /**
     * Written to the saved-state bundle under "PREVIOUS_DESTINATION_ID"; this class only saves it
     * and otherwise keeps the default 0, and being public it can be set from outside.
     */
    var previousDestinationId: Int = 0

    @Inject
    lateinit var snackbarManager: SnackbarManager

    @Inject
    lateinit var bottomNavigationViewManager: BottomNavigationViewManager

    @Inject
    lateinit var compassManager: DisplayRotationManager

    @Inject
    lateinit var syncStatusObserver: SyncStatusObserver

    @Inject
    lateinit var geolocationPreferences: GeolocationPreferences.PreferenceValues

    @Inject
    lateinit var accountService: ExploreAccountService

    @Inject
    lateinit var consentStateService: CcslConsentStateService

    @Inject
    lateinit var locationManager: ExploreLocationManager

    @Inject
    lateinit var mapSnapshotObserver: MapSnapshotGeneratorCollectionsObserver

    @Inject
    lateinit var deviceRetriever: ExploreDeviceRetriever

    @Inject
    lateinit var analytics: AnalyticsEventTracker

    @Inject
    lateinit var devicesDao: GcmCacheDevicesDao

    @Inject
    lateinit var connectApiHelper: ConnectAPIHelper

    @Inject
    lateinit var alphaDataStore: AlphaDataStore

    @Inject
    lateinit var notifier: Notifier

    /**
     * Set by notifier.register in onCreate and released in onDestroy; onDestroy therefore relies
     * on onCreate having reached that call.
     */
    private lateinit var notificationToken: Notifier.Token

    @Inject
    lateinit var viewModelFactory: MainActivityViewModelFactory

    @Inject
    lateinit var statusBarOpacityManager: StatusBarOpacityManager

    @Inject
    lateinit var servicesNotifier: PlayServicesAvailability

    @Inject
    lateinit var webDeviceLocationService: WebDeviceLocationService

    @Inject
    lateinit var shareFeature: FontClientFactory

    @Inject
    lateinit var featureToggles: MapFeatureSettings

    @Inject
    lateinit var messengerIntegrationObserver: MessengerIntegrationObserver

    @Inject
    lateinit var accessTokenRetriever: AccountManager.ExploreAccessTokenRetriever

    @Inject
    lateinit var mapDownloadManager: ExploreMapDownloadManager

    @Inject
    lateinit var gpxFeature: GpxFeature

    @Inject
    lateinit var legacyAuthRepository: LegacyAuthRepository

    @Inject
    lateinit var devicesRequester: GetExploreDevicesWorker.Requester

    @Inject
    lateinit var jobScheduler: MapUpdateScheduler

    @Inject
    lateinit var networkConnectionObserver: NetworkConnectionObserver

    @Inject
    lateinit var appUpdater: AppUpdater

    @Inject
    lateinit var rationaleHelper: ActivityTransitionCallback

    @Inject
    lateinit var whereAmIRequester: WhereAmIUpdateWorker.Scheduler

    @Inject
    lateinit var feedbackManager: FeedbackManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The status value is masked with 2, and that result is checked together with the support
        // and readiness checks; if any of the three conditions holds, the activity is finished.
        if ((EnvironmentCheck.getStatus(this) and 2) != 0
            || !EnvironmentCheck.isSupported(this)
            || EnvironmentCheck.isReady(this)) {
            Logger2.warn("Robot detected")
            finish()
        }

        shareFeature.createClient(shareFeature.createConfig())

        // Binding happens here and unbinding happens in onDestroy, so the services stay bound for
        // the whole life of the activity, including while it is stopped.
        bindService(syncServiceConnection)
        bindService(mapEngineConnection)
        bindService(mapDownloadConnection)

        notificationToken = notifier.register(this)

        // The content view must be set before navController is used, because it looks up
        // R.id.exploreNavContainer in this activity's views; handleDeepLinkIntent at the end of
        // onCreate depends on this.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Observers added here get the later lifecycle events of this activity; the app updater is
        // attached only when the map environment is not OFF.
        lifecycle.addObserver(bottomNavigationViewManager)
        lifecycle.addObserver(syncStatusObserver)
        lifecycle.addObserver(snackbarManager)
        lifecycle.addObserver(statusBarOpacityManager)
        lifecycle.addObserver(viewModel)
        if (featureToggles.mapEnvironment != MapEnvironment.OFF) {
            lifecycle.addObserver(appUpdater)
        }
        lifecycle.addObserver(messengerIntegrationObserver)

        // A null bundle means a first creation, so the services dialog and the download resume run
        // only once and are not repeated when the activity is recreated from saved state.
        if (savedInstanceState == null) {
            servicesNotifier.showServicesUnavailableDialogIfNecessary(
                this,
                "services_unavailable",
                0
            )

            // Resumes pending map downloads
            lifecycleScope.launch {
                // The suspend query runs in lifecycleScope and is cancelled if the activity is
                // destroyed first; the progress service is started in the foreground only when at
                // least one package is still in progress.
                if (mapDownloadManager.getInProgressPackagesSuspended().isNotEmpty()) {
                    ContextCompat.startForegroundService(
                        applicationContext,
                        MapDownloadService.createShowProgressIntent(applicationContext)
                    )
                }
            }
        }

        with(jobScheduler) {
            // The interval comes from an integer resource in minutes and is widened to Long; this
            // runs on every onCreate, including recreations.
            schedule(resources.getInteger(R.integer.check_for_map_updates_interval_in_minutes).toLong())
        }

        whereAmIRequester.enqueuePeriodicWork()

        // Runs in lifecycleScope, so an install still in progress is cancelled when the activity
        // is destroyed.
        lifecycleScope.launch { gpxFeature.install() }

        handleShowLocationPermissionsRequest()

        // Runs on every onCreate, including recreation, and reads the intent that started the
        // activity.
        handleDeepLinkIntent()

        handleLogoutEvents()

        checkForChinaAppUpdates()

        mapSnapshotObserver.onViewCreated()
    }

    /**
     * SplitCompat.installActivity must run after super.attachBaseContext so the activity can load
     * code and resources from split modules installed after the app started.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        SplitCompat.installActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each unbind passes clearService = true, which mirrors the three bindService calls in
        // onCreate.
        unbindService(syncServiceConnection, clearService = true)

        unbindService(mapEngineConnection, clearService = true)

        unbindService(mapDownloadConnection, clearService = true)

        // Ends the registration made in onCreate; it assumes notificationToken was set there.
        notificationToken.release()

        mapSnapshotObserver.destroy()
    }

    /**
     * Only the nav controller receives the new intent; getIntent() keeps returning the intent the
     * activity was launched with because setIntent is not called, so the requestType handlers keep
     * reading the launch intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Navigation must not handle the intent once the activity is finishing or destroyed
        if (!isFinishing && !isDestroyed) {
            navController.handleDeepLink(intent)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs every time the activity becomes visible, so the device counts are logged once per
        // start.
        logPairedDevicesCountAnalytics()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with startPolling in onResume, so polling happens only while the activity is
        // resumed.
        webDeviceLocationService.stopPolling()
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()

        // Evaluates the session again on every resume, not only at creation.
        viewModel.handleMobileAuthSessionEvaluate(this)

        webDeviceLocationService.startPolling()

        // Checked on every resume, so while the same pairing intent stays in place each resume
        // repeats the lookup.
        handleDevicePairIntent()

        compassManager.updateFromActivity(this)

        // combineLatest emits only after both sources have emitted, then again whenever either one
        // changes; distinctUntilChanged stops repeated equal values from logging again. The event
        // is logged when the destination matches one of the feedback destination strings and no
        // banner selection has been made; for example, leaving such a destination and coming back
        // logs it again.
        disposables.add(
            Observable
                .combineLatest(
                    bottomNavigationViewManager.currentDestination().distinctUntilChanged(),
                    feedbackManager.bannerState().distinctUntilChanged(),
                    BiFunction { navDestination: String, feedbackState: FeedbackManager.FeedbackBannerState ->
                        Pair(navDestination, feedbackState)
                    }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (navDestination, feedbackState) ->
                    if (FeedbackManager.feedbackDestinations()
                            .map { getString(it) }
                            .contains(navDestination)
                        && feedbackState == FeedbackManager.FeedbackBannerState.FEEDBACK_BANNER_SELECTION_STATE_NONE
                    ) {
                        analytics.logEvent(
                            Event.FeedbackRequested,
                            FeedbackRequestedState.Showed
                        )
                    }
                }
        )

        logoutUserByCcslConsentState()

        saveConsentCountryResponse()
    }

    /**
     * Active map download fragments in the primary navigation fragment get first claim on the back
     * press.
     */
    override fun onBackPressed() {
        // Child fragments that handle back presses react first and consume the event.
        val listeners = supportFragmentManager.primaryNavigationFragment?.childFragmentManager
            ?.getActiveMapDownloadFragments()
        // A null list (no primary fragment) or an empty list falls through to normal handling;
        // otherwise each fragment is told about the update and the press is consumed.
        if (listeners != null) {
            listeners.forEach { it.onDownloadUpdated() }
            if (listeners.any()) {
                return
            }
        }

        // At the start destination the activity finishes instead of letting the default handler
        // pop.
        if (bottomNavigationViewManager.isAtStartDestination()) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // Codes 0 and 1 are the two request codes that requestLocationPermission can pass; a
        // refresh happens when any result in grantResults is a grant.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request codes used by requestLocationPermission
        if (arrayOf(0, 1).contains(requestCode) &&
            grantResults.contains(PackageManager.PERMISSION_GRANTED)
        ) {
            locationManager.requestLocationRefresh()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("PREVIOUS_DESTINATION_ID", previousDestinationId)
    }

    /**
     * Registers a one-time back stack listener on the primary navigation fragment's child manager
     * and then pops. The pop changes the back stack, so the listener passes the result to the
     * first result listener and removes itself. If popBackStack returns false, the listener stays
     * in place until some later back stack change. If there is no primary fragment, the pop still
     * happens but no result is delivered.
     */
    override fun sendResult(result: Bundle): Boolean {
        supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.apply {
            // Delegates.notNull lets the lambda refer to the listener so it can remove itself; the
            // property is assigned before addOnBackStackChangedListener, so it is never read while
            // unset.
            var backStackListener: FragmentManager.OnBackStackChangedListener by Delegates.notNull()

            // Delivers the result once the back stack has changed, then removes itself
            backStackListener = FragmentManager.OnBackStackChangedListener {
                resultListeners(this).firstOrNull()?.onFragmentResult(result)

                removeOnBackStackChangedListener(backStackListener)
            }

            addOnBackStackChangedListener(backStackListener)
        }

        return navController.popBackStack()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSnapshotsAvailable(placeSnapshots: List<*>, type: SnapshotType) {
        lifecycleScope.launchWhenStarted {
            mapSnapshotObserver.enqueueMapSnapshotsRequests(placeSnapshots as List<UUID>, type)
        }
    }

    override fun onRefresh() {
        // Waits until the activity is STARTED before it clears the list of viewed items.
        lifecycleScope.launchWhenStarted {
            mapSnapshotObserver.clearViewedItemsList()
        }
    }

    override fun onRequestLocationPermission() {
        requestLocationPermission()
    }

    override fun onLocationPermissionDeclined() {
        // Nothing to do
    }

    /**
     * A fixed SelectPoint configuration that any caller asking this activity receives.
     */
    override val mapViewConfiguration = MapViewConfiguration.SelectPoint

    // region Private methods

    val navController: NavController
        get() = Navigation.findNavController(this, R.id.exploreNavContainer)

    private fun startLocationSettings() {
        // Opens the system location settings with request code 2, which is different from the 0
        // and 1 used for the permission prompt.
        startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 2)
    }

    private fun requestLocationPermission() {
        // If permission is denied and the platform says a rationale should be shown, the custom
        // rationale is shown instead of the system prompt.
        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED &&
            shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            LocationPermissionRationale.show(this)
        } else {
            // The code is chosen by repeating the outer test; onRequestPermissionsResult accepts
            // both 0 and 1.
            val requestCode = if (
                ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED &&
                shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
            ) {
                0
            } else {
                1
            }

            // Invokes the OS prompt and calls callback onRequestPermissionResult
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.message_location_rationale_map_page),
                requestCode,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }
    }

    private fun checkForChinaAppUpdates() {
        // Passes an empty callback, so nothing runs in this activity when enter calls it back.
        rationaleHelper.enter(this) {}
    }

    /**
     * Logs the current user out when the consent data calls for it; the stream runs on io with
     * results on the main thread, and it is recreated on each resume.
     */
    private fun logoutUserByCcslConsentState() {
        disposables.add(
            Observable.combineLatest(
                accessTokenRetriever.loggedInStatus,
                consentStateService.ccslConsentStream(),
                consentStateService.consentListStream(),
                Function3 {
                    // shouldLogoutUser is true only if the consent info is present, its location
                    // equals "CN", and the consent list is present but has no granted consent of
                    // the type checked below. For example, "CN" with that consent in a non-granted
                    // state gives true, and an empty Optional of the list gives false.
                    loggedInStatus: LoggedInStatus,
                    consentInfoOptional: Optional<ConsentInfo>,
                    privacyPolicyConsents: Optional<List<*>> ->
                val shouldLogoutUser = consentInfoOptional.map { consentInfo ->
                    consentInfo.location == "CN" &&
                        privacyPolicyConsents.map {
                            // filterIsInstance skips elements of other types, and none() is true
                            // for an empty list, so a present but empty list leads to logout for
                            // "CN".
                            it.filterIsInstance<WebConsentImpl>().none { privacyPolicyConsent ->
                                privacyPolicyConsent.consentTypeId == ConsentType.INREACH_EXPLORE_CHINA_PRIVACY &&
                                    privacyPolicyConsent.state == ConsentState.GRANTED
                            }
                        }.orElse(false)
                }.orElse(false)
                Pair(loggedInStatus, shouldLogoutUser)
            }).filter {
                val loggedInStatus = it.first
                val shouldLogoutUser = it.second
                // Only a current logged-in status combined with a true flag reaches the logout.
                loggedInStatus == LoggedInStatus.LoggedInCurrent && shouldLogoutUser
            }.flatMapCompletable {
                // An error from any source or from the logout is logged and ends this subscription
                // until the next onResume subscribes again.
                accountService.logout()
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                }) { e ->
                    Logger2.error(e)
                }
        )
    }

    private fun saveConsentCountryResponse() {
        // Runs on Dispatchers.IO on every resume, outside the disposables that onPause clears.
        lifecycleScope.launch(Dispatchers.IO) {
            runCatching {
                // A null response leaves the coroutine through return@launch without writing, so
                // the stored locale keeps its previous value; an exception from either call
                // reaches onFailure and is logged.
                val response = connectApiHelper.getConsentCountry() ?: return@launch
                geolocationPreferences.consentLocale.set(response)
            }.onFailure {
                Logger2.error(it)
            }
        }
    }

    /**
     * Shows the location permission dialog while the activity is started.
     */
    fun showLocationPermissionRationale() {
        // launchWhenStarted delays the dialog until the activity is at least STARTED, which keeps
        // the fragment transaction away from a stopped activity.
        lifecycleScope.launchWhenStarted {
            if (isActive) {
                LocationPermissionDialogFragment
                    .newInstance(LocationPermissionDialogFragment.Type.Map)
                    .show(supportFragmentManager, "LocationPermissionDialogFragment")
            }
        }
    }

    private fun handleDevicePairIntent() {
        // Acts only when requestType is 100; a missing extra reads as -1 and is ignored.
        intent?.takeIf { it.getIntExtra("requestType", -1) == 100 }
            ?.let {
                // Part numbers come as a comma-separated extra, plus an optional productNumber
                // query parameter. For example, "A,B" with productNumber "C" gives [A, B, C]. An
                // empty extra still splits into [""], so the list is not empty.
                val partNumbers =
                    intent.getStringExtra("partNumber")?.split(",")
                        ?: emptyList()
                val productNumber = intent.data?.getQueryParameter("productNumber")
                val knownPartNumbers = partNumbers + listOfNotNull(productNumber)
                // A missing or non-numeric deviceId becomes null and is later passed as -1L.
                val deviceUnitId = intent.data?.getQueryParameter("deviceId")?.toLongOrNull()

                if (knownPartNumbers.isEmpty()) {
                    return
                }
                lifecycleScope.launchWhenStarted {
                    // The lookup runs on IO with a set, so duplicate part numbers are removed
                    // before it runs.
                    val device = withContext(Dispatchers.IO) {
                        // The device list is requested before the lookup so the lookup
                        // sees current data. If no supported device is found, nothing happens and
                        // the activity stays open.
                        devicesRequester.enqueueWork()
                        accountService.getSupportedDeviceBySoftwarePartNumbers(knownPartNumbers.toSet())
                    }
                    device?.let {
                        val context = applicationContext
                        // Missing return extras become empty strings.
                        val returnPackageName =
                            intent?.extras?.getString("returnPackageName", "") ?: ""
                        val returnIntentName =
                            intent?.extras?.getString("returnIntentName", "") ?: ""

                        startActivity(
                            DeviceSetupIntents.create(
                                context,
                                it,
                                returnPackageName,
                                returnIntentName,
                                deviceUnitId ?: -1L,
                                false
                            )
                        )
                        // Finishing after starting setup removes this activity from the back
                        // stack.
                        finish()
                    }
                }
            }
    }

    private fun handleLogoutEvents() {
        with(viewModel) {
            getNotLoggedIn().observe(this@MainActivity) {
                // take() gives each event to one observer call only, so a
                // re-delivered LiveData value does not restart the splash screen. Only a true
                // value acts.
                it.take()?.takeIf { it }?.let {
                    // CLEAR_TOP drops any activities above an existing splash screen before this
                    // activity finishes.
                    startActivity(Intent(this@MainActivity, SplashScreenActivity::class.java)
                            .apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) })
                    finish()
                }
            }

            getAccountIssue().observe(this@MainActivity) {
                // Launches the splash screen and then signs out, but does not finish this activity
                // here.
                it.take()?.takeIf { it }?.let {
                    SplashScreenActivity.launch(this@MainActivity)

                    AuthenticationHelper.signOut()
                }
            }
        }
    }

    private fun handleDeepLinkIntent() {
        val intentType = intent?.getIntExtra("requestType", -1)

        when (intentType) {
            // Builds the weather selection URI by filling the format string with "true" and
            // navigates to it.
            200 -> {
                navController.navigate(
                    Uri.parse(
                        getString(
                            R.string.deep_link_weather_select_location_fmt,
                            "true"
                        )
                    )
                )
            }

            300 -> {
                // Extras that cannot be turned into a model end the method without navigating.
                val model = MessageDetailsModel.fromBundle(intent?.extras)
                    ?: return

                navController.navigate(
                    R.id.messageDetailsMap,
                    MessageDetailsFragmentArgs(model = model).toBundle()
                )
            }

            else -> { }
        }
    }

    private fun handleShowLocationPermissionsRequest() {
        lifecycleScope.launchWhenStarted {
            // Location prompts wait until the account data cloud storage is accepted (stored as
            // on). combine re-emits when either input changes, and take() keeps a given
            // location state from prompting twice.
            viewModel.getAccountDataFlow().map { it == true }
                .combine(viewModel.getLocationState().asFlow()) { hasPermission, locationServicesState ->
                    hasPermission to locationServicesState
                }.collect {
                    // While cloud storage is not accepted, location states are ignored and not
                    // consumed, so a later acceptance can still act on them.
                    val isCloudConditionAccepted = it.first

                    if (isCloudConditionAccepted) {
                        // take() returns null for a state that was already consumed, which falls
                        // through to the else branch.
                        when (it.second.take()) {
                            LocationServicesState.PermissionNotGranted -> {
                                showLocationPermissionRationale()
                            }

                            LocationServicesState.Disabled -> {
                                startLocationSettings()
                            }
                            // Nothing to show for other states
                            else -> {}
                        }
                    }
                }
        }
    }

    private fun logPairedDevicesCountAnalytics() {
        lifecycleScope.launch {
            // Both queries run on IO. pairedGcmDeviceIds holds the retriever's unit ids that are
            // not among the DAO's paired ids. For example, retriever [1, 2, 3] and paired [2] log
            // a paired count of 1 and a GCM count of 2.
            val gcmDeviceIds =
                withContext(Dispatchers.IO) { deviceRetriever.getDevices() }.map { it.toUnitId() }

            val pairedDeviceIds =
                withContext(Dispatchers.IO) { devicesDao.getAllPairedDevices() }.map { it.unitId }

            val pairedGcmDeviceIds = gcmDeviceIds.filterNot { pairedDeviceIds.contains(it) }

            val gcmDeviceCount = pairedGcmDeviceIds.size
            val pairedDeviceCount = pairedDeviceIds.size

            analytics.logEvent(
                Event.PairedDevicesCount,
                devicesCountOf(pairedDeviceCount)
            )

            analytics.logEvent(
                Event.DevicesGcmCount,
                devicesCountOf(gcmDeviceCount)
            )
        }
    }

    /**
     * Maps counts to analytics buckets; 5 and above, e.g. 7, all go to FIVE_AND_ABOVE.
     */
    private fun devicesCountOf(value: Int) = when (value) {
        0 -> DevicesCount.ZERO
        1 -> DevicesCount.ONE
        2 -> DevicesCount.TWO
        3 -> DevicesCount.THREE
        4 -> DevicesCount.FOUR
        else -> DevicesCount.FIVE_AND_ABOVE
    }

    // endregion

    // region Companion

    companion object {
        /**
         * Starts MainActivity without a data URI in a new task and finishes the calling activity.
         */
        fun launch(activity: Activity) {
            // Adds NEW_TASK on top of the CLEAR_TOP set by createIntent, and finishes the caller
            // right after.
            activity.startActivity(createIntent(activity, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            activity.finish()
        }

        fun createIntent(context: Context, uri: Uri?): Intent {
            return Intent(context, MainActivity::class.java).also {
                // Assigning flags replaces any flags set earlier, so callers must add extra flags
                // after this call, as launch does.
                it.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                it.data = uri
            }
        }

        /**
         * Builds a back stack leading to the devices destination and sends it at once. Request
         * code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent, and
         * FLAG_IMMUTABLE keeps it unmodifiable.
         */
        fun showDevicesNavigation(context: Context) =
            NavDeepLinkBuilder(context)
                .setComponentName(MainActivity::class.java)
                .setGraph(R.navigation.nav_graph)
                .setDestination(R.id.nav_graph_devices)
                .createTaskStackBuilder()
                .getPendingIntent(
                    0,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                ?.send()
    }

    // endregion
}
