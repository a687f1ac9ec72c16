/*
 * Shows one device's detail screen and turns the user's actions on it into navigation, network
 * calls and local cleanup. On each resume it merges eight reactive sources into one adapter state
 * for the device, or leaves the screen when the device is no longer among the paired or registered
 * devices; on pause those subscriptions are dropped. The adapter's event stream goes through
 * handleEvent to helpers that call the device API, start activities or navigate. Subscription data
 * is fetched in the background into two fields that the next combined emission reads. Removing a
 * device goes through a confirmation dialog, then a remote delete and, only if that succeeds,
 * local deletes.
 */
package ui.devices

import analytics.EventTrackingDeviceNameHelper
import android.Manifest
import android.companion.CompanionDeviceManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import com.garmin.account.AccountManager
import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.account.network.OAuthClientIdDataStore
import com.garmin.account.sso.SsoManager
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.DeviceInfoFragmentBinding
import com.garmin.android.gncs.SmartNotificationsUtil
import com.garmin.device.pairing.database.DeviceXmlHistoryDao
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.account.network.alphaapi.AlphaApiDevicesService
import com.garmin.explore.account.network.subscriptionapi.SubscriptionApiService
import com.garmin.explore.account.network.subscriptionapi.SubscriptionPackage
import com.garmin.explore.database.inreach.messages.dao.MessagesDao
import com.garmin.explore.database.inreach.messages.tables.CapabilityDao
import com.garmin.explore.database.inreach.weather.dao.WeatherDao
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import com.garmin.explore.devicedefs.smart.MessagingCapability
import com.garmin.explore.deviceinteraction.GfdiSupportedCapability
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager
import com.garmin.explore.deviceinteraction.RemoteGdiHolder
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.alpha.AlphaDeviceCallback
import com.garmin.explore.deviceinteraction.alpha.AlphaSubscriptionStatusHandler
import com.garmin.explore.sync.library.device.ActiveLineDataSource
import com.garmin.explore.sync.library.device.DeviceSyncService
import com.garmin.explore.sync.library.device.SyncStateStore
import com.garmin.proto.generated.GDILTEProto
import devices.DeviceSource
import devices.ExploreDeviceFeaturesDataSource
import devices.ExploreDeviceRetriever
import devices.SoftwareUpdateCheckWorker
import devices.toParcelableUnitId
import devices.toUnitId
import devices.fetchDeviceIds
import zalbenor.ZalbeNorManager
import app.library.entity.ExploreSyncDao
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.coroutines.withContext
import logging.Logger2
import welnonix.ExploreWelnoNixInitializer
import welnonix.RTSCoordinatorFactory
import app.tracking.TrackedDeviceDao
import ui.MainActivity
import ui.accountdetails.LocationPermissionStatus
import ui.createNavigationHelper
import ui.devices.subscription.SubscriptionManagementActivity
import ui.devices.subscription.SubscriptionUrlFactory
import ui.devices.subscription.UacConfiguration
import ui.devices.syncoptions.ActiveCollectionUtils
import ui.logUnresolvedUri
import ui.util.RemoveDeviceDialogFragment
import ui.util.RemoveDeviceDialogFragment.RemoveDeviceConfirmedListener
import ui.viewBindingDelegate
import app.device.UnitId
import app.device.parseUnitId
import app.device.unitIdToString
import app.device.unitIdUnsignedValue
import androidx.fragment.app.viewModels
import viewmodel.CompanionDeviceUnpairingViewModel
import util.DevicePairingCache
import util.LocationPermissions
import util.OnboardingPrefs
import util.RetryUtil
import java.util.Optional

/**
 * Implements RemoveDeviceConfirmedListener so the removal dialog, which gets this fragment as its
 * target, can report the confirmed unit id back through onRemoveDeviceConfirmed.
 */
class DeviceInfoFragment : BaseFragment(R.layout.device_info_fragment), RemoveDeviceConfirmedListener {
    lateinit var registeredDeviceDao: RegisteredDeviceDao

    lateinit var messagesDao: MessagesDao

    lateinit var weatherDao: WeatherDao

    lateinit var activeLineDataSource: ActiveLineDataSource

    lateinit var messagingStatusProvider: SyncStateStore

    lateinit var deviceSyncService: DeviceSyncService

    lateinit var softwareUpdateCheckWorkerFactory: SoftwareUpdateCheckWorker.SoftwareUpdateCheckScheduler

    lateinit var analyticsManager: AnalyticsEventTracker

    lateinit var eventTrackingDeviceNameHelper: EventTrackingDeviceNameHelper

    lateinit var exploreDeviceFeaturesDataSource: ExploreDeviceFeaturesDataSource

    /**
     * Rewritten on every combined emission: true only when the matching device is present and
     * reports itself connected, false otherwise.
     */
    var isDeviceConnected = false

    /**
     * The device as the last combined emission gave it; null until then or once it is absent.
     */
    private var deviceModel: DeviceListItemModel? = null

    /**
     * Holds the combined-state and adapter-event subscriptions made in onResume; onPause clears
     * it, so each resume starts from no live subscriptions.
     */
    private val disposables = CompositeDisposable()

    /**
     * Bound to the fragment's view, so it may only be read between onViewCreated and
     * onDestroyView.
     */
    private val views: DeviceInfoFragmentBinding by viewBindingDelegate(DeviceInfoFragmentBinding::bind)

    lateinit var deviceXmlHistoryDao: DeviceXmlHistoryDao

    lateinit var activeCollectionUtils: ActiveCollectionUtils

    lateinit var preferencesStore: OnboardingPrefs

    lateinit var localDeviceStore: DevicePairingCache

    lateinit var remoteGdiHolder: RemoteGdiHolder

    lateinit var deviceRetriever: ExploreDeviceRetriever

    lateinit var gfdiCapabilityManager: GfdiSupportedCapabilityManager

    lateinit var gcmCacheDevicesDao: GcmCacheDevicesDao

    lateinit var rtsCoordinatorFactory: RTSCoordinatorFactory

    lateinit var exploreWelnoNixInitializer: ExploreWelnoNixInitializer

    lateinit var zalbeNorManager: ZalbeNorManager

    lateinit var deviceCapabilityStore: DeviceSource

    lateinit var messagingStatusProviderField: CapabilityDao

    lateinit var accountClientInfo: OAuthClientIdDataStore

    lateinit var alphaApiDevicesFactory: AlphaApiDevicesService.Factory

    lateinit var registeredDevicesWorkerFactory: GetRegisteredDevicesWorker.Factory

    lateinit var subscriptionApiFactory: SubscriptionApiService.Factory

    lateinit var accessTokenRetriever: AccountManager.ExploreAccessTokenRetriever

    internal lateinit var subscriptionRouter: SubscriptionUrlFactory

    internal lateinit var ssoManager: SsoManager

    lateinit var retryUtil: RetryUtil

    lateinit var alphaDeviceInteraction: AlphaSubscriptionStatusHandler

    lateinit var alphaDeviceInfoProvider: AlphaDeviceCallback

    /**
     * A CompanionDeviceUnpairingViewModel scoped to this fragment through the viewModels delegate,
     * despite its field name.
     */
    internal val appSettingsStore: CompanionDeviceUnpairingViewModel by viewModels()

    lateinit var companionDeviceRepository: TrackedDeviceDao

    internal lateinit var deviceInfoAdapter: DeviceInfoAdapter

    lateinit var removeDeviceDialog: RemoveDeviceDialogFragment

    lateinit var subscriptionStatusRepository: ExploreSyncDao

    lateinit var deviceFragmentHelper: DeviceFragmentHelper

    lateinit var deviceInteractionService: ExploreDeviceManager

    /**
     * Written by populateSubscriptionPackage off the main thread and read by the combine lambda,
     * so a new value reaches the adapter only when one of the combined sources emits again or the
     * adapter is updated directly.
     */
    internal var subscriptionPackage: SubscriptionPackage? = null

    /**
     * Starts as LOADING and becomes LOADED or ERROR after each fetch in
     * populateSubscriptionPackage; it is reset to LOADING at the start of every fetch.
     */
    internal var subscriptionDisplayStatus = SubscriptionDisplayStatus.LOADING

    /**
     * Holds the callback from the most recent EnableTrackInEasyhunt event until the result
     * listener in onViewCreated runs it; a second event before that result replaces the first
     * callback, which is then never called.
     */
    private var pendingResultCallback: ((Boolean) -> Unit)? = null

    /**
     * Read through the unitId, deviceName and companionDeviceName getters; the bundle keys written
     * by createArguments must match these argument names.
     */
    private val args: DeviceInfoFragmentArgs by navArgs()

    /**
     * Not tied to the fragment or view lifecycle and runs on Dispatchers.Default, so a removal
     * launched here keeps going after the screen is left; UI work inside it has to switch to
     * Dispatchers.Main.
     */
    private val coroutineScope =
        CoroutineScope(CoroutineName(DeviceInfoFragment::class.java.simpleName) + Dispatchers.Default)

    /**
     * Registered as a property initializer so it exists before the fragment is started, as the
     * AndroidX activity-result API requires; its only launch is for the ACTIVATION flow in
     * handleEvent.
     */
    private val companionPairingLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onCompanionPairingResult(result)
        }

    private fun handleToolbar() {
        views.deviceInfoToolbar.setOnMenuItemClickListener { menuItem -> onToolbarMenuItemClick(menuItem) }
    }

    /**
     * Returns true for the two handled menu items so the toolbar treats the click as consumed, and
     * false for anything else.
     */
    private fun onToolbarMenuItemClick(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.menuItemRemoveDevice -> {
                this.showRemoveDeviceDialog(unitId)
                true
            }

            R.id.menuItemCollections -> {
                // Does nothing while no device has been emitted yet, but still reports the click
                // as handled.
                deviceModel?.let { device ->
                    createNavigationHelper().navigateByIdWithArgs(
                        R.id.collectionManager,
                        Bundle().apply { putParcelable("device", device) }
                    )
                }
                true
            }

            else -> false
        }
    }

    override fun onRemoveDeviceConfirmed(unitId: UnitId) {
        // The navigation helper is created here on the main thread, before the work moves to the
        // background scope, and is only used again after switching back to Main.
        val navHelper = createNavigationHelper()

        coroutineScope.launch {
            try {
                // Throws if the remote delete fails, in which case the refresh flag is not set and
                // the screen stays open.
                removeDevice(unitId)
                registeredDevicesWorkerFactory.setRefreshRequired(true)

                withContext(Dispatchers.Main) { navHelper.popBackStack() }
            } catch (exception: Exception) {
                Logger2.log(exception)
                withContext(Dispatchers.Main) {
                    // The fragment may have been detached while the background work ran; with no
                    // context the failure is only logged.
                    val ctx = context ?: return@withContext
                    Toast.makeText(
                        ctx,
                        R.string.alert_message_unable_to_remove_device,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * Clears the companion link in the registered-device store and deletes the tracked-device row;
     * it runs on IO in the view's lifecycle scope, so it is cancelled if the view is destroyed
     * first.
     */
    internal fun deleteCompanionDevice(parameterUnitId: UnitId) {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            registeredDeviceDao.clearCompanionDevice(parameterUnitId.unitIdToString())
            companionDeviceRepository.deleteByUnitId(parameterUnitId)
        }
    }

    /**
     * Reports the outcome only through resultCallback: true after a successful disable and refresh
     * flag, false for any thrown exception, including a network error.
     */
    private fun disableTrackInEasyhunt(resultCallback: (Boolean) -> Unit) {
        val clientId = accountClientInfo.clientId
        // Uses the fragment's lifecycle scope, not the view's, so the call survives a view rebuild
        // but not the fragment's destruction.
        lifecycleScope.launch {
            val api = alphaApiDevicesFactory.createCachedSuspending()
            try {
                val result = api.disableSendPositionsToEasyhunt(clientId, unitId)

                // A failed result is treated the same as a thrown error, and the callback
                // receives false.
                if (result.isSuccess) {
                    registeredDevicesWorkerFactory.setRefreshRequired(true)
                    resultCallback(true)
                } else {
                    throw Exception()
                }
            } catch (e: Exception) {
                Logger2.log(e)
                resultCallback(false)
            }
        }
    }

    /**
     * Overlays a Compose view on top of the fragment's root instead of showing a dialog fragment;
     * each call adds another overlay, and nothing happens without a companion device name
     * argument.
     */
    private fun displayCompanionDeviceUnpairingDialog() {
        companionDeviceName
            ?.let { name ->
                val root = views.root as ViewGroup
                val companionDialog =
                    ComposeView(root.context).apply {
                        setContent { CompanionUnpairView(name, this@DeviceInfoFragment) }
                    }
                root.addView(companionDialog)
                root.bringChildToFront(companionDialog)
            }
            ?: Logger2.info("Cannot displayCompanionDeviceUnpairingDialog without companion device name.")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is a field that outlives the view, so it is detached from the list here so
        // the destroyed view is not held through it.
        views.deviceInfoCollectionList.adapter = null
    }

    override fun onPause() {
        super.onPause()
        // clear() disposes the current subscriptions but keeps the container reusable, which
        // onResume relies on when it adds new ones.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()

        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            val shouldShow = shouldShowDelegateToMessenger()
            StringBuilder()
                .append("Should show delegate to messenger = ")
                .append(shouldShow)
        }

        // Launched again on every resume; the block only runs while the view's lifecycle is
        // resumed.
        initializeWelnoNix()

        // Collections are converted to a list and deduplicated so an unchanged set of collections
        // does not rebuild the screen state.
        val collectionsObservable = activeCollectionUtils.getFormattedCollectionsWithSyncedListForDevice(unitId)
            .map { collections -> collections.toList() }
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())

        // Looks for this screen's unit id first in the paired devices and then in the registered
        // ones and wraps the first match, so a device absent from both yields an empty Optional.
        val deviceObservable = deviceFragmentHelper.getGarminDevicesModel()
            .map { result ->
                Optional.ofNullable(
                    (result.pairedDevices + result.registeredDevices).firstOrNull { model -> model.unitId.toUnitId() == unitId }
                )
            }

        val syncCapabilitiesObservable = subscriptionStatusRepository.observeItem(unitId).toObservable()
        val activeLinesObservable = activeLineDataSource.getShouldSyncActiveLinesForDeviceRx(unitId).toObservable()

        // Emits true when this unit id is in the list of devices that support notification
        // mirroring, false otherwise.
        val gncsObservable = exploreDeviceFeaturesDataSource.getGncsDevices()
            .map { unitIds -> unitIds.any { it == unitId } }

        // combineLatest emits nothing until each of the eight sources has emitted at least once,
        // then recomputes the state whenever any one of them emits; the two ignored inputs still
        // trigger a rebuild.
        val combinedObservable = Observable.combineLatest(
            deviceObservable,
            syncCapabilitiesObservable,
            activeLinesObservable,
            gncsObservable,
            preferencesStore.observeSmartNotificationsWarning(),
            collectionsObservable,
            gfdiCapabilityManager.supportsWelnoNixObservable(unitId),
            preferencesStore.observeBackgroundLocationWarning()
        ) { device, exploreSyncCapabilities, shouldSyncActiveLines, gncsSupported,
            showNotificationsWarningDismissedStatus, _, supportsWelnoNix, _ ->
            isDeviceConnected = device.orElse(null)?.isConnected ?: false
            deviceModel = device.orElse(null)
            // Computed from the same emission as deviceModel so both describe the same device.
            val hasUncachedProductId = hasUncachedProductId(device)
            if (device.isPresent) {
                // Without a dismissed warning it is always shown; otherwise only if location still needs it
                val showPermissionWarning = if (showNotificationsWarningDismissedStatus) {
                    LocationPermissions.shouldRequestBackgroundLocation(
                        requireContext(),
                        preferencesStore.backgroundLocationWarning().get()
                    )
                } else {
                    true
                }
                // The active-lines flag is true only for ACTIVE_LINES without TRACKING_EVENT: a
                // set holding both gives false. The two notification flags depend on notification
                // access in opposite ways, so a supported device with access off asks for access,
                // while access on with a missing permission asks for permissions.
                Optional.of(
                    deviceInfoAdapter.buildState(
                        device.orElse(null),
                        exploreSyncCapabilities.contains(ExploreLibrarySyncService.SyncCapability.ACTIVE_LINES) &&
                            !exploreSyncCapabilities.contains(ExploreLibrarySyncService.SyncCapability.TRACKING_EVENT),
                        shouldSyncActiveLines,
                        gncsSupported &&
                            !SmartNotificationsUtil.isNotificationAccessEnabled(requireContext()),
                        hasMissingPermissions() &&
                            SmartNotificationsUtil.isNotificationAccessEnabled(requireContext()),
                        showPermissionWarning,
                        supportsWelnoNix,
                        hasUncachedProductId,
                        subscriptionPackage,
                        subscriptionDisplayStatus
                    )
                )
            } else {
                // An empty result makes the subscriber leave the screen, so a device removed
                // elsewhere closes this screen.
                Optional.empty<DeviceInfoAdapter.AdapterState>()
            }
        }

        // The state is built on whatever thread emitted, and only applied to the adapter or used
        // for navigation on the main thread.
        disposables.add(
            combinedObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { optional ->
                    if (optional.isPresent) {
                        deviceInfoAdapter.setState(optional.get())
                    } else {
                        createNavigationHelper().popBackStack()
                    }
                }
        )

        // A throwable from the adapter's event stream is only logged, and that ends this
        // subscription until the next resume.
        disposables.addAll(
            deviceInfoAdapter.eventStream
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { event -> handleEvent(event) },
                    { throwable -> Logger2.log(throwable) }
                )
        )
    }

    /**
     * Maps each adapter event to one action; events carrying their own unit id or address use
     * those values, while the rest use the unitId from the navigation arguments.
     */
    private fun handleEvent(event: DevicesScreenEvent) {
        when (event) {
            is DevicesScreenEvent.SyncClicked -> {
                viewLifecycleOwner.lifecycleScope.launch(block = syncFromSyncClicked(this, event))
            }

            is DevicesScreenEvent.ForceFullSyncClicked -> {
                // The haptic and toast feedback runs before the full-sync coroutine is launched,
                // so the user gets it even if the sync fails.
                showSyncResetFeedback()
                viewLifecycleOwner.lifecycleScope.launch(block = syncFromForceFullSync(this, event))
            }

            is DevicesScreenEvent.OnlineDeviceSupport -> openSupportUrl(event.unitId)

            is DevicesScreenEvent.WiFiNetworksClicked -> navigateToDeviceSettings(event.unitId, event.deviceName)

            DevicesScreenEvent.SaveClicked -> showNotificationAccessFlow()

            DevicesScreenEvent.BackClicked -> showAppPermissionPage()

            is DevicesScreenEvent.ResetBluetoothConnection -> {
                // Same haptic and toast feedback as showSyncResetFeedback, given here before the
                // connection restart.
                requireActivity().window.decorView.performHapticFeedback(
                    HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                )
                // This restarts the connection by the event's own address, not by this screen's unitId.
                remoteGdiHolder.restart(event.address)
                Toast.makeText(requireContext(), R.string.message_sync_reset, Toast.LENGTH_SHORT).show()
            }

            DevicesScreenEvent.SyncStarted -> {
                createNavigationHelper()
                    .navigateToDirections(DeviceInfoDirections.actionToSoftwareUpdate(unitId.toParcelableUnitId()))
            }

            DevicesScreenEvent.LoadDevices -> {
                exploreWelnoNixInitializer.launchWelnoNix(
                    requireActivity().applicationContext
                )
            }

            DevicesScreenEvent.ScanStarted -> {
                zalbeNorManager.start(requireActivity().applicationContext, unitId)
            }

            DevicesScreenEvent.PairingStarted -> {
                viewLifecycleOwner.lifecycleScope.launch(block = openAutoLogin(this))
            }

            DevicesScreenEvent.RetryClicked -> {
                val intent = SubscriptionManagementActivity.createIntent(
                    requireContext(),
                    unitId,
                    UacConfiguration.Companion.UacFlow.UPDATE_PAYMENT
                )
                startActivity(intent)
            }

            DevicesScreenEvent.AddDeviceClicked -> {
                val intent = SubscriptionManagementActivity.createIntent(
                    requireContext(),
                    unitId,
                    UacConfiguration.Companion.UacFlow.ACTIVATION
                )
                // Started through the registered launcher rather than startActivity, so
                // onCompanionPairingResult sees the outcome; the RetryClicked case above gets no
                // result back.
                companionPairingLauncher.launch(intent)
            }

            is DevicesScreenEvent.DeviceNameConfirmed -> onDeviceNameConfirmed(event.name, event.complete)

            is DevicesScreenEvent.EnableTrackInEasyhunt -> {
                // The refresh flag is set before the user has finished enabling tracking, so the
                // device list refreshes even if they cancel.
                registeredDevicesWorkerFactory.setRefreshRequired(true)
                pendingResultCallback = event.resultCallback
                createNavigationHelper()
                    .navigateToDirections(DeviceInfoDirections.actionToEnableTrackDeviceInEasyhunt(unitId.unitIdToString()))
            }

            is DevicesScreenEvent.DisableTrackInEasyhunt -> disableTrackInEasyhunt(event.resultCallback)

            // Refetches the subscription and resets the plan items to LOADING first, as on view
            // creation.
            DevicesScreenEvent.StartScan -> populateSubscriptionPackage(unitId)

            DevicesScreenEvent.ConnectClicked -> displayCompanionDeviceUnpairingDialog()

            DevicesScreenEvent.SkipClicked -> {
                createNavigationHelper()
                    .navigateToDirections(
                        DeviceInfoDirections.actionToDevicePairingInstructions(
                            CompanionDevicePairingInstructionsViewState.HowToPair
                        )
                    )
            }

            is DevicesScreenEvent.ToggleCurrentActivitySync -> {
                // The setting is stored on IO, as the stream that stored it did.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    handleCurrentActivityToggle(this@DeviceInfoFragment, event)(this)
                }
            }
        }
    }

    /**
     * Subscription data is requested once per view creation, before the adapter is attached, so
     * the plan items start in the LOADING state.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        populateSubscriptionPackage(unitId)

        views.deviceInfoCollectionList.adapter = deviceInfoAdapter

        val deviceInfoToolbar = views.deviceInfoToolbar
        // Navigation icon and toolbar back both pop this screen off the back stack.
        deviceInfoToolbar.setNavigationOnClickListener { createNavigationHelper().popBackStack() }

        deviceInfoToolbar.inflateMenu(R.menu.device_info_toolbar_menu)
        this.handleToolbar()

        // Pairs with the EnableTrackInEasyhunt event: the stored callback gets the destination's
        // Boolean result and is then cleared so it runs at most once; the bundle must carry a
        // Boolean under the result key for the cast to succeed.
        setFragmentResultListener("key_enable_track_in_easyhunt") { _, resultBundle ->
            val success = resultBundle.get("key_enable_track_in_easyhunt_result") as Boolean
            pendingResultCallback?.invoke(success)
            this.pendingResultCallback = null
        }
    }

    /**
     * Navigates only when hasMissingPermissions reports a gap, passing whether the device lists
     * the GNCS capability; unknown capabilities count as no GNCS.
     */
    private fun showAppPermissionPage() {
        viewLifecycleOwner.lifecycleScope.launch {
            val hasGncs = exploreDeviceFeaturesDataSource
                .getDeviceCapabilities(unitId)
                ?.contains(GfdiSupportedCapability.GNCS) ?: false
            if (hasMissingPermissions()) {
                this@DeviceInfoFragment.createNavigationHelper().navigateToDirections(
                    DeviceInfoDirections.actionToRuntimePermission(hasGncs)
                )
            }
        }
    }

    fun initializeWelnoNix() {
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            exploreWelnoNixInitializer
                .initialize(unitId, requireContext())
        }
    }

    /**
     * Because && binds tighter than ||, the last clause reads as: location is not ALLOWED_ALL_TIME
     * and the background warning still applies. For example, with all five runtime permissions
     * granted and location neither NOT_ALLOWED nor ALLOWED_ALL_TIME, the result is true only if
     * shouldRequestBackgroundLocation returns true; with ALLOWED_ALL_TIME it is false.
     */
    private fun hasMissingPermissions() =
        (
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_CALL_LOG
            ) == PackageManager.PERMISSION_DENIED ||
                ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_CONTACTS
                ) == PackageManager.PERMISSION_DENIED
            ) ||
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CALL_PHONE
            ) == PackageManager.PERMISSION_DENIED ||
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_DENIED ||
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_CALENDAR
            ) == PackageManager.PERMISSION_DENIED ||
            LocationPermissions.getLocationPermissionStatus(requireContext()) == LocationPermissionStatus.NOT_ALLOWED ||
            LocationPermissions.getLocationPermissionStatus(requireContext()) != LocationPermissionStatus.ALLOWED_ALL_TIME &&
            hasBackgroundPermissionWarning()

    /**
     * Uses the same stored background-location warning preference as the combined state, so both
     * views of the warning agree.
     */
    private fun hasBackgroundPermissionWarning() =
        LocationPermissions.shouldRequestBackgroundLocation(requireContext(), preferencesStore.backgroundLocationWarning().get())

    /**
     * complete receives true after a successful rename and refresh flag, or false after any thrown
     * exception, which also shows a toast.
     */
    private fun onDeviceNameConfirmed(
        deviceName: String,
        complete: (Boolean) -> Unit
    ) {
        val clientId = accountClientInfo.clientId
        lifecycleScope.launch {
            val api = alphaApiDevicesFactory.createCachedSuspending()
            try {
                api.updateAlphaDeviceName(clientId, unitId, deviceName)
                registeredDevicesWorkerFactory.setRefreshRequired(true)
                complete(true)
            } catch (exception: Exception) {
                Logger2.log(exception)
                Toast.makeText(
                    context,
                    this@DeviceInfoFragment.getString(R.string.alert_message_unable_to_rename_device),
                    Toast.LENGTH_LONG
                )
                    .show()
                complete(false)
            }
        }
    }

    /**
     * The support URL is built by formatting the string resource with the unit id; the browser is
     * only started if some activity can handle the VIEW intent, otherwise the unresolved URI is
     * logged.
     */
    private fun openSupportUrl(unitId: String) {
        val uriFormat = resources.getString(R.string.online_device_support_url, unitId)
        val activity = requireActivity()
        val packageManager = activity.packageManager
        val uri = uriFormat.toUri()
        val intent = Intent("android.intent.action.VIEW", uri)
        if (intent.resolveActivity(packageManager) != null) {
            activity.startActivity(intent)
        } else {
            logUnresolvedUri(uri)
        }
    }

    fun showRemoveDeviceDialog(unitId: UnitId) {
        // Does nothing when the fragment is not attached, since the dialog needs the parent
        // fragment manager.
        if (context != null) {
            removeDeviceDialog = RemoveDeviceDialogFragment.newInstance(unitId)
            // Request code 1 ties the dialog's answer back to this fragment as its target.
            removeDeviceDialog.setTargetFragment(this, 1)
            removeDeviceDialog.show(parentFragmentManager, "removeDeviceDialog")
        }
    }

    /**
     * Local data is deleted only when the remote delete returns, because removeDeviceRemote throws
     * on failure before this second step is reached.
     */
    private suspend fun removeDevice(unitId: UnitId) {
        removeDeviceRemote(unitId)
        removeDeviceLocal(unitId)
    }

    private fun removeDeviceLocal(unitId: UnitId) {
        val unitIdText = unitId.unitIdToString()

        StringBuilder()
            .append("Removing device ")
            .append(unitIdText)
            .append(": local")

        // The local deletes run in their own coroutine on IO, so removeDevice returns without
        // waiting for messages, threads, weather data and the stored UUID to be removed.
        GlobalScope.launch(Dispatchers.IO) {
            messagesDao.deleteDeviceMessages(unitId)
            messagesDao.deleteDeviceThreads(unitId)
            deviceInteractionService.forgetDeviceByUnitId(unitId)
            weatherDao.deleteByUnitId(unitId)
            localDeviceStore.clearDeviceUuid(unitId)

            StringBuilder()
                .append("Successfully removed device ")
                .append(unitId.unitIdToString())
                .append(": local")
        }
    }

    /**
     * Throws when the response is not successful; exceptions from the network call itself also
     * propagate to onRemoveDeviceConfirmed.
     */
    private suspend fun removeDeviceRemote(unitId: UnitId) {
        var unitIdText = unitId.unitIdToString()

        StringBuilder()
            .append("Removing device ")
            .append(unitIdText)
            .append(": remote")

        val clientId = accountClientInfo.clientId
        val alphaApiDevices = alphaApiDevicesFactory.createCachedSuspending()
        val response = alphaApiDevices.deleteAlphaDevice(clientId, unitId)

        if (!response.isSuccessful) {
            throw Exception("Unable to remove device ${unitId.unitIdToString()} remotely")
        } else {
            unitIdText = unitId.unitIdToString()

            StringBuilder()
                .append("Successfully removed device ")
                .append(unitIdText)
                .append(": remote")
        }
    }

    /**
     * True only when the unit id is among the fetched device ids and its stored messaging
     * capabilities include USES_IRIS_SERVICE; a null list or missing row counts as false.
     */
    private suspend fun shouldShowDelegateToMessenger(): Boolean {
        val isPairedDevice = deviceCapabilityStore.fetchDeviceIds()?.contains(unitId) == true
        val usesIrisService = messagingStatusProviderField.findByUnitId(unitId)
            ?.messagingCapabilities
            ?.contains(MessagingCapability.USES_IRIS_SERVICE) == true

        return isPairedDevice && usesIrisService
    }

    /**
     * True when the device has any product id outside the primary list; for ids [a, b] with only a
     * in the list, the result is true. An absent device or null productIds gives false.
     */
    private fun hasUncachedProductId(maybeDeviceItemModel: Optional<DeviceListItemModel>) =
        maybeDeviceItemModel.orElse(null)?.productIds?.any { productId ->
            !GcmCacheDevicesDao.primaryProductIds.contains(productId)
        } == true

    /**
     * Returns true when the system's CompanionDeviceManager lists at least one association for
     * this app.
     */
    fun hasCompanionDeviceAssociation(): Boolean {
        val companionDeviceManager = requireContext().getSystemService(CompanionDeviceManager::class.java)

        return if (companionDeviceManager.associations.any()) true else false
    }

    /**
     * showAppPermissionPage only launches a coroutine, so the permission navigation and the
     * notification step below are started without waiting on each other.
     */
    private fun showNotificationAccessFlow() {
        showAppPermissionPage()
        // With a companion association the app raises its own notification-access prompt; without
        // one it opens the system notification-listener settings directly.
        if (hasCompanionDeviceAssociation()) {
            SmartNotificationsUtil.notifyNotificationAccessRequired(context, true, true)
        } else {
            requireActivity()
                .startActivity(Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"))
        }
    }

    /**
     * Publishes LOADING to the adapter synchronously, then fetches in the background and writes
     * subscriptionDisplayStatus and subscriptionPackage before the main-thread update at the end.
     */
    private fun populateSubscriptionPackage(unitId: UnitId) {
        subscriptionDisplayStatus = SubscriptionDisplayStatus.LOADING
        deviceInfoAdapter.replacePlanItems(subscriptionDisplayStatus)

        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            val subscriptionApi = subscriptionApiFactory.createCachedSuspending()
            var failed = true
            val subscriptions = try {
                // Only an IllegalStateException from RetryUtil.retrying is treated as a failed
                // fetch; any other exception ends the coroutine before the status and package
                // fields are written.
                val result = RetryUtil.retrying(8, 1000L) { SubscriptionsFetch(subscriptionApi, unitId)() }
                failed = false
                result
            } catch (e: IllegalStateException) {
                Logger2.info("RetryUtil failed after encountering " + e.localizedMessage)
                null
            }

            // A successful fetch that returns an empty list gives LOADED with a null package,
            // which is not the same as ERROR.
            subscriptionDisplayStatus =
                if (failed) SubscriptionDisplayStatus.ERROR else SubscriptionDisplayStatus.LOADED
            subscriptionPackage = subscriptions?.firstOrNull()

            // Tell the device when it has a subscription
            if (subscriptionPackage != null) {
                try {
                    // Sends ACTIVE with the first package's id; a failure here is logged and does
                    // not change the status already recorded as LOADED.
                    alphaDeviceInteraction.handleStatus(
                        unitId,
                        GDILTEProto.LTESubscriptionInfo.SubscriptionStatus.ACTIVE,
                        subscriptionPackage?.id
                    )
                } catch (e: Exception) {
                    Logger2.error(e, "Device not notified of subscription activation")
                }
            }

            withContext(Dispatchers.Main) {
                PopulateSubscriptionPackageUpdate(this@DeviceInfoFragment)()
            }
        }
    }

    private fun showSyncResetFeedback() {
        requireActivity().window.decorView.performHapticFeedback(
            HapticFeedbackConstants.VIRTUAL_KEY,
            HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
        )

        Toast.makeText(requireContext(), R.string.message_sync_reset, Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * The Wi-Fi setup destination takes the unsigned form of the unit id rather than the UnitId
     * itself.
     */
    private fun navigateToDeviceSettings(unitId: UnitId, maybeDeviceName: String) {
        createNavigationHelper()
            .navigateToDirections(
                DeviceInfoDirections.actionToWiFiSetup(unitId.unitIdUnsignedValue(), maybeDeviceName)
            )
    }

    private fun onCompanionPairingResult(activityResult: ActivityResult) {
        // Any result other than SUCCESS_CODE, including a cancelled activity, leaves the screen
        // unchanged.
        if (activityResult.resultCode ==
            SubscriptionManagementActivity.Companion.OutcomeCodes.SUCCESS_CODE.code
        ) {
            // The subscription is refetched before navigating so the plan items reflect the new
            // activation when the user returns.
            populateSubscriptionPackage(unitId)
            createNavigationHelper()
                .navigateToDirections(
                    DeviceInfoDirections.actionToDevicePairingInstructions(
                        CompanionDevicePairingInstructionsViewState.Start
                    )
                )
        }
    }

    /**
     * Parsed from the navigation argument on every read; an unparsable or missing value throws
     * IllegalArgumentException, so every caller of unitId can fail that way.
     */
    internal val unitId: UnitId
        get() = UnitId.parseUnitId(args.unitId)
            ?: throw IllegalArgumentException("Missing arg: unitId")

    internal val deviceName: String?
        get() = args.deviceName

    private val companionDeviceName: String?
        get() = args.companionDeviceName

    companion object Factory {
        /**
         * Returns an intent to MainActivity whose data URI is the device-info deep link built from
         * the unit id's string form, so routing to this screen depends on that link format.
         */
        fun newInstance(context: Context, unitId: UnitId): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.data =
                context.getString(R.string.deep_link_device_info_fmt, unitId.unitIdToString()).toUri()
            return intent
        }

        /**
         * Writes the unit id as a string plus the two names under the keys that the unitId,
         * deviceName and companionDeviceName getters read back through the navigation arguments.
         */
        fun createArguments(deviceListItem: DeviceListItemModel) =
            Bundle().apply {
                putString(
                    "unitId",
                    deviceListItem.unitId.toUnitId().unitIdToString()
                )
                putString("deviceName", deviceListItem.deviceName)
                putString("companionDeviceName", deviceListItem.companionDeviceName)
            }
    }
}
