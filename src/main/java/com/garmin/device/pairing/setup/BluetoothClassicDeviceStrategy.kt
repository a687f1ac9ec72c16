/*
 * Runs the pairing of one device over Bluetooth Classic: bonding, the connection handshake, an
 * optional second BLE link, reading the device XML, server registration and the final milestones.
 * A caller sets the target with setConnectionTarget or startWithDevice, and execute starts the
 * run. Bond broadcasts arrive at onBondStateChangedInternal, and connection events from
 * pairingManager arrive at deviceListener, which passes them to onHandshakeComplete or
 * onHandshakeFailed. A finished handshake leads through onHandshakeFullyComplete,
 * retrieveGarminDeviceXml, onGarminDeviceXmlRead2, registerDevice2 and completeRegistration to
 * onSetupComplete. Fields, timers and state are shared by callback, timer and coroutine threads
 * under lock. onSetupComplete, onSetupFailed and cancel each act only while state is RUNNING and
 * move it away from RUNNING, so only the first of them acts in a run.
 */
package com.garmin.device.pairing.setup

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Build.VERSION_CODES.TIRAMISU
import android.text.TextUtils
import android.util.Base64
import payload.PayloadSource
import app.pairing3.DeviceSharingBroadcasts
import app.pairing2.DeviceSetupCallback
import com.garmin.android.deviceinterface.connection.ConnectionEvent
import com.garmin.android.deviceinterface.connection.ConnectionFailureEvent
import com.garmin.android.deviceinterface.connection.DisconnectionEvent
import com.garmin.android.deviceinterface.connection.FailureCode
import com.garmin.device.pairing.GarminDeviceType
import com.garmin.device.pairing.PairingException
import com.garmin.device.pairing.SetupFailureType
import com.garmin.device.pairing.devices.DeviceInfoDTO
import com.garmin.device.pairing.setup.DeviceSetupProgressEvent.AUTHENTICATED
import com.garmin.device.pairing.setup.DeviceSetupProgressEvent.AUTHENTICATING
import com.garmin.device.pairing.setup.DeviceSetupProgressEvent.CONNECTING_FAILURE
import com.garmin.device.pairing.setup.DeviceSetupProgressEvent.INVALID
import com.garmin.device.pairing.setup.DeviceSetupProgressEvent.REGISTERING_DEVICE_FAILURE
import com.garmin.device.pairing.setup.operations.ConfigPermissionsTask
import com.garmin.device.pairing.setup.operations.DeviceXmlReader
import pairing.ble.BroadcastLogger
import pairing.ble.CancellableTask
import pairing.ble.RegistrationResult
import app.devicehost.PairingCallback
import app.devicehost.PairingInitializer
import app.devicehost.PairingSession
import app.devicehost.ServerDelegate
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.slf4j.LoggerFactory
import analytics.AnalyticsDevice
import pairing.devices.DeviceInfoIdentifier
import java.util.Timer
import java.util.TimerTask

/**
 * Implementation of [SetupCancellable] used for device pairing via Android Bluetooth Classic
 * (requires bonding).  Pairing may be cancelled by [cancel] while it is running.
 */
class BluetoothClassicDeviceStrategy(
        private val mContext: Context,
        private var mBtcSetupListener: DeviceSetupCallback
) : SetupCancellable {

    /**
     * Taken once at construction from PairingInitializer.gdiAdapter; every link-level call
     * (bonding start, connect, disconnect, milestones, key storage) goes through this object.
     */
    private val pairingManager: PairingSession = PairingInitializer.gdiAdapter
    /**
     * The SupervisorJob keeps one failed child from cancelling the others; the only launches are
     * the delayed BLE reconnects in onHandshakeFailed.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob() + CoroutineName("BtcDeviceStrategy"))
    /** guards the state enum, timers and device info */
    private val lock = ByteArray(0)
    /**
     * Set to RUNNING by execute, to COMPLETED by both onSetupComplete and onSetupFailed, and to
     * CANCELLED by cancel; each terminal handler checks it under lock before acting.
     */
    private var state = State.NOT_STARTED

    /**
     * Only RUNNING lets the terminal handlers act; CANCELLED also makes reset ask the server to
     * remove the device when a registration request was already issued.
     */
    enum class State {
        NOT_STARTED,
        RUNNING,
        COMPLETED,
        CANCELLED
    }

    /**
     * The XML read in progress; retrieveGarminDeviceXml stops any earlier one before replacing it,
     * and reset stops and clears it.
     */
    private var xmlRetrievalOperation: DeviceXmlReader? = null
    /**
     * Handle returned by the registration request; reset cancels it and, only when state is
     * CANCELLED, also calls removeDevice with unitId.
     */
    private var registrationOperation: CancellableTask? = null
    /**
     * One-shot timer that runs removeBond after 7000 ms; recreated on each start and nulled on
     * cancel.
     */
    private var bondRemovalTimer: Timer? = null
    /**
     * One-shot timer that fails the setup after 90000 ms without a handshake; each start cancels
     * the previous one, so every attempt gets the full 90 seconds.
     */
    private var handshakeTimer: Timer? = null
    /**
     * Keeps the bond receiver from being registered or unregistered twice, since unregistering a
     * receiver that is not registered throws.
     */
    private var receiversRegistered = false
    /**
     * Set when a handshake asks for a second BLE link; completeRegistration then pushes connection
     * info for both device records.
     */
    private var dualBluetoothPending = false
    /**
     * True when setConnectionTarget receives the same address as the current target; it qualifies
     * a failed bond for one automatic retry.
     */
    private var isRetry = false
    /**
     * Counts automatic bond retries; a retry is allowed only while it is below 1, so at most one
     * per run, and it is cleared when bonding succeeds or execute runs.
     */
    private var bondRetryCount = 0
    /**
     * Set after removeBond drops the existing bond; this also qualifies the next failed bond for
     * the single retry.
     */
    private var bondRemoved = false
    private var bluetoothDevice: BluetoothDevice? = null
    /**
     * Replaced by the type looked up from the handshake's product number whenever that lookup
     * finds one.
     */
    private var deviceType: GarminDeviceType? = null
    /**
     * Profile passed to analytics and the database; filled by setConnectionTarget only when empty,
     * and replaced by verifyDeviceProfile when the server returns one.
     */
    private var deviceProfile: AnalyticsDevice? = null
    /**
     * The record that completes pairing; set only from a handshake that does not start a second
     * BLE link.
     */
    private var primaryDeviceInfo: DeviceInfoDTO? = null
    /**
     * Address of the second BLE link, set by startBleConnection2; it joins the event filter and
     * takes priority in deviceIdentifier over the secondary record's address and the Classic
     * address.
     */
    private var bleMacAddress: String? = null
    /**
     * The handshake record that asked for a second BLE link; its address is preferred for the XML
     * read and for clearDeviceState.
     */
    private var secondaryDeviceInfo: DeviceInfoDTO? = null
    /**
     * Stored auth read while saving a record with connection type 1; reused by storeDeviceKeys and
     * by updateBtConnectionInfo2.
     */
    private var bleAuth: PayloadSource? = null

    /**
     * Reset to 0 when a second link starts; startBleConnection2 refuses once it reaches 2, so
     * there are at most two BLE attempts: the first one and one retry.
     */
    private var bleConnectAttempts = 0
    /**
     * Set by a handshake with connection type 2 and cleared on a Classic-side timeout or failure;
     * execute passes its negation to startDeviceBonding, so bond removal is not requested while it
     * is set.
     */
    private var bleFallbackUsed = false

    /**
     * Registered only between execute and reset; it unpacks the device and both bond states (-1
     * when an extra is missing) and passes them on.
     */
    private val bondStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                    BroadcastLogger.logBroadcast(LOGGER, intent.action, intent.extras)
                    val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    val bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1)
                    val previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1)
                    onBondStateChangedInternal(device, bondState, previousBondState)
                }
            }
        }
    }

    /**
     * Receives connection events from pairingManager; each handler first drops events whose
     * address is not in deviceAddressSet, so events from other devices are ignored.
     */
    private val deviceListener = object : PairingCallback {

        // Set while a failed BLE link is being torn down for a retry, so the disconnect that the
        // teardown causes does not fail the setup; cleared after 1 s or when a new BLE connection
        // starts.
        var ignoreDisconnect = false

        override fun onDeviceConnected(details: ConnectionEvent) {
            if (!deviceAddressSet.contains(details.profile.connectionId)) return
            // The connection profile becomes a new DeviceInfoDTO; the same path handles both the
            // Classic link and the second BLE link.
            onHandshakeComplete(DeviceInfoDTO(details.profile))
        }

        override fun onDeviceConnectingFailure(details: ConnectionFailureEvent) {
            if (!deviceAddressSet.contains(details.macAddress)) return
            // Bad-Bluetooth errors fail the setup at once; any other failure is classed as a
            // timeout or a plain failure and left to onHandshakeFailed, which decides per link
            // whether to retry.
            if (details.isBadBluetoothError()) {
                onSetupFailed(SetupFailureType.BAD_BLUETOOTH, details.failureCode.name)
            } else {
                val failureType = if (details.isConnectionTimeout()) SetupFailureType.CONNECTION_TIMED_OUT
                else SetupFailureType.CONNECTION_FAILURE
                onHandshakeFailed(failureType, details.macAddress, details.failureCode)
            }
        }

        override fun onDeviceDisconnected(details: DisconnectionEvent) {
            if (!deviceAddressSet.contains(details.profile.connectionId)) return
            val connectionId = details.profile.connectionId
            // A drop of the BLE link fails the setup with its GATT status unless it comes from the
            // teardown of a retried attempt; a drop of the Classic link fails with a fixed
            // message.
            if (bleMacAddress == connectionId) {
                val status = details.gattStatus
                if (ignoreDisconnect) {
                    LOGGER.warn("Ignore extra disconnect from previous attempt: $status")
                    return
                }
                onSetupFailed(SetupFailureType.DISCONNECTION, "Gatt Status: $status")
            } else if (bluetoothDevice?.address == connectionId) {
                onSetupFailed(SetupFailureType.DISCONNECTION, "BTC Disconnected")
            } else {
                onSetupFailed(SetupFailureType.DISCONNECTION, null)
            }
        }
    }

    /**
     * Rebuilt on each read from the current fields, so addresses set later (such as bleMacAddress)
     * are filtered in at once; empty or null addresses are left out and duplicates collapse.
     */
    private val deviceAddressSet: Collection<String?>
        get() {
            val addressSet = HashSet<String?>()
            if (!TextUtils.isEmpty(bluetoothDevice?.address)) addressSet.add(bluetoothDevice?.address)
            if (!TextUtils.isEmpty(bleMacAddress)) addressSet.add(bleMacAddress)
            return addressSet.toList()
        }

    /**
     * First non-null in this order; during bonding only the Classic address exists, while after a
     * dual handshake (primary still null, bleMacAddress set) the BLE address is used for
     * milestones.
     */
    private val deviceIdentifier: String?
        get() = primaryDeviceInfo?.macAddress
            ?: bleMacAddress
            ?: secondaryDeviceInfo?.macAddress
            ?: bluetoothDevice?.address

    /**
     * Primary record first, then secondary; -1 before any handshake, so a cancel during bonding
     * disconnects and removes with -1.
     */
    private val unitId: Long
        get() {
            return primaryDeviceInfo?.unitId
                ?:
                    secondaryDeviceInfo?.unitId
                    ?: -1
        }

    /** Returns the saved BLE authentication for the given address, or null if it is missing or incomplete. */
    private fun retrieveGarminBleAuth2(macAddress: String): PayloadSource? {
        // An empty address throws instead of returning null, so callers must pass a real address.
        if (TextUtils.isEmpty(macAddress)) throw IllegalArgumentException("retrieveGarminBleAuth: BLE MAC address is empty!")
        LOGGER.debug("retrieveGarminBleAuth($macAddress)")
        val deviceBinder: PayloadSource? = pairingManager.getDeviceStorage(macAddress)

        if (deviceBinder != null) {
            val thirdBytes = deviceBinder.thirdBytes
            val randomNumber = deviceBinder.firstBytes
            val longTermKey = deviceBinder.secondBytes

            // All three byte fields must be present; a partial record counts as no auth and yields
            // null.
            return if (thirdBytes != null && randomNumber != null && longTermKey != null) {
                LOGGER.debug("retrieveGarminBleAuth: Garmin auth exists")
                deviceBinder
            } else {
                LOGGER.debug("retrieveGarminBleAuth: Garmin auth does not exist")
                null
            }

        } else {
            LOGGER.warn("retrieveGarminBleAuth: Garmin BLE Auth information is not saved for $macAddress")
        }
        return null
    }

    /**
     * Only a record with connection type 1 looks up stored auth; any other record is saved with
     * null auth fields. For type 1, bleAuth is overwritten with the lookup result, even when that
     * result is null.
     */
    private fun saveDeviceToLocalDb(deviceInfoDTO: DeviceInfoDTO) {
        LOGGER.debug("saveDeviceToLocalDB(${deviceInfoDTO.macAddress})")
        var pairingAuth: PayloadSource? = null

        if (deviceInfoDTO.connectionType == 1) {
            pairingAuth = retrieveGarminBleAuth2(deviceInfoDTO.macAddress!!)
            bleAuth = pairingAuth
        }

        // The three auth fields are passed here in third, first, second order, while
        // storeDeviceKeys receives them in a different order; keep each call matched to its
        // callee's parameters when editing.
        PairingInitializer.databaseDelegate.completePairing(
            deviceInfoDTO,
            deviceProfile?.applicationKey,
            deviceProfile,
            pairingAuth?.thirdBytes,
            pairingAuth?.firstBytes,
            pairingAuth?.secondBytes
        )
    }

    private fun saveGarminDeviceXml(device: DeviceInfoDTO, xmlData: ByteArray) {
        LOGGER.debug("saveGarminDeviceXml")
        // Stores the XML bytes against the device record through databaseDelegate.
        PairingInitializer.databaseDelegate.sendUpdatedXml(device, xmlData)
    }

    private fun deleteDeviceFromDb() {
        LOGGER.debug("deleteDeviceFromDB")
        // Removes the primary record, or the secondary one when no primary exists; does nothing
        // when no handshake produced a record.
        val deviceToDelete = primaryDeviceInfo ?: secondaryDeviceInfo
        deviceToDelete?.also {
            PairingInitializer.databaseDelegate.forgetDevice(mContext, it.unitId, it.productNumber.toString(), null)
        }
    }

    /**
     * Releases everything tied to the current run while holding lock. Timers are stopped first so
     * they cannot fire into a half-reset state, and the receiver and callback are unregistered so
     * no further events arrive.
     */
    private fun reset() {
        synchronized(lock) {
            cancelBondRemovalTimer()
            cancelHandshakeTimerInternal()
            xmlRetrievalOperation?.stop()
            xmlRetrievalOperation = null
            unregisterBroadcastReceivers(mContext)
            registrationOperation?.cancel()
            // Callers set state before calling reset; cancel sets CANCELLED first, so a
            // registration that was already sent is also removed on the server.
            if (registrationOperation != null && state == State.CANCELLED) {
                LOGGER.debug("Cancelled after starting register call. Calling GC to remove device.")
                PairingInitializer.serverDelegate.removeDevice(unitId)
            }
            registrationOperation = null
        }
    }

    /**
     * Calls updateDeviceState with true for the Classic address and, if one exists, the BLE
     * address; unitId can still be -1 here.
     */
    private fun disconnectDevices() {
        if (bluetoothDevice != null) {
            LOGGER.warn("disconnect(" + bluetoothDevice?.address + ')')
            pairingManager.updateDeviceState(unitId, bluetoothDevice?.address, true)
        }
        if (bleMacAddress != null) {
            val macAddress: String = bleMacAddress!!
            LOGGER.warn("disconnect($macAddress)")
            pairingManager.updateDeviceState(unitId, macAddress, true)
        }
    }

    private fun checkFirmwareUpdate(macAddress: DeviceInfoDTO, xmlData: ByteArray) {
        // Empty XML only logs and skips the server call; registration has already refused empty
        // XML before this point.
        if (xmlData.isEmpty()) {
            LOGGER.error("checkForFirmwareUpdate: missing required device information (" + macAddress.unitId + "), aborting")
            return
        }
        LOGGER.debug("checkForFirmwareUpdate(" + macAddress.unitId + ")")
        PairingInitializer.serverDelegate.sendResponse(DeviceInfoIdentifier(macAddress, xmlData), null)
    }

    private fun applyDeviceOperations() {
        applyDeviceOperation(primaryDeviceInfo)
        applyDeviceOperation(secondaryDeviceInfo)
    }

    /**
     * Skips null records and product numbers of 0 or below; otherwise fetches handshake options
     * for the product and runs ConfigPermissionsTask on the record.
     */
    private fun applyDeviceOperation(deviceInfo: DeviceInfoDTO?) {
        if (deviceInfo != null && deviceInfo.productNumber > 0) {
            val options = PairingInitializer.dataCallback.getHandshakeOptions(deviceInfo.productNumber.toString(), false)
            ConfigPermissionsTask(deviceInfo, options).configure()
        }
    }

    /** can safely be called from multiple threads by setup, cancellation or timers */
    private fun onSetupComplete(hasSyncReadyOption: Boolean) {
        // The state check and its change happen together under lock, so only the first terminal
        // call goes on; the listener is notified after the lock is released.
        synchronized(lock) {
            if (state != State.RUNNING) {
                LOGGER.warn("setupComplete when strategy is $state")
                return
            }
            state = State.COMPLETED
            reset()
        }
        LOGGER.info("***** BTC PAIRING SUCCESS ***** " + unitId + '/' + bluetoothDevice?.address + if (TextUtils.isEmpty(bleMacAddress)) "" else "/$bleMacAddress")
        PairingInitializer.analyticsDelegate?.sendPairingAnalytic(deviceProfile, primaryDeviceInfo, null)
        // The flag is true when the handshake option level is 2, the case where
        // completeRegistration skipped the sync-ready milestone.
        mBtcSetupListener.onPairingStateChanged(hasSyncReadyOption)
    }

    /** can safely be called from multiple threads by timers, setup or cancellation */
    private fun onSetupFailed(type: SetupFailureType, details: String?) {
        synchronized(lock) {
            // Also refuses once databaseDelegate reports the primary unitId as known, so a late
            // failure does not delete or disconnect a device that counts as registered.
            if (state != State.RUNNING || isDeviceRegistered) {
                LOGGER.warn("setupFailed when strategy is $state: $type")
                return
            }
            // Failure also ends in COMPLETED, so later failure, completion or cancel calls in this
            // run see a finished run and return.
            state = State.COMPLETED
            LOGGER.error("***** BTC PAIRING FAILED ***** - $type - $details")
            reset()
            deleteDeviceFromDb()
            disconnectDevices()
        }
        val e = PairingException(type, details)
        PairingInitializer.analyticsDelegate?.sendPairingAnalytic(deviceProfile, primaryDeviceInfo ?: secondaryDeviceInfo, e)
        mBtcSetupListener.onPairingError(e)
    }

    /**
     * False until a primary record exists; after that, databaseDelegate decides.
     */
    private val isDeviceRegistered: Boolean
        get() {
            val deviceInfo = primaryDeviceInfo
            if (deviceInfo != null) {
                return PairingInitializer.databaseDelegate.isDeviceKnown(deviceInfo.unitId)
            }
            return false
        }

    /**
     * Uses the known device profile when it matches the connected device type,
     * otherwise looks the device profile up on the server before reporting the finished setup.
     */
    private fun verifyDeviceProfile(deviceInfo: DeviceInfoDTO) {
        // Compares the type from the connected product number with the type from the profile's
        // partial part number; for example, product 1234 mapping to one type while the profile
        // maps to another triggers a server lookup, and two null lookups count as a match.
        val currentDeviceType = GarminDeviceType.lookupByProductNumber[deviceInfo.productNumber.toString()]
        val foundDeviceType = deviceProfile?.let { GarminDeviceType.lookupByProductNumber[it.partNumberPartial.toString()] }
        if (deviceProfile == null || currentDeviceType != foundDeviceType) {
            PairingInitializer.serverDelegate.fetchDeviceInfo(
                    deviceInfo.unitId,
                    deviceInfo.productNumber.toString(),
                    null,
                    object : ServerDelegate.ServerCallback<Any?> {
                        override fun onSuccess(response: Any?) {
                            // A null response keeps the current profile; either way the setup is
                            // reported finished.
                            onDeviceProfileLookup(response as AnalyticsDevice?)
                        }

                        override fun onFailure(e: Throwable) {
                            LOGGER.warn("Failed to lookup correct DeviceDTO", e)
                            // A failed lookup still reports the setup finished with the old
                            // profile, so the lookup cannot stall pairing.
                            mBtcSetupListener.onSetupFinished(deviceInfo, deviceProfile)
                        }

                        private fun onDeviceProfileLookup(deviceDTO: AnalyticsDevice?) {
                            if (deviceDTO != null) {
                                deviceProfile = deviceDTO
                                // The fetched profile is stamped with the connected unit id before
                                // it is reported.
                                deviceProfile?.apply { deviceId = deviceInfo.unitId }
                                LOGGER.debug("Looked up device dto for " + deviceDTO.partNumberPartial + " " + deviceDTO.applicationKey)
                            }
                            mBtcSetupListener.onSetupFinished(deviceInfo, deviceProfile)
                        }
                    })
        } else {
            mBtcSetupListener.onSetupFinished(deviceInfo, deviceProfile)
        }
    }

    /**
     * Launch a handshake timeout
     */
    private fun startHandshakeTimer(macAddress: String?) {
        // An empty address fails the setup at once instead of waiting for a timeout.
        cancelHandshakeTimerInternal()
        if (TextUtils.isEmpty(macAddress)) {
            onSetupFailed(SetupFailureType.CONNECTION_FAILURE, "Handshake timer not started")
            return
        }
        synchronized(lock) {
            if (handshakeTimer == null) {
                LOGGER.debug("startHandshakeTimer($macAddress)")
                handshakeTimer = Timer()
                handshakeTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        // The timer first clears itself; the address then decides the message, and
                        // a Classic timeout also clears bleFallbackUsed so the next execute
                        // requests bond removal again.
                        cancelHandshakeTimerInternal()
                        if (bluetoothDevice?.address == macAddress) {
                            bleFallbackUsed = false
                            onSetupFailed(SetupFailureType.CONNECTION_TIMED_OUT, "BTC Handshake timed out")
                        } else {
                            onSetupFailed(SetupFailureType.CONNECTION_TIMED_OUT, "BLE Handshake timed out")
                        }
                    }
                }, 90000)
            }
        }
    }

    /**
     * Can be called any number of times, including from the timer's own task; it does nothing when
     * no timer exists.
     */
    private fun cancelHandshakeTimerInternal() {
        synchronized(lock) {
            if (handshakeTimer != null) {
                LOGGER.debug("cancelHandshakeTimer")
                handshakeTimer?.cancel()
                handshakeTimer = null
            }
        }
    }

    /**
     * Launched by [BluetoothDevice.ACTION_BOND_STATE_CHANGED] broadcast; on "STATE_BONDED" calls [handleDeviceBonded].
     */
    private fun onBondStateChangedInternal(device: BluetoothDevice?, state: Int, previousState: Int) {
        // The match ignores case; bond events for any other device are ignored.
        val mac = if (bluetoothDevice != null) bluetoothDevice!!.address else null
        if (device != null && mac != null && device.address.equals(mac, ignoreCase = true)) {
            // The broadcast copy replaces the stored device, so later bondState reads reflect this
            // event.
            this.bluetoothDevice = device
            when (state) {
                BluetoothDevice.BOND_BONDING -> LOGGER.debug("Bond state changed to BONDING")
                BluetoothDevice.BOND_BONDED -> {
                    resetBondingState()
                    LOGGER.debug("Bond state changed to BONDED")
                    handleDeviceBonded(device)
                }
                BluetoothDevice.BOND_NONE -> {
                    LOGGER.debug("Bond state changed to NONE")
                    // A drop from bonded to none (for example after removeBond) restarts bonding
                    // without using up the single retry.
                    if (previousState == BluetoothDevice.BOND_BONDED) {
                        startDeviceBonding(false)
                    } else {
                        var retry: Boolean
                        synchronized(lock) {
                            val isAndroid13Above = Build.VERSION.SDK_INT >= TIRAMISU
                            // Example: on Android 13 or later, a first failed bond with count 0
                            // retries and sets count to 1; a second failure sees count 1, so the
                            // setup fails with ABORTED. Below 13, a first attempt with no removed
                            // bond and no retry fails at once.
                            retry = (bondRemoved || isRetry || isAndroid13Above) && bondRetryCount < 1
                            if (retry) bondRetryCount++
                        }
                        if (retry) {
                            LOGGER.debug("Auto retry bonding: removedBond[$bondRemoved], retry[$isRetry], sdk[${Build.VERSION.SDK_INT}]")
                            startDeviceBonding(false) /* prompt user for bond */
                        } else {
                            LOGGER.debug("Failed to bond. User cancelled confirmation or device is no longer communicating")
                            onSetupFailed(SetupFailureType.ABORTED, "Unable to BTC bond")
                        }
                    }
                }
                else -> {
                    LOGGER.debug("Bond state changed to $state")
                }
            }
        }
    }

    /**
     * Called at execute and on every successful bond, so each run and each bond gets a fresh retry
     * budget.
     */
    private fun resetBondingState() {
        synchronized(lock) {
            bondRemoved = false
            bondRetryCount = 0
        }
    }

    /**
     * Starts the handshake timer and creates the bond if the device is not bonded yet.
     * If requested and the device is already bonded, the bond removal timer is started below Android 13.
     */
    private fun startDeviceBonding(shouldRemoveBond: Boolean) {
        // Every call, retries included, sends AUTHENTICATING and restarts the handshake timer for
        // the Classic address.
        sendProgress(AUTHENTICATING)
        startHandshakeTimer(bluetoothDevice?.address)
        LOGGER.info("startDeviceBonding: " + bluetoothDevice?.address + " shouldRemoveBond: " + shouldRemoveBond)
        if (shouldRemoveBond && bluetoothDevice?.bondState == BluetoothDevice.BOND_BONDED) {
            // Below Android 13, an existing bond is dropped 7 s later by removeBond, which then
            // bonds again.
            if (Build.VERSION.SDK_INT >= TIRAMISU) {
                LOGGER.info("Device is already bonded , Not removing bond on Android 13 or above")
            } else {
                LOGGER.info("Device is already bonded , starting bond removal timer")
                startBondRemovalDelayTimer()
            }
        }
        bluetoothDevice?.address?.also {
            // startBtcPairing is called on each attempt, before createBond.
            pairingManager.startBtcPairing(it)
        }
        // With a null device, the safe call makes createBond a no-op; the handshake timer started
        // above has then already failed the setup for an empty address.
        if (bluetoothDevice == null || bluetoothDevice?.bondState != BluetoothDevice.BOND_BONDED) {
            LOGGER.info("Device is not bonded ,  calling create bond")
            bluetoothDevice?.createBond()
        }
    }

    /** call this to instigate the Bluetooth Classic pair flow */
    @Throws(IllegalAccessException::class)
    fun startWithDevice(device: BluetoothDevice, deviceType: GarminDeviceType?) {
        setConnectionTarget(device, deviceType)
        execute()
    }

    /**
     * Sets the device to pair with.  Setting the same address again marks the attempt as a retry.
     */
    fun setConnectionTarget(device: BluetoothDevice, deviceType: GarminDeviceType? = null, analyticsDevice: AnalyticsDevice? = null) {
        // Compared before bluetoothDevice is overwritten, so the flag describes this call against
        // the previous target.
        isRetry = bluetoothDevice != null && bluetoothDevice!!.address == device.address
        bluetoothDevice = device
        this.deviceType = deviceType
        // Only the first non-null profile is kept; verifyDeviceProfile can still replace it later.
        if (deviceProfile == null) deviceProfile = analyticsDevice
    }

    /** can safely be called from multiple threads by cancellation, setup, or timer tasks only */
    private fun cancelBondRemovalTimer() {
        synchronized(lock) {
            if (bondRemovalTimer != null) {
                LOGGER.debug("cancelBondRemovalTimer")
                bondRemovalTimer?.cancel()
                bondRemovalTimer = null
            }
        }
    }

    /** kicks off the bluetooth pairing flow. */
    @Throws(IllegalAccessException::class)
    override fun execute() {
        // The only precondition; without a target nothing is registered or started.
        if (bluetoothDevice == null) throw IllegalAccessException("Attempting to start BTC without providing BluetoothDevice")
        synchronized(lock) {
            // The run becomes RUNNING whatever the previous state was, so the instance can run
            // again; device records, the BLE address and the attempt counters are not cleared
            // here.
            state = State.RUNNING
            sendProgress(INVALID)
            resetBondingState()
            registerBroadcastReceivers(mContext)
        }
        LOGGER.info("***** BTC PAIRING START ***** " + bluetoothDevice?.name + '/' + bluetoothDevice?.address + " isRetry " + isRetry)
        // Bond removal is requested unless the last handshake reported connection type 2.
        startDeviceBonding(!bleFallbackUsed)
    }

    /** cancels a running setup unless the device is already registered */
    override fun cancel(fromLink: Boolean) {
        synchronized(lock) {
            // Does nothing when no run is active or the primary device is already known to the
            // database.
            if (state != State.RUNNING || isDeviceRegistered) return
            state = State.CANCELLED
            LOGGER.warn("***** BTC PAIRING CANCELLED *****")
            // State is set to CANCELLED before reset so that reset removes a registration already
            // sent; the abort milestone goes out before the links are disconnected.
            reset()
            deleteDeviceFromDb()
            sendPairingAbort()
            disconnectDevices()
        }
        // Sent outside the lock and only when the cancel took effect.
        sendProgress(INVALID)
    }

    private fun startBondRemovalDelayTimer() {
        // Cancels any pending removal so that only one removal can run at a time.
        cancelBondRemovalTimer()
        synchronized(lock) {
            if (bondRemovalTimer == null) {
                LOGGER.debug("startBondRemovalDelayTimer")
                bondRemovalTimer = Timer()
                bondRemovalTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        removeBond()
                    }
                }, 7000)
            }
        }
    }

    /** can safely be called from multiple threads by cancellation, timers, or receiver events from different threads */
    private fun removeBond() {
        try {
            synchronized(lock) {
                cancelBondRemovalTimer()
                val device = bluetoothDevice
                // Skipped for LE-only devices.
                if (device != null && device.type != BluetoothDevice.DEVICE_TYPE_LE) {
                    LOGGER.debug("removeBond")
                    // Calls the device's removeBond method through reflection, marks the bond as
                    // removed so a failed rebond qualifies for the retry, and asks for a new bond
                    // at once; any exception, reflection errors included, is only logged.
                    device.javaClass.getMethod("removeBond").invoke(device)
                    bondRemoved = true
                    device.createBond()
                }
            }
        } catch (e: Exception) {
            LOGGER.error("Failed to remove bond", e)
        }
    }

    /** caused by [cancellation][BluetoothClassicDeviceStrategy.cancel] */
    private fun sendPairingAbort() {
        // Skipped when no address is known yet.
        val id: String = deviceIdentifier ?: return
        pairingManager.reportSetupFailure(id, SetupFailureType.ABORTED, "User Cancelled Pairing")
    }

    /**
     * Sends the failure milestone to deviceIdentifier, with the progress event name as details
     * (null when no event is given); does nothing when no address is known.
     */
    private fun sendPairingFailure(deviceSetupType: DeviceSetupProgressEvent?, adaptersType: SetupFailureType) {
        val macAddress: String = deviceIdentifier ?: return
        LOGGER.debug("sendPairingFailure: Sending milestone PAIR_FAIL (GFDI #5030 option 5) to remote device")
        pairingManager.reportSetupFailure(macAddress, adaptersType, deviceSetupType?.name)
    }

    private fun sendPairingStart() {
        val macAddress: String = deviceIdentifier ?: return
        LOGGER.info("Sending milestone PAIR_START (GFDI #5030 option 3) to remote device")
        // The start milestone is sent as resetDevice on deviceIdentifier.
        pairingManager.resetDevice(macAddress)
    }

    private fun sendPairingComplete() {
        val macAddress: String = deviceIdentifier ?: return
        LOGGER.info("sendPairingComplete: Sending milestone PAIR_COMPLETE (GFDI #5030 option 4) to remote device")
        // connectDevice carries the complete milestone; the paired broadcast that follows carries
        // unitId and the primary product number, which can be null.
        pairingManager.connectDevice(macAddress)
        val appContext: Context = PairingInitializer.dataCallback.appContext
        DeviceSharingBroadcasts.sendDevicePairedBroadcast(appContext, unitId, primaryDeviceInfo?.productNumber)
    }

    private fun sendProgress(deviceSetupType: DeviceSetupProgressEvent) {
        // Runs the listener's onEvent on the calling thread, which may be a receiver, timer or
        // server-callback thread.
        mBtcSetupListener.onEvent(deviceSetupType)
    }

    private fun registerBroadcastReceivers(context: Context) {
        synchronized(lock) {
            if (!receiversRegistered) {
                val bondStateFilter = IntentFilter()
                bondStateFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                /* no receiver permission required here */
                context.registerReceiver(bondStateReceiver, bondStateFilter)
                receiversRegistered = true
                LOGGER.debug("registerBroadcastReceivers: receivers registered")
            }
            pairingManager.registerCallback(deviceListener)
        }
    }

    private fun unregisterBroadcastReceivers(context: Context) {
        synchronized(lock) {
            if (receiversRegistered) {
                context.unregisterReceiver(bondStateReceiver)
                receiversRegistered = false
                LOGGER.debug("unregisterBroadcastReceivers: receivers unregistered")
            }
            pairingManager.unregisterCallback(deviceListener)
        }
    }

    /**
     * Sends the PAIR_FAIL milestone if the device has a MAC address, then fails the setup with a network error.
     */
    private fun handleNetworkFailureInternal(deviceInfo: DeviceInfoDTO, failDetails: String?) {
        // The milestone needs a non-empty address; the setup fails with NETWORK either way.
        if (!TextUtils.isEmpty(deviceInfo.macAddress)) sendPairingFailure(REGISTERING_DEVICE_FAILURE, SetupFailureType.NETWORK)
        onSetupFailed(SetupFailureType.NETWORK, failDetails)
    }

    /**
     * Called once the Bluetooth Classic bond is established.
     */
    private fun handleDeviceBonded(device: BluetoothDevice) {
        LOGGER.debug("onDeviceBonded: " + device.name + "/" + device.address)
        // Stops a pending bond removal so the new bond is not dropped; the handshake itself still
        // arrives through deviceListener.
        cancelBondRemovalTimer()
        sendProgress(AUTHENTICATED)
    }

    /**
     * Runs for each successful connection: stops both timers, refreshes the device type and, for
     * connection type 2, verifies the profile. A handshake that asks for a dual link, is not type
     * 1 and carries a non-empty dual address becomes the secondary record and starts the BLE link;
     * the BLE handshake later returns here and becomes the primary record.
     */
    fun onHandshakeComplete(deviceInfoDTO: DeviceInfoDTO) {
        LOGGER.info("onHandshakeComplete(" + deviceInfoDTO.unitId + ", " + deviceInfoDTO.macAddress + ")")
        cancelBondRemovalTimer()
        cancelHandshakeTimerInternal()
        val productNumber = deviceInfoDTO.productNumber.toLong()
        val currentDeviceType = GarminDeviceType.lookupByProductNumber[productNumber.toString()]
        if (currentDeviceType != null && deviceType !== currentDeviceType) deviceType = currentDeviceType
        if (deviceInfoDTO.connectionType == 2) {
            bleFallbackUsed = true
            verifyDeviceProfile(deviceInfoDTO)
        }
        /* check if a dual Bluetooth Low Energy connection should be started */
        if (deviceInfoDTO.isDualBluetoothConnection && deviceInfoDTO.connectionType != 1
            && !TextUtils.isEmpty(deviceInfoDTO.dualPairingMacAddress)) {
            secondaryDeviceInfo = deviceInfoDTO
            // The first link gets its handshake-complete call before the BLE link is started.
            pairingManager.sendHandshakeComplete(deviceInfoDTO)
            bleConnectAttempts = 0
            dualBluetoothPending = true
            startBleConnection2(deviceInfoDTO.dualPairingMacAddress!!)
        } else {
            primaryDeviceInfo = deviceInfoDTO
            deviceProfile?.apply { deviceId = deviceInfoDTO.unitId }
            onHandshakeFullyComplete()
        }
    }

    /**
     * A Bluetooth Classic failure fails the setup.  A failed handshake on the BLE link drops that link
     * and, after a short delay, tries to connect it again; the setup fails if no further attempt is allowed.
     */
    private fun onHandshakeFailed(failureType: SetupFailureType, macAddress: String, failureCode: FailureCode) {
        // A failure on the Classic address ends the setup; other addresses are handled only while
        // a BLE link exists, and failures from any other address are ignored.
        if (macAddress == bluetoothDevice?.address) {
            bleFallbackUsed = false
            onSetupFailed(failureType, "BTC: $failureCode")
        } else if (bleMacAddress != null) {
            LOGGER.error("Failed BLE handshake: $failureType - $failureCode")
            if (bleMacAddress == macAddress) {
                deviceListener.ignoreDisconnect = true
                // Drops the failed BLE link with unit id 0, while ignoreDisconnect hides the
                // disconnect that this causes.
                pairingManager.updateDeviceState(0L, bleMacAddress, true)
                scope.launch {
                    // After 1 s the retry moves to the main thread and first rechecks state, since
                    // a cancel or a failure may have ended the run meanwhile.
                    delay(1000)
                    deviceListener.ignoreDisconnect = false
                    launch(Dispatchers.Main) {
                        if (synchronized(lock) { state != State.RUNNING }) return@launch
                        // Example: attempt 1 fails and the retry makes attempt 2; if that also
                        // fails, the count is 2, the start is refused and the setup fails.
                        if (!startBleConnection2(macAddress)) {
                            onSetupFailed(failureType, "BLE: $failureCode")
                        }
                    }
                }
            }
        }
    }

    /**
     * Reached only from a successful registration. The order is: connection info when dual, XML
     * save, complete milestone, firmware check, COMPLETE progress, sync-ready unless level 2,
     * device operations, state clear, key storage, then the listener.
     */
    private fun completeRegistration(device: DeviceInfoDTO, deviceXml: ByteArray, options: HandshakeOptions) {
        if (dualBluetoothPending) {
            primaryDeviceInfo?.also { updateBtConnectionInfo2(it) }
            secondaryDeviceInfo?.also { updateBtConnectionInfo2(it) }
        }
        saveGarminDeviceXml(device, deviceXml)
        sendPairingComplete()
        checkFirmwareUpdate(device, deviceXml)
        sendProgress(DeviceSetupProgressEvent.COMPLETE)
        if (options.level != 2) {
            LOGGER.info("Sending milestone SYNC_READY (GFDI #5030 option 8) to remote device")
            pairingManager.sendHandshakeComplete(device)
        } else {
            LOGGER.info("Skipping milestone SYNC_READY (GFDI #5030 option 8) App will send later")
        }
        applyDeviceOperations()
        // The secondary address is preferred; otherwise device.macAddress must be non-null, or the
        // !! throws.
        val macAddress: String = if (secondaryDeviceInfo?.macAddress != null) secondaryDeviceInfo?.macAddress!!
            else device.macAddress!!
        pairingManager.clearDeviceState(macAddress)
        // Keys are stored only when a BLE link was started; bleAuth may be null, and its fields
        // are then passed as nulls.
        bleMacAddress?.let {
            pairingManager.storeDeviceKeys(it, bleAuth?.secondBytes, bleAuth?.firstBytes, bleAuth?.thirdBytes)
        }
        // Runs on a new thread so the listener cannot block the registration callback thread or
        // onSetupComplete after it.
        Thread { mBtcSetupListener.onDeviceInfoReceived(device) }.start()
    }

    private fun onHandshakeFullyComplete() {
        LOGGER.info("onHandshakeFullyComplete")
        val deviceToHandshake = primaryDeviceInfo
        // Without a primary record, the failure milestone goes out only when the secondary has an
        // address, and then the setup fails.
        if (deviceToHandshake == null) {
            if (!TextUtils.isEmpty(secondaryDeviceInfo?.macAddress))
                sendPairingFailure(CONNECTING_FAILURE, SetupFailureType.DEVICE_INFO_OBJ_NULL)
            onSetupFailed(SetupFailureType.DEVICE_INFO_OBJ_NULL, null)
            return
        }

        sendProgress(DeviceSetupProgressEvent.CONNECTING_SUCCESS)
        sendPairingStart()
        saveDeviceToLocalDb(deviceToHandshake)
        secondaryDeviceInfo?.also { saveDeviceToLocalDb(it) }
        // The XML is read over the secondary address when one exists, which is the link that
        // started the dual flow; otherwise the primary address is used.
        val addressForXmlRetrieval: String = if (secondaryDeviceInfo?.macAddress != null) secondaryDeviceInfo?.macAddress!! else deviceToHandshake.macAddress!!
        retrieveGarminDeviceXml(addressForXmlRetrieval)
    }

    private fun retrieveGarminDeviceXml(macAddress: String) {
        sendProgress(DeviceSetupProgressEvent.RETRIEVING_GARMIN_DEVICE_XML)
        // Stops any earlier read, so only one XML read runs at a time; the listener picks the
        // primary or secondary record when the result arrives, not when the read starts.
        synchronized(lock) {
            xmlRetrievalOperation?.stop()
            xmlRetrievalOperation = DeviceXmlReader(LOGGER, macAddress, object : DeviceXmlReader.XmlReadListener {
                override fun onGarminDeviceXmlRead(xmlInformation: Pair<ByteArray?, Any?>?, xmlError: String?) {
                    val deviceToRegister: DeviceInfoDTO? = if (primaryDeviceInfo != null) primaryDeviceInfo else secondaryDeviceInfo
                    if (deviceToRegister != null) {
                        onGarminDeviceXmlRead2(deviceToRegister, xmlInformation?.first, xmlError)
                    } else {
                        onSetupFailed(SetupFailureType.DEVICE_INFO_OBJ_NULL, xmlError)
                    }
                }

                override fun onProgress(transmitted: Long, total: Long) {
                    mBtcSetupListener.onProgress(transmitted, total)
                }
            }, 1, true)
            xmlRetrievalOperation?.start()
        }
    }

    fun onGarminDeviceXmlRead2(device: DeviceInfoDTO, deviceXml: ByteArray?, xmlError: String?) {
        // Null or empty XML sends failure progress and the failure milestone and ends the setup;
        // otherwise registration starts.
        if (deviceXml == null || deviceXml.isEmpty()) {
            LOGGER.error("onGarminDeviceXmlRead(" + device.unitId + ") failure: " + xmlError)
            sendProgress(DeviceSetupProgressEvent.RETRIEVING_GARMIN_DEVICE_XML_FAILURE)
            sendPairingFailure(DeviceSetupProgressEvent.RETRIEVING_GARMIN_DEVICE_XML_FAILURE, SetupFailureType.XML_DOWNLOAD_FAILURE)
            onSetupFailed(SetupFailureType.XML_DOWNLOAD_FAILURE, xmlError)
        } else {
            LOGGER.info("onGarminDeviceXmlRead(" + device.unitId + ")")
            sendProgress(DeviceSetupProgressEvent.RETRIEVING_GARMIN_DEVICE_XML_SUCCESS)
            registerDevice2(device, deviceXml)
        }
    }

    private fun registerDevice2(deviceInfo: DeviceInfoDTO, deviceXml: ByteArray?) {
        LOGGER.debug("registerDevice(" + deviceInfo.unitId + ")")
        // Empty XML is treated as a network failure before anything is sent to the server.
        if (deviceXml == null || deviceXml.isEmpty()) {
            LOGGER.error("registerDevice: Tried to register device without device XML")
            sendProgress(REGISTERING_DEVICE_FAILURE)
            handleNetworkFailureInternal(deviceInfo, "No device XML")
            return
        }
        sendProgress(DeviceSetupProgressEvent.REGISTERING_DEVICE)
        synchronized(lock) {
            // The request handle is stored under lock so that reset or cancel can cancel it.
            registrationOperation = PairingInitializer.serverDelegate.sendRequest(
                    DeviceInfoIdentifier(deviceInfo, deviceXml),
                    object : ServerDelegate.ServerCallback<RegistrationResult> {
                        override fun onSuccess(response: RegistrationResult) {
                            onRegistered(response)
                        }

                        override fun onFailure(e: Throwable) {
                            if (e is PairingException) {
                                val type = e.failure
                                LOGGER.error("registerDevice: onFail: [" + type.name + "]")
                            } else {
                                LOGGER.error("registerDevice: onFail: [" + e.message + "]")
                            }

                            // Any failure, PairingException or not, becomes a NETWORK failure, and
                            // its message is kept as details.
                            sendProgress(REGISTERING_DEVICE_FAILURE)
                            handleNetworkFailureInternal(deviceInfo, e.message)
                        }

                        private fun onRegistered(registrationResult: RegistrationResult?) {
                            LOGGER.info("registerDevice: onSucceed")
                            sendProgress(DeviceSetupProgressEvent.REGISTERING_DEVICE_SUCCESS)
                            // The same options decide both the sync-ready milestone in
                            // completeRegistration and the flag passed to onSetupComplete.
                            val options: HandshakeOptions = PairingInitializer.dataCallback.getHandshakeOptions(deviceInfo.productNumber.toString(), false)
                            completeRegistration(deviceInfo, deviceXml, options)
                            onSetupComplete(options.level == 2)
                        }
                    }
            )
        }
    }

    /**
     * Try to start a Bluetooth low energy connection attempt with the given address.  The handshake result
     * arrives on deviceListener.onDeviceConnected.
     */
    private fun startBleConnection2(macAddress: String): Boolean {
        // Returns false for an empty address or after two attempts, so callers can fail the setup
        // instead.
        if (TextUtils.isEmpty(macAddress) || bleConnectAttempts >= 2) return false
        // Set before the timer and connection start, so deviceAddressSet already passes this
        // link's events.
        bleMacAddress = macAddress

        deviceListener.ignoreDisconnect = false
        bleConnectAttempts++
        startHandshakeTimer(macAddress)
        LOGGER.info("Start connection to BLE link $macAddress")
        // Enabling the address starts the connection; the result arrives through deviceListener.
        pairingManager.setDeviceEnabled(macAddress, true)
        return true
    }

    private fun updateBtConnectionInfo2(deviceInfo: DeviceInfoDTO) {
        // Capabilities are always sent as Base64; the three auth fields are sent only for
        // connection type 1 with bleAuth present, and as nulls otherwise. Base64.DEFAULT adds line
        // breaks to the output.
        val capabilities: ByteArray = deviceInfo.configuration.capabilityFlags
        val isStartingBleSession = deviceInfo.connectionType == 1
        LOGGER.debug("updateBtConnectionInfo(" + deviceInfo.macAddress + ")")
        PairingInitializer.serverDelegate.registerDevice(
                DeviceInfoIdentifier(deviceInfo),
                Base64.encodeToString(capabilities, Base64.DEFAULT),
                isStartingBleSession,
                if (isStartingBleSession && bleAuth != null) Base64.encodeToString(bleAuth?.thirdBytes, Base64.DEFAULT) else null,
                if (isStartingBleSession && bleAuth != null) Base64.encodeToString(bleAuth?.firstBytes, Base64.DEFAULT) else null,
                if (isStartingBleSession && bleAuth != null) Base64.encodeToString(bleAuth?.secondBytes, Base64.DEFAULT) else null,
                DeviceInfoUpdateCallback(deviceInfo))
    }

    /**
     * A nested class, not inner, so it holds no reference to the strategy; success and failure are
     * only logged and never change the setup's outcome.
     */
    private class DeviceInfoUpdateCallback(private val deviceInfo: DeviceInfoDTO) : ServerDelegate.ServerCallback<Any?> {
        override fun onSuccess(response: Any?) {
            onUpdateSuccess(response as JSONObject?)
        }

        override fun onFailure(e: Throwable) {
            LOGGER.error("updateBtConnectionInfo(" + deviceInfo.macAddress + ")", e)
        }

        private fun onUpdateSuccess(response: JSONObject?) {
            LOGGER.debug("updateBtConnectionInfo(" + deviceInfo.macAddress + ") - Success")
        }
    }

    companion object {
        /**
         * One logger, shared by the strategy and the nested callback.
         */
        private val LOGGER = LoggerFactory.getLogger("PAIR#BtcDeviceStrategy")

        /** Factory method to construct a BtcDeviceStrategy */
        fun create3(context: Context, listener: DeviceSetupCallback): BluetoothClassicDeviceStrategy {
            return BluetoothClassicDeviceStrategy(context, listener)
        }
    }
}
