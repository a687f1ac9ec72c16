/*
 * Shows the user's devices as a list and turns taps on its rows into navigation, external
 * messenger launches, device setup activities or Bluetooth permission requests. On creation it
 * queues background fetches of registered and explore devices and may start setup for a unit
 * passed in the navigation arguments. The list is driven by the view model's adapterStateFlow.
 * Collectors and Rx subscriptions start in onResume and stop in onPause, so they run only while
 * the screen is resumed. A Bluetooth-denied flag links the permission callbacks to onResume, which
 * resets the device manager once the permission has been granted in system settings.
 */
package ui.devices

import analytics.ExploreAnalytics
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import app.device.UnitId
import app.device.unitIdUnsignedValue
import logging.Logger2
import app.settings.AppSettings
import com.garmin.account.network.httpclient.models.DeviceCategory
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.MyGarminFragmentBinding
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.messages.EmergencyMessagingDelegate
import devices.DeviceSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import devices.isActiveSession
import devices.messages.startActivitySafely
import devices.messages.MessengerDestination
import devices.messages.MessengerIntegrationService
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import pub.devrel.easypermissions.AppSettingsDialog
import ui.MainActivity
import ui.createNavigationHelper
import ui.details.ListDividerDecoration
import ui.devices.DeviceListDataAdapter.Action
import ui.devices.inreach.InreachFeatureType
import ui.devices.pairing.DevicesFamilies
import ui.devices.weather.WeatherForecastLocationsFragmentArgs
import ui.devices.wifi.GetExploreDevicesWorker
import ui.feedback.FeedbackBannerAction
import ui.feedback.FeedbackManager
import ui.logUnresolvedUri
import ui.viewBindingDelegate
import setup.DeviceSetupIntents
import devices.toUnitId
import app.device.unitIdToString
import util.MapFeatureSettings
import util.SeenHandheldPairingRepository
import util.openPlayStore

/**
 * All injected fields are lateinit, so reading one before injection has run throws
 * UninitializedPropertyAccessException.
 */
class DevicesFragment : BaseFragment(R.layout.my_garmin_fragment) {

    @field:Inject
    lateinit var analytics: AnalyticsEventTracker

    @field:Inject
    lateinit var viewModelFactory: DevicesViewModelFactory

    @field:Inject
    lateinit var messengerHelper: DeviceSource

    @field:Inject
    lateinit var messengerIntegrationService: MessengerIntegrationService

    @field:Inject
    lateinit var messageHandler: EmergencyMessagingDelegate

    @field:Inject
    lateinit var adapterPermissionHelper: ExploreDeviceManager

    @field:Inject
    lateinit var connectivityMonitor: SeenHandheldPairingRepository

    @field:Inject
    lateinit var deviceHelper: DeviceFragmentHelper

    @field:Inject
    lateinit var registeredDevicesRequester: GetRegisteredDevicesWorker.Factory

    @field:Inject
    lateinit var exploreDevicesRequester: GetExploreDevicesWorker.Requester

    @field:Inject
    lateinit var deviceListAdapter: DeviceListDataAdapter

    @field:Inject
    lateinit var inreachHelper: DeviceIdsSource

    @field:Inject
    lateinit var feedbackManager: FeedbackManager

    @field:Inject
    lateinit var locationHelper: MapFeatureSettings

    @field:Inject
    lateinit var notificationHelper: AppSettings

    /**
     * Set when the user has been sent to the app settings dialog or has refused the permissions.
     * onResume clears it once BLUETOOTH_CONNECT is found granted.
     */
    private var bluetoothPermissionDenied = false

    private val views by viewBindingDelegate(MyGarminFragmentBinding::bind)

    /**
     * Created through the injected factory and scoped to this fragment, so both onResume
     * collectors observe the same view model instance.
     */
    private val viewModelLazy: DevicesViewModel by viewModels { viewModelFactory.getViewModelFactory() }

    private val navArgsLazy: DevicesFragmentArgs by navArgs()

    private val disposables = CompositeDisposable()

    /**
     * Kept so that onPause can cancel the pairing prompt collector, and a later onResume starts a
     * fresh one instead of stacking a duplicate.
     */
    private var pairingPromptJob: Job? = null

    /**
     * Kept for the same reason as pairingPromptJob: onPause cancels this collector before the next
     * onResume launches another.
     */
    private var adapterStateJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (activity as? MainActivity)?.previousDestinationId = R.id.nav_graph_devices

        // Both background requests are queued every time the fragment is created, which includes
        // re-creation after a configuration change.
        registeredDevicesRequester.enqueue()
        exploreDevicesRequester.enqueueWork()

        // Runs only when an arguments bundle exists. A productUnitId of 0 is treated as no unit,
        // and the work returns without touching the cache.
        arguments?.let {
            lifecycleScope.launch(Dispatchers.IO) {
                if (navArgsLazy.productUnitId == 0L) {
                    return@launch
                }
                // purgeCache runs on the IO dispatcher. When it returns false, the coroutine
                // switches to Main to start device setup for that unit with request code 100, the
                // same code used by the AddGcmDevice action.
                val cacheUpdated = deviceHelper.purgeCache(navArgsLazy.productUnitId)
                if (!cacheUpdated) withContext(Dispatchers.Main) {
                    val intent = DeviceSetupIntents.createIntent(requireContext(), null, null, navArgsLazy.productUnitId)
                    startActivityForResult(intent, 100)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // offer handheld pairing when dog devices are present without a handheld
        if (!connectivityMonitor.hasSeenPairingPrompt()) {
            // Each emission is re-checked. Dog devices are looked for among both paired and
            // registered devices, but a handheld counts only if it is paired. Example: a
            // registered dog device without a checklist and no paired handheld opens the prompt,
            // and hasLteDevice is true only if some dog device does have a checklist.
            pairingPromptJob = viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                viewModelLazy.adapterStateFlow.collect {
                    val hasDogWithNoChecklistDevice = (it.garminDevicesModel.pairedDevices + it.garminDevicesModel.registeredDevices)
                        .any { device -> device.deviceCategories.contains(DeviceCategory.DOG_DEVICE) && !device.hasChecklist }
                    val hasDogWithChecklistDevice = (it.garminDevicesModel.pairedDevices + it.garminDevicesModel.registeredDevices)
                        .any { device -> device.deviceCategories.contains(DeviceCategory.DOG_DEVICE) && device.hasChecklist }
                    val hasHandHeldDevice = it.garminDevicesModel.pairedDevices
                        .any { device -> device.deviceCategories.contains(DeviceCategory.HAND_HELD) }
                    if (hasDogWithNoChecklistDevice && !hasHandHeldDevice) {
                        createNavigationHelper().navigateToDirections(
                            DevicesFragmentDirections.actionDevicesToPairHhPrompt(
                                hasLteDevice = hasDogWithChecklistDevice,
                                supportedDevices = viewModelLazy.getSupportedDevicesFamilies()?.let {
                                    DevicesFamilies(it)
                                }
                            )
                        )
                    }
                }
            }
        }

        // Covers a return from the app settings dialog. If BLUETOOTH_CONNECT is now granted, the
        // flag is cleared and the device manager is reset off the main thread.
        if (bluetoothPermissionDenied) {
            val bleScanPermission = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_CONNECT)
            if (bleScanPermission == PackageManager.PERMISSION_GRANTED) {
                bluetoothPermissionDenied = false
                lifecycleScope.launch(Dispatchers.IO) {
                    adapterPermissionHelper.reset()
                }
            }
        }

        // Every new state goes to the adapter. The pair-device menu item is hidden while the list
        // holds NoDevicesItem, because that empty-state row already leads to the same
        // supported-devices screen.
        adapterStateJob = viewLifecycleOwner.lifecycleScope.launch {
            viewModelLazy.adapterStateFlow.collect {
                deviceListAdapter.updateState(it)

                val hasAddDeviceOption = !it.list.contains(DeviceListDataAdapter.Item.NoDevicesItem)

                views.titleToolbar.menu.findItem(R.id.menuItemPairDevice)?.setVisible(hasAddDeviceOption)
            }
        }

        // These subscriptions are added again on every resume; onPause calls disposables.clear() on
        // the same container.
        disposables.add(deviceListAdapter.actionStream.subscribe(::onAdapterClick, Logger2::d))

        // Visibility changes are moved to the main thread before setFeedbackVisible is called,
        // because that call may touch views.
        disposables.add(
            feedbackManager.feedbackVisibility
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { feedbackManager.setFeedbackVisible(it) }
        )
    }

    override fun onPause() {
        super.onPause()
        // clear() rather than dispose() keeps the CompositeDisposable usable, so the next onResume
        // can add its subscriptions to the same container.
        disposables.clear()
        pairingPromptJob?.cancel()
        adapterStateJob?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The RecyclerView's saved scroll position is held back until the adapter has items, so it
        // isn't lost against an empty list before the first state arrives.
        deviceListAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        views.deviceList.adapter = deviceListAdapter
        views.deviceList.layoutManager = LinearLayoutManager(context)
        // The !! throws if this drawable resource can't be loaded.
        val drawable: Drawable = AppCompatResources.getDrawable(requireContext(), R.drawable.list_divider_small)!!
        views.deviceList.addItemDecoration(ListDividerDecoration(drawable, false))

        views.titleToolbar.inflateMenu(R.menu.devices_toolbar_menu)
        // Only the pair-device item is consumed (returns true). Other items return false and fall
        // through to default handling.
        views.titleToolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menuItemPairDevice -> {
                    openSupportedDevices()
                    true
                }
                else -> false
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The injected adapter lives longer than the view, so it is detached here to let the
        // destroyed RecyclerView be released.
        views.deviceList.adapter = null
    }

    /**
     * The when is used as an expression, so every Action subtype needs a branch here.
     */
    private fun onAdapterClick(click: Action) = when (click) {
        is Action.Device -> openDeviceInfo(click.model)
        is Action.ExploreFeature -> {
            when (click.featureType) {
                InreachFeatureType.SOS -> handleInreachSos(click)
                InreachFeatureType.Weather -> {
                    // For a unit delegated to the messenger integration, weather opens in the
                    // external app. If buildLaunchIntent returns null, nothing happens. Otherwise
                    // the in-app weather screen gets the unit id as an unsigned value.
                    if (messengerIntegrationService.isUnitDelegated(click.unitId)) {
                        MessengerIntegrationService.buildLaunchIntent(requireContext(), MessengerDestination.Weather)
                            ?.let { requireContext().startActivitySafely(it) }
                    } else {
                        createNavigationHelper().navigateToDirectionsWithArgs(
                            DevicesFragmentDirections.actionDevicesToWeather(),
                            WeatherForecastLocationsFragmentArgs(click.unitId.unitIdUnsignedValue()).toBundle()
                        )
                    }
                }
                InreachFeatureType.LiveTrack -> {
                    // Same delegation split as Weather, but the external destination is Tracking
                    // and the in-app route is LiveTrack.
                    if (messengerIntegrationService.isUnitDelegated(click.unitId)) {
                        MessengerIntegrationService.buildLaunchIntent(requireContext(), MessengerDestination.Tracking)
                            ?.let { requireContext().startActivitySafely(it) }
                    } else {
                        createNavigationHelper().navigateToDirections(
                            DevicesFragmentDirections.actionDevicesToLiveTrack(click.unitId.unitIdUnsignedValue())
                        )
                    }
                }
            }
        }
        is Action.FeedbackBannerAction -> handleFeedbackEffect(click.action)
        is Action.AddGcmDevice -> {
            // The click is recorded in analytics before device setup starts for the clicked model,
            // using request code 100.
            trackDeviceClicked()
            val intent: Intent = DeviceSetupIntents.createIntent(requireContext(), null, click.model, null)

            startActivityForResult(intent, 100)
        }
        is Action.RegisteredDevice -> {
            openManageRegisteredDevice(click.model)
        }
        is Action.AllDevicesToggle -> {
            // The toggle's expanded state is passed straight to setLoading.
            viewModelLazy.setLoading(click.isExpanded)
        }
        Action.NoDevicesAction -> {
            openSupportedDevices()
        }
        Action.UnsupportedDevicesClick -> {
            createNavigationHelper().navigateToDirections(DevicesFragmentDirections.actionDevicesToUnsupportedDevices())
        }
        Action.NearbyPermissionRequest -> {
            requestBluetoothPermissions()
        }
    }

    private fun openDeviceInfo(model: DeviceListItemModel) {
        // A row with an empty deviceId does nothing. Otherwise the unit id is normalised through
        // toUnitId before being turned into a string argument.
        if (model.deviceId.isNotEmpty()) {
            createNavigationHelper().navigateByIdWithArgs(
                R.id.action_myGarmin_to_deviceInfo,
                bundleOf(
                    "unitId" to model.unitId.toUnitId().unitIdToString(),
                    "deviceName" to model.deviceName,
                    "companionDeviceName" to model.companionDeviceName,
                )
            )
        }
    }

    /**
     * Delegation is checked first, so a delegated unit always opens the external messenger
     * whatever isChecked says. For the others, isChecked chooses between the SOS message thread
     * and the SOS screen.
     */
    private fun handleInreachSos(click: Action.ExploreFeature) {
        when {
            messengerIntegrationService.isUnitDelegated(click.unitId) -> {
                openSosMessenger(click.unitId)
            }
            click.isChecked -> {
                createNavigationHelper().navigateToDirections(
                    DevicesFragmentDirections.actionDevicesToSosMessageThread(click.unitId.unitIdUnsignedValue())
                )
            }
            else -> {
                createNavigationHelper().navigateToDirections(
                    DevicesFragmentDirections.actionDevicesToSos(click.unitId.unitIdUnsignedValue())
                )
            }
        }
    }

    private fun openSosMessenger(unitId: UnitId) {
        // A null status and an inactive session are handled alike and open the declare screen.
        // Only an active session opens the message screen.
        val sessionState = messageHandler.getSessionStatus(unitId).emergencySessionStatus
        val destination = if (sessionState == null || !sessionState.isActiveSession()) {
            MessengerDestination.SosDeclare
        } else {
            MessengerDestination.SosMessage
        }
        MessengerIntegrationService.buildLaunchIntent(requireContext(), destination)
            ?.let { requireContext().startActivitySafely(it) }
    }

    /**
     * The store and support actions open external screens, and every action, handled here or not,
     * is then forwarded to feedbackActions.
     */
    private fun handleFeedbackEffect(action: FeedbackBannerAction) {
        if (action is FeedbackBannerAction.VisitStore) {
            openPlayStore()
        } else if (action is FeedbackBannerAction.VisitSupport) {
            val supportUri: Uri = getString(R.string.garmin_support_page_url).toUri()
            val context = requireActivity()
            val pm: PackageManager = context.packageManager
            val intent = Intent(Intent.ACTION_VIEW, supportUri)
            // The support page is opened only if some installed activity can view the URI.
            // Otherwise the URI is logged and nothing opens.
            if (intent.resolveActivity(pm) != null) {
                context.startActivity(intent)
            } else {
                logUnresolvedUri(supportUri)
            }
        }
        feedbackManager.feedbackActions.accept(action)
    }

    private fun openManageRegisteredDevice(model: DeviceListItemModel) {
        // The whole list item model is passed as a bundle argument, so it must be a type that
        // bundleOf accepts.
        val args = bundleOf("deviceListItemModel" to model)
        createNavigationHelper().navigateByIdWithArgs(R.id.action_devices_to_manageRegisteredDeviceFragment, args)
    }

    private fun openSupportedDevices() {
        // Runs in a coroutine tied to the view lifecycle, so navigation waits until the view is at
        // least started. A null result passes null families to the destination.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            val supportedFamilies = viewModelLazy.getSupportedDevicesFamilies()
            createNavigationHelper().navigateToDirections(
                DevicesFragmentDirections.actionDevicesToSupportedDevices(devicesFamilies = supportedFamilies?.let {
                    DevicesFamilies(it)
                })
            )
        }
    }

    private fun trackDeviceClicked() {
        analytics.track(ExploreAnalytics.Event.GcmDeviceClicked)
    }

    private fun requestBluetoothPermissions() {
        // shouldShowRequestPermissionRationale returns false both before the first request and
        // after the user chose not to be asked again. It returns true after an ordinary denial. So
        // the first attempt requests both permissions with code 0, and a later attempt after a
        // denial shows the settings dialog with code 1 instead.
        if (!shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_SCAN) &&
            !shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_CONNECT)
        ) {
            requestPermissions(
                arrayOf(
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN
                ),
                0
            )
        } else {
            AppSettingsDialog
                .Builder(this)
                .setTitle(R.string.message_bluetooth_permission_required_alpha)
                .setRationale(getString(R.string.message_bluetooth_permission_rationale_alpha))
                .setRequestCode(1)
                .build()
                .show()
            // Set so that onResume re-checks BLUETOOTH_CONNECT when the user comes back from
            // settings.
            bluetoothPermissionDenied = true
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Codes 0 and 1 are the two used by requestBluetoothPermissions and its settings dialog.
        // Any single grant counts: with CONNECT granted and SCAN denied, the reset still runs.
        if (requestCode in arrayOf(0, 1)) {
            if (grantResults.contains(PackageManager.PERMISSION_GRANTED)) {
                lifecycleScope.launch(Dispatchers.IO) {
                    adapterPermissionHelper.reset()
                }
            } else {
                // With nothing granted, the flag is set and the settings dialog is shown, so
                // returning from settings with the permission granted leads onResume to reset the
                // device manager.
                bluetoothPermissionDenied = true
                AppSettingsDialog
                    .Builder(this)
                    .setTitle(R.string.message_bluetooth_permission_required_alpha)
                    .setRationale(getString(R.string.message_bluetooth_permission_rationale_alpha))
                    .setRequestCode(1)
                    .build()
                    .show()
            }
        }
    }

    companion object
}
