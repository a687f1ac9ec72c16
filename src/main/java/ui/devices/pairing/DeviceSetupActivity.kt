/*
 * Runs the device setup screen, taking a device from permission checks through Bluetooth pairing,
 * naming and subscription to its device page. The setup target comes from the launch intent as a
 * PairingTarget and is kept in setupState. That value may later be replaced by device data the
 * view model loads. The Compose view reports user actions through callbacks, and the activity
 * turns these and system results (permission grants, Bluetooth or location settings, companion
 * association) into PairingEvent values pushed to viewModel.actionSubject. While resumed, it
 * reacts to states from viewModel.stateObservable, and it leaves through exitSetup or
 * openDeviceInfo, which hand control back to a calling app when the intent names one.
 */
package ui.devices.pairing

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.companion.AssociationRequest
import android.companion.BluetoothDeviceFilter
import android.companion.CompanionDeviceManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.material.MaterialTheme
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import base.BaseActivity
import com.garmin.account.network.OAuthClientIdDataStore
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.DeviceSetupActivityBinding
import com.garmin.android.gncs.SmartNotificationsUtil
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.device.pairing.SetupFailureType
import com.garmin.device.pairing.devices.DeviceInfoDTO
import com.garmin.explore.account.network.alphaapi.AlphaApiDevicesService
import com.garmin.explore.deviceinteraction.gcm.GcmAppRemote
import com.garmin.explore.deviceinteraction.pairing.ExplorePairingDelegate
import com.garmin.explore.deviceinteraction.toUnitId
import com.garmin.util.EnvironmentCheck
import providers.ChinaFeatures
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2
import sync.SyncSchedulerAndroidService
import ui.MainActivity
import ui.checkRequiredExtras
import ui.compose.devices.DeviceSetupView
import ui.devices.DeviceListItemModel
import ui.devices.ExploreAccountService
import ui.devices.GetRegisteredDevicesWorker
import ui.devices.subscription.SubscriptionManagementActivity
import ui.devices.subscription.UacConfiguration.Companion.UacFlow
import ui.feedback.FeedbackTriggersRepository
import app.device.UnitId
import app.device.unitIdFromLong
import app.device.unitIdToString
import util.LegacyAuthRepository
import util.LocationPermissionDialogFragment
import util.LocationPermissionRationale
import util.LocationPermissions

class DeviceSetupActivity : BaseActivity(), LocationPermissionDialogFragment.LocationPermissionListener {

    @Inject
    lateinit var wakeLockManager: ExplorePairingDelegate

    @Inject
    lateinit var receiverRegistrar: LocalBroadcastManager

    @Inject
    lateinit var pairingRepository: ChinaFeatures

    @Inject
    lateinit var gcmAppRemote: GcmAppRemote

    @Inject
    lateinit var legacyAuthRepository: LegacyAuthRepository

    @Inject
    lateinit var feedbackTriggersRepository: FeedbackTriggersRepository

    @Inject
    lateinit var exploreAccountService: ExploreAccountService

    @Inject
    lateinit var registeredDevicesWorkerFactory: GetRegisteredDevicesWorker.Factory

    @Inject
    lateinit var accountManager: OAuthClientIdDataStore

    @Inject
    lateinit var alphaApiFactory: AlphaApiDevicesService.Factory

    @Inject
    lateinit var viewModelFactory: DeviceSetupFactoryProvider

    @Inject
    lateinit var locationManager: LocationManager

    /**
     * The factory lambda runs only on the first access of viewModel, so it reads the intent extras
     * at that moment and throws IllegalStateException from getSetupStateFromIntent if none of the
     * three target extras is present.
     */
    private val viewModel by viewModels<DeviceSetupViewModel> {
        viewModelFactory.createFactory(intent.getSetupStateFromIntent().toDeviceSetupModel())
    }

    private lateinit var binding: DeviceSetupActivityBinding
    /**
     * Holds the state subscription made in onResume and is cleared in onPause, so state reactions
     * such as permission requests only run while the activity is in the foreground.
     */
    private val disposables = CompositeDisposable()

    /**
     * Set first in onCreate from the intent, then overwritten from selectedDeviceInfo or from
     * RegisteredDeviceDataLoaded, so checkBluetoothState and the naming callbacks see the latest
     * target, not necessarily the launch one.
     */
    private lateinit var setupState: PairingTarget

    companion object {
        /**
         * The request codes are kept distinct: 256 and 257 are matched in
         * onRequestPermissionsResult, and 1231 in onActivityResult for the companion chooser.
         */
        private const val REQUEST_ENABLE_LOCATION = 256
        private const val REQUEST_BLUETOOTH_PERMISSIONS = 257
        private const val REQUEST_COMPANION_DEVICE_PAIR = 1231

        /**
         * Creates the intent that opens the device setup for the given device, registered device or unit id.
         */
        fun createIntent(
            context: Context,
            supportedDevice: SupportedDevice?,
            registeredDevice: DeviceListItemModel?,
            setupProductUnitId: Long? = null,
            isNewLogin: Boolean = false
        ): Intent {
            return Intent(context, DeviceSetupActivity::class.java).apply {
                putExtra("SupportedDevice", supportedDevice)
                putExtra("RegisteredDevice", registeredDevice)
                putExtra("SetupProductUnitId", setupProductUnitId)
                putExtra("IsNewLogin", isNewLogin)
            }
        }

        /**
         * Reads the setup target from the intent extras.
         */
        fun Intent.getSetupStateFromIntent(): PairingTarget {
            val type = getParcelableExtra<SupportedDevice>("SupportedDevice")
            val registeredDevice = getParcelableExtra<DeviceListItemModel>("RegisteredDevice")
            val unitId = getLongExtra("SetupProductUnitId", -1L)

            // Precedence is SupportedDevice, then RegisteredDevice, then the unit id, with -1 as
            // the sentinel for no unit id. For example, an intent carrying both a SupportedDevice
            // and unit id 42 gives ExploreCompatible, and the unit id is ignored.
            return when {
                type != null -> PairingTarget.ExploreCompatible(type)
                registeredDevice != null -> PairingTarget.ExploreRegistered(registeredDevice)
                unitId != -1L -> PairingTarget.PairedExternally(unitId)
                else -> throw IllegalStateException("At least one type should be passed in the Intent.")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupState = intent.getSetupStateFromIntent()
        // For an externally paired device, reuse the target kept by the view model if there is one
        if (setupState is PairingTarget.PairedExternally) {
            viewModel.selectedDeviceInfo?.let { setupState = it }
        }

        // Registered in onCreate, before the activity starts, as the activity result API requires.
        // The Bluetooth enable request and the location settings screen both return through this
        // launcher into onEnableBluetoothResult.
        val askToEnable = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onEnableBluetoothResult(it)
        }
        if ((EnvironmentCheck.getStatus(this) and 2) != 0 ||
            !EnvironmentCheck.isSupported(this) ||
            EnvironmentCheck.isReady(this)) {
            Logger2.e("Robot detected")
            finish()
            return
        }
        // Paired with isConnected = false in onDestroy.
        wakeLockManager.isConnected = true
        // setupDevice receives setupState as it is when the content composes; setupState is a
        // plain property, so reassigning it later does not by itself trigger recomposition.
        binding = DeviceSetupActivityBinding.inflate(layoutInflater).apply {
            composeView.setContent {
                MaterialTheme {
                    DeviceSetupView(
                        viewModel = viewModel,
                        setupDevice = setupState,
                        onCancel = { exitSetup(it) },
                        onBack = { onBackPressed() },
                        onDeviceSelect = ::dispatchDeviceEvent,
                        onDeviceNameConfirmed = { updatedName, deviceInfo ->
                            viewModel.actionSubject.accept(PairingEvent.DeviceNamingStarted)
                            updateDeviceName(updatedName, deviceInfo) { success ->
                                if (success) {
                                    // The rename result arrives on the main thread, and a
                                    // successful rename completes naming with the current target.
                                    viewModel.actionSubject.accept(
                                        PairingEvent.DeviceNamingComplete(deviceInfo, setupState.toDeviceSetupModel())
                                    )
                                } else if (updatedName == deviceInfo.deviceName) {
                                    // A failed request still completes naming when the name was
                                    // not changed. For example, confirming "Alpha" for a device
                                    // already named "Alpha" goes on even if the server call fails.
                                    viewModel.actionSubject.accept(
                                        PairingEvent.DeviceNamingComplete(deviceInfo, setupState.toDeviceSetupModel())
                                    )
                                } else {
                                    // Only a failed real rename shows the toast and sends
                                    // DeviceNamingFailed.
                                    Toast.makeText(
                                        baseContext,
                                        getString(R.string.alert_message_unable_to_rename_device),
                                        Toast.LENGTH_LONG
                                    ).show()
                                    viewModel.actionSubject.accept(PairingEvent.DeviceNamingFailed(deviceInfo))
                                }
                            }
                        },
                        onOpen = { handleExternalResource(askToEnable, it) },
                        onSetupSuccessful = ::handleDeviceSetupComplete,
                        onError = ::handleSetupFailure
                    )
                }
            }
        }
        setContentView(binding.root)

        // The entry extras decide which flow is shown; without them the setup cannot continue.
        if (!checkRequiredExtras("SupportedDevice", "RegisteredDevice", "SetupProductUnitId")) {
            finish()
            return
        }
        // Bluetooth is checked only on a fresh start; after recreation the view model keeps its
        // state, so the start events are not sent again.
        if (savedInstanceState == null) {
            checkBluetoothState()
        }
        // Unregistered in onDestroy. The receiver maps the local "AccountSessionExpired" broadcast
        // to PairingEvent.AccountSessionExpired.
        receiverRegistrar.registerReceiver(sessionExpiredReceiver, IntentFilter("AccountSessionExpired"))
    }

    override fun onDestroy() {
        super.onDestroy()
        receiverRegistrar.unregisterReceiver(sessionExpiredReceiver)
        wakeLockManager.isConnected = false
    }

    override fun onPause() {
        // Cleared before super.onPause, so no state reaction fires while pausing; onResume
        // subscribes again.
        disposables.clear()
        super.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code from the companion chooser restarts pairing and asks for notification
        // access. This happens only while the activity is at least STARTED, so a result arriving
        // at a stopped activity has no effect.
        if (requestCode == REQUEST_COMPANION_DEVICE_PAIR && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            viewModel.actionSubject.accept(PairingEvent.PairingStarted)
            SmartNotificationsUtil.notifyNotificationAccessRequired(this, true, true)
        }
    }

    override fun onBackPressed() {
        // Back, once the device is known (naming, subscription or success), leads to the device
        // page rather than leaving setup. Every other state exits through exitSetup with
        // isFromNewLogin false.
        when (val state = viewModel.currentState()) {
            is DeviceSetupState.NamingRegisteredDevice -> {
                // Saves the current name again with an empty callback, so its outcome is not
                // waited for before openDeviceInfo finishes the activity.
                updateDeviceName(state.deviceInfo.deviceName.orEmpty(), state.deviceInfo) {}
                openDeviceInfo(state.deviceInfo.toUnitId(), state.deviceInfo.deviceName)
            }
            is DeviceSetupState.ActivatingSubscription ->
                openDeviceInfo(state.deviceInfo.toUnitId(), state.deviceInfo.deviceName)
            is DeviceSetupState.DeviceSetupSuccessful ->
                openDeviceInfo(state.deviceInfo.toUnitId(), state.deviceInfo.deviceName)
            else -> exitSetup()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A request counts as granted when any entry in grantResults is granted, so for the two
        // Bluetooth permissions a single grant is enough to recheck. A grant leads back into
        // checkBluetoothState, while a refusal tells the view model which permission was refused.
        when (requestCode) {
            REQUEST_ENABLE_LOCATION -> {
                if (grantResults.contains(PackageManager.PERMISSION_GRANTED)) {
                    checkBluetoothState()
                } else {
                    viewModel.actionSubject.accept(PairingEvent.LocationPermissionDisabled)
                }
            }
            REQUEST_BLUETOOTH_PERMISSIONS -> {
                if (grantResults.contains(PackageManager.PERMISSION_GRANTED)) {
                    checkBluetoothState()
                } else {
                    viewModel.actionSubject.accept(PairingEvent.BluetoothPermissionDenied)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // distinctUntilChanged drops a state equal to the previous one, so a repeated emission
        // does not repeat a permission request. States are handled on the main thread because the
        // branches start dialogs and activities.
        disposables.add(
            viewModel.stateObservable
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state ->
                    when (state) {
                        is DeviceSetupState.ShowBluetoothLocationRationale -> requestBluetoothPermissions()
                        is DeviceSetupState.ShowIntro -> checkLocationPermission()
                        is DeviceSetupState.AwaitingLocationPermission -> if (state.shouldRecheck) {
                            // Rechecked only when the state asks for it. If the permission is now
                            // granted the flow continues; otherwise nothing happens and the screen
                            // waits for the user.
                            if (ContextCompat.checkSelfPermission(
                                    applicationContext,
                                    Manifest.permission.ACCESS_FINE_LOCATION
                                ) == PackageManager.PERMISSION_GRANTED
                            ) {
                                checkBluetoothState()
                            }
                        }
                        is DeviceSetupState.AwaitingBluetoothPermission -> if (state.shouldRecheck) {
                            // Both BLUETOOTH_CONNECT and BLUETOOTH_SCAN must be granted here
                            // before the flow continues.
                            if (ContextCompat.checkSelfPermission(
                                    applicationContext,
                                    Manifest.permission.BLUETOOTH_CONNECT
                                ) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(
                                    applicationContext,
                                    Manifest.permission.BLUETOOTH_SCAN
                                ) == PackageManager.PERMISSION_GRANTED
                            ) {
                                checkBluetoothState()
                            }
                        }
                        is DeviceSetupState.ShowPairingComplete -> exitSetup()
                        is DeviceSetupState.RegisteredDeviceDataLoaded -> {
                            // Stores the loaded model in the view model, where onCreate reads it
                            // back after recreation, and updates setupState for later events.
                            viewModel.selectedDeviceInfo = state.deviceModel
                            setupState = state.deviceModel
                        }
                        is DeviceSetupState.LegacyPairingUnsupported ->
                            Logger2.e("Failed to pair device. Uses legacy pairing method currently unsupported by the Alpha app")
                        else -> Unit
                    }
                }
        )
    }

    /**
     * The results come back to onRequestPermissionsResult under REQUEST_BLUETOOTH_PERMISSIONS.
     */
    private fun requestBluetoothPermissions() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN,
            ),
            REQUEST_BLUETOOTH_PERMISSIONS
        )
    }

    fun requestBluetoothPermissionsOrOpenSettings() {
        // The system dialog is asked for again only when a rationale is due for both permissions.
        // Otherwise, as when never asked or refused for good, the user is sent to the app's
        // settings page, with PermissionDenied sent to the view model first.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH_CONNECT) &&
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH_SCAN)
        ) {
            requestBluetoothPermissions()
        } else {
            // No rationale to show, so open the app's settings page instead
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", packageName, null)
            viewModel.actionSubject.accept(PairingEvent.PermissionDenied)
            startActivity(intent)
        }
    }

    /**
     * A device was selected for pairing (either bluetooth scanned or GCM).
     */
    private fun dispatchDeviceEvent(pairingDevice: PairingDevice) {
        // Splits the picked device by source: scanned Bluetooth models and GCM models reach the
        // view model as different events.
        when (pairingDevice) {
            is PairingDevice.Bluetooth -> viewModel.actionSubject.accept(PairingEvent.ScannedDeviceSelected(pairingDevice.model))
            is PairingDevice.Connect -> viewModel.actionSubject.accept(PairingEvent.GcmDeviceSelected(pairingDevice.model))
        }
    }

    private fun handleExternalResource(
        askToEnable: ActivityResultLauncher<Intent>,
        resource: SetupAction
    ) {
        // EnableBluetooth and EnableLocation share one launcher, so returning from either rechecks
        // through checkBluetoothState, whatever the user chose.
        when (resource) {
            // Request the system to turn on Bluetooth
            is SetupAction.EnableBluetooth -> {
                askToEnable.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            }
            is SetupAction.BluetoothPermission -> {
                requestBluetoothPermissionsOrOpenSettings()
            }
            // Open the location settings
            is SetupAction.EnableLocation -> {
                askToEnable.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            is SetupAction.LocationPermission -> requestLocationPermission()
            is SetupAction.SignIn -> {
                // Only signs out when signed in; nothing else is started here.
                if (legacyAuthRepository.isSignedIn()) {
                    AuthenticationHelper.signOut()
                }
            }
            is SetupAction.OpenConnect -> {
                // BondingStarted is sent before handing over to the other app, and profileId is
                // turned into a UnitId for the launch.
                viewModel.actionSubject.accept(PairingEvent.BondingStarted)
                gcmAppRemote.launchDevicePairing(this, UnitId.unitIdFromLong(resource.profileId), pairingRepository.gcmConfig())
            }
            is SetupAction.OpenSubscription -> {
                // Opens subscription management in activation mode for the device's unit id. This
                // activity stays open behind it.
                val intent = SubscriptionManagementActivity.createIntent(
                    applicationContext,
                    resource.deviceInfo.toUnitId(),
                    UacFlow.ACTIVATION
                )
                startActivity(intent)
            }
        }
    }

    private fun handleDeviceSetupComplete(deviceInfo: DeviceInfoDTO, showNameChange: Boolean) {
        // The companion association is made only when showNameChange is true; the feedback event
        // and the device page follow in both cases.
        if (showNameChange) {
            updateCompanionAssociation(deviceInfo)
        }
        // A device without a name is reported with an empty string.
        feedbackTriggersRepository.accept(FeedbackTriggersRepository.Event.DeviceSetup(deviceInfo.deviceName.orEmpty()))
        openDeviceInfo(deviceInfo.toUnitId(), deviceInfo.deviceName)
    }

    private fun handleSetupFailure(failure: SetupFailureType) {
        // Fatal and network failures both leave setup. Any other failure goes back to scanning.
        if (failure.isFatal() || failure.isNetworkError()) {
            exitSetup(false)
        } else {
            viewModel.actionSubject.accept(PairingEvent.PairingStarted)
        }
    }

    fun updateDeviceName(updatedName: String, deviceInfo: DeviceInfoDTO, onComplete: ((Boolean) -> Unit)?) {
        // The client id is read on the calling thread; the rename then runs on Dispatchers.IO in
        // lifecycleScope, so it is cancelled if the activity is destroyed first.
        val clientId = accountManager.getClientId()
        lifecycleScope.launch(Dispatchers.IO) {
            val service = alphaApiFactory.createCachedSuspending()
            val unitId = UnitId.unitIdFromLong(deviceInfo.unitId)
            try {
                // On success the registered device list is refreshed and onComplete gets true on
                // the main thread; return@launch then skips the failure call below.
                service.updateAlphaDeviceName(clientId, unitId, updatedName)
                exploreAccountService.checkRegisteredDevices(true)
                withContext(Dispatchers.Main) {
                    onComplete?.invoke(true)
                }
                return@launch
            } catch (e: Exception) {
                // Any exception from the rename or the refresh is logged and reported as false. A
                // null onComplete means no one is told either way.
                Logger2.d(e)
            }
            withContext(Dispatchers.Main) {
                onComplete?.invoke(false)
            }
        }
    }

    private fun requestLocationPermission() {
        // Built as a lambda so the system request is made only in the branch with no rationale.
        val request = {
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                REQUEST_ENABLE_LOCATION
            )
        }

        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // The user declined location permission before, so a rationale is shown instead.
            viewModel.actionSubject.accept(PairingEvent.LocationPermissionDisabled)
            // The view model gets LocationPermissionDisabled before the rationale is shown, and
            // PermissionDenied after it.
            LocationPermissionRationale.show(this)
            viewModel.actionSubject.accept(PairingEvent.PermissionDenied)
        } else {
            request()
        }
    }

    fun openDeviceInfo(unitId: UnitId, deviceName: String?) {
        // finish only marks the activity to close, and the rest still runs. A sync for the unit is
        // started, then either the device page opens through a deep link with the unit id as a
        // string, or control returns to the calling app when the intent names one.
        finish()
        startService(SyncSchedulerAndroidService.createIntent(this, unitId))
        // The device screen, through its deep link in the app's navigation graph
        val intent = MainActivity.createIntent(this, Uri.parse("explore://devices/info?unitId=${unitId.unitIdToString()}"))
        if (!this.intent.hasReturnPackage()) startActivity(intent)
        else returnToCallingApp()
    }

    fun Intent.hasReturnPackage(): Boolean {
        // A missing extra and an empty string both count as no return package.
        val returnPackageName = getStringExtra("returnPackageName") ?: ""
        return returnPackageName.isNotEmpty()
    }

    fun Intent.isNewLogin(): Boolean {
        // A missing extra reads as false.
        return getBooleanExtra("IsNewLogin", false)
    }

    fun checkLocationPermission() {
        // With the permission held, the flow continues. Otherwise a dialog explains it first, and
        // its answer comes back through onLocationPermissionDeclined or
        // onRequestLocationPermission.
        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            checkBluetoothState()
        } else {
            LocationPermissionDialogFragment.newInstance(LocationPermissionDialogFragment.Type.DeviceSetup)
                .show(supportFragmentManager, "LocationPermissionDialogFragment")
        }
    }

    fun returnToCallingApp() {
        // With no "returnPackageName" extra, nothing happens and the activity stays open.
        val packageName = intent?.extras?.getString("returnPackageName")

        if (packageName != null) {
            finish()

            // Launch the app that asked to get control back
            val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
            // getLaunchIntentForPackage returns null when the package has no launch activity; then
            // nothing is started, but this activity is already finishing. returnIntentName is
            // copied as is, even if null, and the launched task is kept out of recents.
            launchIntent?.apply {
                putExtra("returnIntentName", intent?.extras?.getString("returnIntentName"))
                addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            }
            launchIntent?.let { startActivity(it) }
        }
    }

    private fun checkBluetoothState() {
        // Sends at most one event for the current Bluetooth and location state. A null adapter
        // finishes the activity, and missing fine location gives BluetoothDisabled whether or not
        // Bluetooth is on. With location, Bluetooth on either loads registered data for an
        // externally paired target or starts pairing, and Bluetooth off gives ScanStopped.
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter == null) {
            // Device doesn't support Bluetooth
            finish()
        } else if (bluetoothAdapter.isEnabled) {
            if (!LocationPermissions.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                viewModel.actionSubject.accept(PairingEvent.BluetoothDisabled)
            } else {
                viewModel.actionSubject.accept(
                    if (isSetupStateRegistered()) {
                        // isSetupStateRegistered reads the current setupState, which may have been
                        // replaced since onCreate.
                        PairingEvent.GetRegisteredDeviceData(setupState.unitIdValue)
                    } else {
                        PairingEvent.PairingStarted
                    }
                )
            }
        } else {
            if (!LocationPermissions.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                viewModel.actionSubject.accept(PairingEvent.BluetoothDisabled)
            } else {
                viewModel.actionSubject.accept(PairingEvent.ScanStopped)
            }
        }
    }

    /**
     * Only PairedExternally counts here. ExploreRegistered does not.
     */
    fun isSetupStateRegistered() = setupState is PairingTarget.PairedExternally

    fun dismissPasskeyDialog() {
        // Looks the dialog up by tag; if none is shown, or the fragment is not a DialogFragment,
        // nothing happens.
        val fragment = supportFragmentManager.findFragmentByTag("BondingPasskeyDialogFragment")
        (fragment as? DialogFragment)?.dismiss()
    }

    fun exitSetup(isFromNewLogin: Boolean = false) {
        // Closes any passkey dialog first. Without a return package, PairingComplete is sent, and
        // MainActivity is launched when isFromNewLogin is true or the intent's IsNewLogin extra is
        // true. For example, exitSetup(false) with IsNewLogin false just finishes. With a return
        // package, returnToCallingApp runs instead and PairingComplete is not sent.
        dismissPasskeyDialog()

        if (!intent.hasReturnPackage()) {
            viewModel.actionSubject.accept(PairingEvent.PairingComplete)

            if (!isFromNewLogin) {
                if (intent.isNewLogin()) MainActivity.launch(this)
            } else {
                MainActivity.launch(this)
            }
            finish()
        } else {
            returnToCallingApp()
        }
    }

    fun submitPasskey(passkey: String?) {
        // The dialog closes before the event, so a null passkey reaches the view model the same
        // way as an entered one.
        dismissPasskeyDialog()
        viewModel.actionSubject.accept(PairingEvent.BondingPasskeyEntered(passkey))
    }

    /** A passkey that couldn't be read goes on as none, as the dialog's Cancel does. */
    fun onPasskeyFailed() {
        submitPasskey(null)
    }

    /**
     * Sets an association with the Companion device
     */
    fun updateCompanionAssociation(state: DeviceInfoDTO) {
        // Picks the address to associate. Only a dual connection with connectionType 2 uses
        // dualPairingMacAddress; everything else uses macAddress. For example, a connection that
        // is not dual but has type 2 still uses macAddress.
        val macAddress = when {
            state.isDualBluetoothConnection && state.connectionType.toInt() == 2 -> state.dualPairingMacAddress
            state.isDualBluetoothConnection && state.connectionType.toInt() == 1 -> state.macAddress
            else -> state.macAddress
        }
        val manager: CompanionDeviceManager = getSystemService(CompanionDeviceManager::class.java)
        // An address already among the associations skips the system chooser and goes straight to
        // the notification access prompt.
        if (!manager.associations.contains(macAddress)) {
            val deviceFilter: BluetoothDeviceFilter =
                BluetoothDeviceFilter.Builder().setAddress(macAddress).build()
            val pairingRequest: AssociationRequest = AssociationRequest.Builder()
                .addDeviceFilter(deviceFilter)
                .setSingleDevice(true)
                .build()
            // setSingleDevice(true) asks for one matching device. The chooser found by the system
            // is started for REQUEST_COMPANION_DEVICE_PAIR, and its result reaches
            // onActivityResult.
            manager.associate(pairingRequest, object : CompanionDeviceManager.Callback() {
                @Deprecated("Deprecated in Java")
                override fun onDeviceFound(
                    intentSender: IntentSender
                ) {
                    try {
                        startIntentSenderForResult(intentSender, REQUEST_COMPANION_DEVICE_PAIR, null, 0, 0, 0)
                    } catch (exception: IntentSender.SendIntentException) {
                        Logger2.e("Failed to start companion device intent: ${exception.message}")
                    }
                }
                // A failed association is only logged; no PairingEvent is sent, so the setup flow
                // does not learn of it.
                override fun onFailure(error: CharSequence?) {
                    Logger2.e("Failed to associate companion device: $error")
                }
            }, null)
        } else {
            SmartNotificationsUtil.notifyNotificationAccessRequired(this, true, true)
        }
    }

    /**
     * Called when an activity we started with an intent returns.
     *
     * @param result Contains data from the requested activity.
     */
    private fun onEnableBluetoothResult(result: ActivityResult) {
        // The result code is not used; the adapter and permission are read again, so returning
        // from settings without changes sends the same event as before.
        checkBluetoothState()
    }
    /**
     * Called when the location permission dialog is dismissed.
     */
    override fun onLocationPermissionDeclined() {
        // Sends the same event as a refused system permission request.
        viewModel.actionSubject.accept(PairingEvent.LocationPermissionDisabled)
    }

    override fun onRequestLocationPermission() {
        // Goes through requestLocationPermission, so a rationale may be shown instead of the
        // system dialog.
        requestLocationPermission()
    }

    /**
     * Created with the activity, registered in onCreate and unregistered in onDestroy; any action
     * other than "AccountSessionExpired" is ignored.
     */
    private val sessionExpiredReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "AccountSessionExpired" -> viewModel.actionSubject.accept(PairingEvent.AccountSessionExpired)
                else -> Unit
            }
        }
    }
}
