/*
 * Shows the preset messages for the default messaging device, sends the one the user taps, then
 * opens that message's thread. onResume sets up all the Rx subscriptions and keeps them in one
 * CompositeDisposable, which onPause clears, so the streams run only while the fragment is
 * resumed. The streams cover the device status banner, the preset list, adapter click events, the
 * latest location fix and the location switch. The switch state lives in a BehaviorRelay that
 * onViewCreated seeds from MessageLocationSettings and that is written back on each change.
 * Turning the switch on goes through checkLocationServices, which may show a permission dialog or
 * the system location settings first; the switch is then set on later from
 * onRequestPermissionsResult, onActivityResult or the pending check in onResume.
 */
package ui.messages.presets

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.PresetsRecyclerviewFragmentBinding
import com.garmin.explore.database.inreach.messages.dao.PresetMessagesDao
import com.garmin.explore.database.inreach.messages.tables.UnresolvedThread
import com.garmin.explore.database.inreach.messages.tables.specialAddresses
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.adapter.connectedStream
import com.jakewharton.rxrelay2.BehaviorRelay
import dagger.hilt.android.AndroidEntryPoint
import devices.ExploreDeviceFeaturesDataSource
import devices.toParcelableUnitId
import devices.toUnitId
import app.device.UnitId
import app.device.unitIdUnsignedValue
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import location.ExploreLocationManager
import location.LocationServicesState
import logging.Logger
import pub.devrel.easypermissions.EasyPermissions
import ui.createNavigationHelper
import ui.details.ListDividerDecoration
import ui.devices.CombinedExploreDeviceDatabaseRecordsManager
import ui.devices.DeviceStatus
import ui.devices.bindConnectionStatus
import ui.help.HelpActivity
import ui.help.HelpPageType
import ui.messages.MessageLocationSettings
import ui.messages.MessagesDataSource
import ui.messages.addressModelFromId
import ui.messages.contacts.AddressFormatter
import ui.messages.entry.MessageLocationInfo
import ui.messages.entry.fromLocationFix
import ui.messages.models.isUnresolvedPreset
import ui.messages.models.isValid
import ui.messages.models.specialAddressSet
import ui.messages.models.toSpecialAddressList
import ui.messages.presets.PresetsListAdapter.PresetEvent
import ui.messages.specialAddressModels
import ui.viewBindingDelegate
import util.LocationPermissionDialogFragment
import util.LocationPermissionRationale

/**
 * Also listens to LocationPermissionDialogFragment, so the permission dialog shown from
 * checkLocationServices calls back into onRequestLocationPermission or
 * onLocationPermissionDeclined here.
 */
@AndroidEntryPoint
class PresetsFragment : BaseFragment(R.layout.presets_recyclerview_fragment),
    LocationPermissionDialogFragment.LocationPermissionListener {

    companion object

    private val views by viewBindingDelegate(PresetsRecyclerviewFragmentBinding::bind)

    /**
     * Holds every subscription made in onResume; clear() in onPause disposes them but keeps the
     * container usable, so the next onResume can add new ones.
     */
    private val disposables = CompositeDisposable()

    /**
     * Single source of truth for the location switch. It starts from a default state, and new
     * subscribers get the current value at once, so the adapter and the settings writer both see
     * the state as soon as they subscribe.
     */
    private val locationStateRelay = BehaviorRelay.createDefault(PresetsFragmentState())

    @Inject lateinit var locationManager: ExploreLocationManager
    @Inject lateinit var messageSettings: MessageLocationSettings

    /**
     * Latest fix from defaultLocationObservable. When the switch is on, a send uses it first,
     * before building a fresh location update.
     */
    private var messageLocation: MessageLocationInfo? = null

    // tracks whether we were waiting for the user to grant location permissions when we went off into
    // the weeds and back again. true if we need to check for permissions on onResume
    private var pendingLocationCheck = false

    @Inject
    internal lateinit var adapter: PresetsListAdapter

    @Inject
    lateinit var presetDao: PresetMessagesDao

    @Inject
    lateinit var deviceManager: ExploreDeviceManager

    @Inject
    lateinit var deviceFeaturesDataSource: ExploreDeviceFeaturesDataSource

    @Inject
    lateinit var deviceRecordsManager: CombinedExploreDeviceDatabaseRecordsManager

    @Inject
    lateinit var messagesDataSource: MessagesDataSource

    @Inject
    lateinit var addressFormatter: AddressFormatter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views.list.adapter = adapter
        views.list.layoutManager = LinearLayoutManager(requireContext())
        // Top and bottom padding, together with clipToPadding = false, lets the first and last
        // rows scroll through the padded area instead of being clipped at it.
        views.list.setPadding(
            views.list.paddingLeft,
            resources.getDimensionPixelSize(R.dimen.indent_vertical),
            views.list.paddingRight,
            resources.getDimensionPixelSize(R.dimen.indent_vertical)
        )
        views.list.clipToPadding = false

        val divider = AppCompatResources.getDrawable(requireContext(), R.drawable.list_divider_medium)!!
        views.list.addItemDecoration(ListDividerDecoration(divider))

        views.titleToolbar.title = requireContext().getString(R.string.navigation_title_presets)

        views.titleToolbar.inflateMenu(R.menu.generic_help_menu)
        views.titleToolbar.setOnMenuItemClickListener { item ->
            when(item.itemId) {
                R.id.menuItemHelp -> {
                    startActivity(HelpActivity.createIntent(requireActivity(), HelpPageType.PRESETS))
                }
            }
            // Every menu item click is reported as handled, including ids other than help, which
            // do nothing.
            true
        }

        views.titleToolbar.navigationIcon =
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_back_white_24dp)
        views.titleToolbar.setNavigationOnClickListener {
            createNavigationHelper().popBackStack()
        }

        // Seeds the switch from the persisted setting. Later changes go back to the same setting
        // through the subscription at the end of onResume.
        val state = locationStateRelay.value
        if (state != null) {
            locationStateRelay.accept(state.copy(isLocationIncluded = messageSettings.presetsIncludeLocation))
        } else {
            Logger.logMessage("Unexpectedly null BehaviorRelay")
        }
    }

    override fun onResume() {
        super.onResume()

        // Set when the permission rationale was shown. The flag is reset first, so the check runs
        // once per rationale; the switch turns on only if services have become Active in the
        // meantime, otherwise it stays as it was.
        if (pendingLocationCheck) {
            pendingLocationCheck = false
            if (locationManager.getLocationServicesState() == LocationServicesState.Active) {
                val state = locationStateRelay.value
                if (state != null) {
                    locationStateRelay.accept(state.copy(isLocationIncluded = true))
                } else {
                    Logger.logMessage("Unexpectedly null BehaviorRelay")
                }
            }
        }

        // switchMap drops the previous device's status streams when the default device changes.
        // For a present device, combineLatest emits only after both the connection stream and the
        // inReach-active stream have emitted. With no device, a single disconnected status is
        // emitted.
        val messageDeviceWithStatusStream = messagesDataSource.defaultMessagingDevice
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .switchMap {
                if (it.isPresent) {
                    val unitId = it.get().unitId
                    Observable.combineLatest(
                        deviceManager.connectedStream(unitId),
                        deviceFeaturesDataSource.getInreachActiveObservable(unitId),
                        { deviceConnected, inReachActive ->
                            DeviceStatus(deviceConnected, inReachActive.orElse(null), false)
                        }
                    )
                } else {
                    Observable.just(DeviceStatus(false))
                }
            }
            .distinctUntilChanged()
            .replay(1)
            .refCount()

        disposables.add(
            messageDeviceWithStatusStream
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    views.deviceStatusBanner.bindConnectionStatus(it)
                    // Presets can only be used while the device is connected, because the adapter
                    // follows the isConnected flag of each status.
                    adapter.isEnabled = it.isConnected
                }
        )

        // create pre-set message models
        val messageDevice = messagesDataSource.defaultMessagingDevice
        // Turns the default messaging device into the list models. Empty Optionals are skipped,
        // and switchMap stops watching the previous device's presets when the device changes.
        val presetMessageModels =
            messageDevice.distinctUntilChanged()
                .filter { it.isPresent }
                .map { it.get() }
                .switchMap {
                    val imei = it.inReachImei
                    // Stored presets are read only when the device has an IMEI and its
                    // subscription status equals 1; any other case shows the three built defaults.
                    if (imei != null && it.inReachSubscriptionStatus == 1) {
                        presetDao.observePresetsByImei(imei)
                            .toObservable()
                            .map { models ->
                                val uiModels = models
                                    .map { model ->
                                        val addresses =
                                            model.status?.set.orEmpty()
                                                .map { address ->
                                                    addressFormatter
                                                        .parseAddress(address.value)
                                                        ?.takeIf { it.isValid }
                                                }
                                                .filterNotNull()
                                        // Recipients are the stored addresses that parse and are
                                        // valid, followed by the special addresses. For example,
                                        // two stored addresses of which one fails isValid, plus
                                        // one special address, give two recipients.
                                        PresetMessageUiModel(
                                            model.id.toInt(),
                                            addresses + model.specialAddresses.specialAddressModels(),
                                            message = model.message,
                                            deviceUnitId = it.unitId.toParcelableUnitId()
                                        )
                                    }
                                // If the DAO returns no presets for this IMEI, the built defaults
                                // are shown instead of an empty list.
                                uiModels.ifEmpty { buildPresetModels(it.unitId) }
                            }
                    } else {
                        Observable.just(buildPresetModels(it.unitId))
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // update the adapter's models when we've processed them
        disposables.add(
            presetMessageModels
                .subscribe {
                    adapter.submitMessages(it)
                }
        )

        // reflect the location switch state in the list
        disposables.add(
            locationStateRelay.hide()
                .map { it.isLocationIncluded }
                .distinctUntilChanged()
                .subscribe {
                    // distinctUntilChanged on the relay keeps the adapter from being updated when
                    // the switch value has not changed.
                    adapter.updateLocationIncluded(it)
                }
        )

        // if we get clicked on something in the recycler view
        disposables.add(
            adapter.events
                .debounce(200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // debounce passes on an event only after 200 ms with no newer event, so a
                    // quick double tap yields only the last tap. Because debounce delivers off the
                    // main thread, observeOn moves handling back to it.
                    when (it) {
                        is PresetEvent.PresetMessageClicked -> {
                            val model = it.model
                            val device = model.deviceUnitId.toUnitId()
                            val thread = UnresolvedThread(
                                device,
                                false,
                                model.recipients.toSpecialAddressList(),
                                model.messageId,
                                model.recipients.specialAddressSet()
                            )
                            // With the switch off, no location is sent. With it on, the cached fix
                            // is used first, then a freshly built update; if neither exists, the
                            // location is still null.
                            val location =
                                if (locationStateRelay.value?.isLocationIncluded == false) {
                                    null
                                } else {
                                    messageLocation ?: locationManager.buildLocationUpdate()?.fromLocationFix()
                                }

                            // The coroutine is tied to the view lifecycle, so it is cancelled if
                            // the view is destroyed before the resolve, send and navigate steps
                            // finish.
                            viewLifecycleOwner.lifecycleScope.launch {
                                // Thread resolution runs on the Default dispatcher. Its uuid is
                                // needed both for sending and for the navigation arguments, so it
                                // must finish first.
                                val threadUuid = withContext(Dispatchers.Default) {
                                    messagesDataSource.resolveThread(thread).uuid
                                }

                                messagesDataSource.sendMessage(
                                    threadUuid,
                                    model.message.orEmpty(),
                                    Date(),
                                    location,
                                    device,
                                    model.messageId,
                                )

                                // The last argument is true only when the first recipient is an
                                // unresolved preset; a preset with no recipients passes false.
                                createNavigationHelper()
                                    .navigateToDirections(
                                        PresetsFragmentDirections.actionPresetsToMessageThread(
                                            threadUuid.toString(),
                                            device.unitIdUnsignedValue(),
                                            model.recipients.firstOrNull()?.isUnresolvedPreset
                                                ?: false
                                        )
                                    )
                            }
                        }

                        PresetsListAdapter.PresetEvent.LocationSwitchClicked -> {
                            // turning location on requires working location services; turning it off does not
                            val current = locationStateRelay.value
                            // Turning the switch on needs location services to be Active right
                            // now. If they are not, checkLocationServices starts the permission or
                            // settings flow and the switch stays off until that flow reports back.
                            if (current != null && !current.isLocationIncluded) {
                                if (checkLocationServices()) {
                                    val state = locationStateRelay.value
                                    if (state != null) {
                                        locationStateRelay.accept(state.copy(isLocationIncluded = true))
                                    } else {
                                        Logger.logMessage("Unexpectedly null BehaviorRelay")
                                    }
                                }
                            } else {
                                // Turning the switch off needs no checks and always takes effect,
                                // unless the relay has no value.
                                val state = locationStateRelay.value
                                if (state != null) {
                                    locationStateRelay.accept(state.copy(isLocationIncluded = false))
                                } else {
                                    Logger.logMessage("Unexpectedly null BehaviorRelay")
                                }
                            }
                        }
                    }
                }) {
                    Logger.logError(it)
                }
        )

        // track the most recent message location so we have it on hand when the user
        // presses a send
        disposables.add(
            locationManager.defaultLocationObservable()
                .subscribe({
                    // Each new fix replaces the cached one. Errors are only logged, which ends
                    // this subscription until the next onResume.
                    messageLocation = it.fromLocationFix()
                }) {
                    Logger.logError(it)
                }
        )

        // persist the location switch state on every change
        disposables.add(
            locationStateRelay
                .map { it.isLocationIncluded }
                .distinctUntilChanged()
                .subscribe {
                    // The relay replays its current value on subscribe, so the setting is also
                    // written once each time onResume runs.
                    messageSettings.presetsIncludeLocation = it
                }
        )
    }

    override fun onPause() {
        super.onPause()

        disposables.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Detaches the adapter from the list, since the injected adapter outlives the view.
        views.list.adapter = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // 1001 and 1002 are the codes passed to EasyPermissions in onRequestLocationPermission.
        // The switch turns on if any entry in the results is granted.
        if (requestCode in listOf(1001, 1002)) {
            if (grantResults.contains(PackageManager.PERMISSION_GRANTED)) {
                val state = locationStateRelay.value
                if (state != null) {
                    locationStateRelay.accept(state.copy(isLocationIncluded = true))
                } else {
                    Logger.logMessage("Unexpectedly null BehaviorRelay")
                }
            }
        }
    }

    /**
     * Returns true only for Active. PermissionNotGranted shows the permission dialog, Disabled
     * opens the system location settings, and any other state does nothing and returns false.
     */
    private fun checkLocationServices(): Boolean {
        val locationServicesState = locationManager.getLocationServicesState()
        when (locationServicesState) {
            LocationServicesState.PermissionNotGranted -> {
                // Request code 5000 is given to the dialog through setTargetFragment, which links
                // the dialog back to this fragment.
                LocationPermissionDialogFragment.newInstance(LocationPermissionDialogFragment.Type.Preset)
                    .apply {
                        // the target fragment has to be set before show
                        setTargetFragment(
                            this@PresetsFragment,
                            5000
                        )
                    }
                    .show(
                        requireFragmentManager(),
                        "LocationPermissionDialogFragment"
                    )
            }
            LocationServicesState.Disabled -> {
                openLocationSettings()
            }
            else -> {
            }
        }

        return locationServicesState == LocationServicesState.Active
    }

    fun openLocationSettings() {
        // Request code 1 is the value onActivityResult checks to know it is returning from this
        // settings screen.
        startActivityForResult(
            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
            1
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // returning from the location settings screen
        if (requestCode == 1) {
            // Re-checks after returning from settings; services left off do not reopen settings,
            // and if permission is still missing this opens the permission dialog.
            if (locationManager.getLocationServicesState() != LocationServicesState.Disabled && checkLocationServices()) {
                val state = locationStateRelay.value
                if (state != null) {
                    locationStateRelay.accept(state.copy(isLocationIncluded = true))
                } else {
                    Logger.logMessage("Unexpectedly null BehaviorRelay")
                }
            }
        }
    }

    /**
     * If permission is denied and Android says a rationale should be shown, only the rationale is
     * shown, and onResume re-checks services later. Otherwise permission is requested through
     * EasyPermissions, and the result arrives in onRequestPermissionsResult.
     */
    override fun onRequestLocationPermission() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_DENIED &&
            shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
        ) {
            LocationPermissionRationale.show(requireContext())
            pendingLocationCheck = true
        } else {
            val permissionCode = if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_DENIED &&
                shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
            ) {
                1001
            } else {
                1002
            }

            EasyPermissions.requestPermissions(
                this,
                getString(R.string.message_location_rationale_map_page),
                permissionCode,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }
    }

    /**
     * Declining the dialog changes nothing, so the switch stays off.
     */
    override fun onLocationPermissionDeclined() {}

    /**
     * Fallback list of three presets with ids 1, 2 and 3. Each has one recipient built from its
     * own id and no message text, and all are tied to the given device; for example, id 2 gets
     * listOf(2.addressModelFromId()).
     */
    private fun buildPresetModels(deviceUnitId: UnitId) : List<PresetMessageUiModel> {
        return (1..3).map {
            PresetMessageUiModel(
                it,
                listOf(it.addressModelFromId()),
                null,
                deviceUnitId.toParcelableUnitId()
            )
        }
    }
}
