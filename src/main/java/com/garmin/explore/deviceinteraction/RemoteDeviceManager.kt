/*
 * Keeps the app's paired devices in sync with the Bluetooth stack, the local device database and
 * the pairing session, and builds ExploreDevice views of them. init2 must run first: it starts a
 * private handler thread and creates the handler, then posts initRemoteDeviceManager, which
 * registers a connection callback and two broadcast receivers, resets stored state and launches a
 * bond check. Connection events flow through the callback to handleDualBluetoothConnection and
 * doHandshakeComplete, which put a GfdiDevice into deviceMap keyed by MAC address. Disconnects,
 * lost bonds and forget calls remove devices from the map and database and notify listeners.
 * deviceMap, listeners and the handler are shared across threads, and onDestroy undoes the
 * registrations in reverse.
 */
package com.garmin.explore.deviceinteraction

import android.app.ActivityManager
import android.bluetooth.BluetoothDevice
import android.companion.CompanionDeviceManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.garmin.android.deviceinterface.BluetoothDeviceCandidate
import com.garmin.android.deviceinterface.Milestone
import com.garmin.android.deviceinterface.connection.ConnectionCallback
import com.garmin.android.deviceinterface.connection.ConnectionEvent
import com.garmin.android.deviceinterface.connection.DisconnectionEvent
import com.garmin.android.deviceinterface.utils.BluetoothUtils
import com.garmin.android.gfdi.AuthRegistry
import com.garmin.android.gncs.GNCSListenerService
import com.garmin.android.gncs.GNCSListenerServiceConfig
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.model.toConnectEnvironment
import com.garmin.android.runtimeconfig.DefaultAppRemoteConfig
import com.garmin.android.runtimeconfig.DefaultAppRemoteConfigInitProps
import com.garmin.android.runtimeconfig.RemoteConfigManager
import com.garmin.android.util.getNotificationRequiredPermissionAction
import com.garmin.android.util.notificationResId
import com.garmin.connectenvironment.ConnectEnvironment
import com.garmin.device.datatypes.DeviceProfile
import com.garmin.device.filetransfer.firmware.model.FileTransferNotSupportedException
import com.garmin.device.pairing.GarminDeviceType
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.device.pairing.devices.DeviceInfoDTO
import com.garmin.explore.devicedefs.pairing.DeviceConnectionType
import com.garmin.explore.database.inreach.messages.dao.InReachDeleteMessageDao
import com.garmin.explore.deviceinteraction.adapter.ConnectionStatus
import com.garmin.explore.deviceinteraction.adapter.ConnectedDeviceInfo
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.adapter.DeviceStateSource
import com.garmin.explore.deviceinteraction.adapter.GarminBondingKeys
import com.garmin.explore.deviceinteraction.ephemeris.EphemerisCredentialsSource
import com.garmin.explore.deviceinteraction.features.FeatureTaskScheduler
import com.garmin.explore.deviceinteraction.features.GfdiDevice
import com.garmin.explore.deviceinteraction.firmware.ExploreFirmwareCompatDelegate
import com.garmin.explore.deviceinteraction.location.LocationServiceClient
import com.garmin.explore.deviceinteraction.pairing.ExplorePairingDatabaseDelegate
import com.garmin.explore.deviceinteraction.pairing.ExplorePairingDelegate
import com.garmin.explore.deviceinteraction.pairing.CollectionDatabaseDelegate
import com.garmin.explore.deviceinteraction.pairing.PairingDatabaseUtil
import com.garmin.gfdi.DeviceInfo
import app.devicehost.PairingSession
import app.devicehost.ServerDelegate
import app.devicehost.PairingInitializer
import dagger.Lazy
import exploredevice.DeviceConnectionEvent
import app.explore.DeviceInteractionListener
import app.explore.ExploreDevice
import firmware.FirmwareTransferHelper
import gncs.GncsAppCallback
import app.smart.SyncCapabilities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.asFlow
import logging.Logger2
import retriever.DeviceRetriever
import util.GooglePlayUtils
import app.device.UnitId
import app.device.unitIdFromLong
import app.device.unitIdUnsignedValue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.CoroutineContext

/**
 * Implements the device manager and the state source, and is also a CoroutineScope: every launch
 * without its own dispatcher runs on Dispatchers.IO as a child of one SupervisorJob, so a failing
 * child does not cancel its siblings, and onDestroy cancels them all at once.
 */
@Suppress("TooManyFunctions", "LargeClass", "LongParameterList")
internal class RemoteDeviceManager(
    private val appContext: Context,
    private val collectionDatabaseDelegate: CollectionDatabaseDelegate,
    private val explorePairingServerDelegate: ServerDelegate,
    private val deviceConnectionEventStreamImpl: DeviceConnectionEventStreamImpl,
    private val remoteGdiHolder: RemoteGdiHolder,
    private val explorePairingDelegate: ExplorePairingDelegate,
    private val explorePairingGdiAdapter: Lazy<PairingSession>,
    private val gfdiDeviceFactory: GfdiDevice.GfdiDeviceFactory,
    private val deviceDao: GcmCacheDevicesDao,
    private val inreachMessagesSyncHistoryDao: InReachDeleteMessageDao,
    private val exploreDevicesDbBizManager: DevicePairingRepository,
    private val deviceRetriever: DeviceRetriever,
    private val connectedDeviceJobTable: FeatureTaskScheduler,
    private val pairingDatabaseUtil: PairingDatabaseUtil,
    private val explorePairingDatabaseDelegate: ExplorePairingDatabaseDelegate,
    private val deviceLocationManager: LocationServiceClient,
    private val authRegistry: AuthRegistry,
    private val gncsRuntimePermissionNotification: ExploreActionListener,
    private val exploreFirmwareCompatDelegate: ExploreFirmwareCompatDelegate,
    private val capabilityManager: GfdiSupportedCapabilityManager,
    private val hostCapabilitiesHelper: SyncCapabilities,
    internal val deviceInteractionHelper: DeviceInteractionHelper,
    private val conduitHelperDelegate: EphemerisCredentialsSource
) : ExploreDeviceManager, DeviceStateSource, CoroutineScope {
    // Parent of every coroutine started from this scope; it is cancelled at the end of onDestroy.
    private val job = SupervisorJob()
    // Started in init2 and quit in onDestroy; all work posted through handler runs on this one
    // thread, so posted steps run one at a time in posting order.
    private val handlerThread = HandlerThread("RemoteDeviceService)")
    // Read once at construction; on a low-RAM device initGncsListener returns before setting up
    // the notification listener.
    private val lowRamDevice =
        (appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice
    // Active GfdiDevice per MAC address. registerDeviceConnection adds entries; removeDevice and
    // disconnect clean each device up before dropping it.
    private val deviceMap = ConcurrentHashMap<String, GfdiDevice>()
    // Assigned only in init2, so any call that posts to it first (sendDeviceData, setProfile,
    // notifyDeviceDisconnected and others) throws UninitializedPropertyAccessException.
    lateinit var handler: Handler

    // Copy-on-write, so the forEach notifications iterate a snapshot and a listener may add or
    // remove listeners while being notified.
    private val listeners: CopyOnWriteArrayList<DeviceInteractionListener> =
        CopyOnWriteArrayList()

    // Added to the connection manager in initRemoteDeviceManager and removed first thing in
    // onDestroy.
    private val garminConnectionCallback: ConnectionCallback = object : ConnectionCallback {
        override fun onDeviceConnected(details: ConnectionEvent) {
            // The dual-Bluetooth step is awaited before the handshake is posted, so a changed BTC
            // address and the reset are already stored when the handshake work runs on the handler
            // thread.
            launch(Dispatchers.IO) {
                handleDualBluetoothConnection(details.profile)
                doHandshakeComplete(details.profile)
            }
        }

        override fun onDeviceDisconnected(details: DisconnectionEvent) {
            // Only a dual connection of connection type 2 goes to dualConnectionLost, which
            // deletes the BTC record and emits no Disconnected event. Every other disconnect emits
            // Disconnected and removes the device from deviceMap.
            if (details.profile.isDualBluetoothConnection &&
                details.profile.connectionType == 2
            ) {
                dualConnectionLost(details.profile)
            } else {
                notifyDeviceDisconnected(details.profile)
            }
        }
    }

    private val notificationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Permission intents are forwarded only while the pairing delegate is not connected;
            // otherwise they are dropped.
            if (!explorePairingDelegate.isConnected) {
                gncsRuntimePermissionNotification.onIntentReceived(
                    intent
                )
            }
        }
    }

    private val bondStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            contxt: Context,
            intent: Intent
        ) {
            // The receiver is registered with a filter for this action alone, so this check only
            // guards against other intents delivered to it.
            if (intent.action == BluetoothDevice.ACTION_BOND_STATE_CHANGED) {
                handleBondingStateChanged(intent)
            }
        }
    }

    // IO dispatcher plus job, so cancelling job in onDestroy stops all coroutines launched here.
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO.plus(job)

    // Stores new BLE bonding keys for a known device, then pushes all stored keys to the pairing
    // session again.
    override suspend fun sendDeviceData(
        deviceId: String,
        gbleRand: ByteArray,
        gbleLongTermKey: ByteArray,
        gbleEdiv: ByteArray
    ) {
        // An unknown MAC address returns without saving anything and without running reset.
        val device = deviceDao.deviceByMacAddressSuspend(deviceId) ?: return
        val updated = device.copy(
            gbleLongTermKey = gbleLongTermKey,
            gbleEdiv = gbleEdiv,
            gbleRand = gbleRand
        )
        deviceDao.saveDeviceSuspend(updated)
        // reset reads the keys back from the database, so it is posted only after the save
        // completes and then sees the new values.
        handler.post { reset() }
    }

    // Re-registers the stored BTC addresses and BLE bonding keys with the pairing session.
    override fun reset() {
        val devices = deviceDao.getPairedDevicesSnapshot()
        // Null and empty addresses are filtered out here, which is what the non-null assertions in
        // the loops below rely on.
        val btcDevices = devices.filter { it.btcMacAddress != null && it.btcMacAddress != "" }
        val bleDevices = devices.filter { it.macAddress != null && it.macAddress != "" }
        for (device in btcDevices) {
            PairingInitializer.gdiAdapter.clearDeviceState(device.btcMacAddress!!)
        }
        for (device in bleDevices) {
            PairingInitializer.gdiAdapter.storeDeviceKeys(
                device.macAddress!!,
                ltk = device.gbleLongTermKey,
                rand = device.gbleRand,
                diversifier = device.gbleEdiv
            )
        }
    }

    // Same stream as getDeviceEvents and observeConnectedDevices.
    override fun getActiveDevice(): Observable<Set<UnitId>> = observeConnectedDevices()

    // Fully removes a device by MAC address. The companion association, firmware helper, reset,
    // auth registration and disconnect run even when no database record matches. Listeners, the
    // database and deviceMap are touched only when a record is found.
    suspend fun forget(macAddress: String) {
        removeCompanionAssociation(macAddress)
        val device = deviceDao.getDeviceByMacAddress(macAddress)
        if (device != null) {
            // Sync history is deleted before the device row, and both happen before listeners are
            // told the unit is gone.
            inreachMessagesSyncHistoryDao.deleteSyncHistory(device.unitId)
            deviceDao.deleteDeviceSuspend(device.unitId)
            deviceDao.clearPairingSuspend(device.unitId)

            listeners.forEach {
                it.onSuccess(device.unitId)
            }
            // Passes the unsigned unit id value and a null final argument.
            explorePairingDatabaseDelegate.forgetDevice(
                appContext,
                device.unitId.unitIdUnsignedValue(),
                device.productNumber,
                null
            )
            exploreFirmwareCompatDelegate.markCheckFinished(device.unitId)
            removeDevice(device.unitId, macAddress)
        }
        FirmwareTransferHelper.getInstance().onDeviceRemoved(macAddress)
        // Runs on the calling coroutine's thread, not the handler, and re-registers keys for the
        // devices still paired after the deletion above.
        reset()
        authRegistry.unregisterAuthInfo(macAddress)
        // A failed disconnect is only logged; forget does not throw for it.
        remoteGdiHolder.disconnect(macAddress).logErrorMessage()
    }

    // Posted to the handler: starts persistent BLE for the profile's address, saves the device and
    // reports pairing started. A failure to start BLE is only logged, and the save still happens.
    override fun setProfile(remoteDevice: DeviceProfile) {
        handler.post {
            remoteGdiHolder.startPersistentBle(
                BluetoothDeviceCandidate(remoteDevice.macAddress, true)
            ).logErrorMessage()
            val unitId = remoteDevice.toUnitId()
            exploreDevicesDbBizManager.saveDevice(DeviceInfoDTO(remoteDevice))
            collectionDatabaseDelegate.onPairingStarted(unitId)
        }
    }

    /**
     * Attempts to automatically remove devices whose Bluetooth bond is gone.
     */
    internal suspend fun checkForNoLongerBondedDevices() {
        if (!BluetoothUtils.isBluetoothEnabled(appContext)) {
            return
        }

        if (!hostCapabilitiesHelper.isReady()) {
            return
        }

        val allPairedDevices = deviceDao.getPairedDevicesSnapshot()
        // Devices that are neither dual nor BLE fall into neither list and are never checked here.
        val bleOnlyDevices = allPairedDevices.filter {
            !it.isDualBluetooth &&
                it.isBle
        }

        val dualBluetoothDevices = allPairedDevices.filter {
            it.isDualBluetooth
        }

        bleOnlyDevices.forEach { deviceToCheck ->
            // Only remove devices without saved bonding keys, without a bond and not shared
            val deviceMac = deviceToCheck.macAddress
            // False if any one of the three stored keys is null.
            val haveMacBleEdivRandValue =
                deviceToCheck.gbleEdiv != null && deviceToCheck.gbleRand != null && deviceToCheck.gbleLongTermKey != null
            val isBondedButOldMac = BluetoothUtils.isDeviceCurrentlyBonded(deviceToCheck.macAddress)
            // The retriever list is fetched again for every device; a device whose MAC appears
            // there is kept.
            val haveSharingMac = deviceRetriever.getDevices().any { it.macAddress == deviceToCheck.macAddress }

            // Example: keys null, not bonded, not in the retriever list and a MAC present, so
            // forget(mac) runs. The same device with all three keys stored is kept even though it
            // is unbonded.
            if (!haveMacBleEdivRandValue && !isBondedButOldMac && !haveSharingMac && deviceMac != null) {
                forget(deviceMac)
            }
        }

        dualBluetoothDevices.forEach { device ->
            // Remove the device if neither of its addresses is bonded and it isn't shared.
            val unconfirmedDeviceId = device.macAddress
            // A bond on either the BTC address or the stored address is enough to keep the device.
            val bonded =
                BluetoothUtils.isDeviceCurrentlyBonded(device.btcMacAddress) ||
                    BluetoothUtils.isDeviceCurrentlyBonded(unconfirmedDeviceId)
            val isSharedDevice =
                deviceRetriever.getDevices().any { it.macAddress == unconfirmedDeviceId }

            if (!bonded && !isSharedDevice) {
                // Forgets by unit id, so both of the device's addresses go through forget.
                forgetDeviceByUnitId(
                    unitId = device.unitId
                )
            }
        }
    }

    // Synchronized with registerDeviceConnection on this instance, so a registration cannot slip
    // in between cleanup and removal. Its scheduled task is cancelled first; an unknown MAC only
    // cancels the task.
    @Synchronized
    internal fun removeDevice(unitId: UnitId, macAddress: String) {
        connectedDeviceJobTable.cancelTask(unitId)
        deviceMap[macAddress]?.cleanup()
        deviceMap.remove(macAddress)
    }

    // Disassociates only an address that is in the current association list; others are left
    // alone.
    internal fun removeCompanionAssociation(macAddress: String) {
        with(
            appContext.getSystemService(CompanionDeviceManager::class.java)
                as CompanionDeviceManager
        ) {
            if (associations.contains(macAddress)) {
                disassociate(macAddress)
            }
        }
    }

    // Only forwards the foreground flag to the location client for this unit.
    override suspend fun syncDevices(unitId: UnitId, isForeground: Boolean) {
        deviceLocationManager.setLocationSync(unitId, isForeground)
    }

    // The Disconnected event is emitted at once on the calling thread, using an empty id when the
    // profile or its MAC is null. Map and database cleanup are posted to the handler.
    fun notifyDeviceDisconnected(deviceProfile: DeviceProfile?) {
        val deviceId = deviceProfile?.macAddress ?: ""
        deviceConnectionEventStreamImpl.emitEvent(
            DeviceConnectionEvent.Disconnected(
                deviceId
            )
        )
        handler.post {
            val unitId = deviceProfile?.unitId ?: -1L
            // A null profile or a negative unit id gets no cleanup, only the event above.
            if (unitId < 0L) {
                return@post
            }
            val macAddress = deviceProfile?.macAddress ?: ""
            val deviceUnitId = UnitId.unitIdFromLong(unitId)
            removeDevice(deviceUnitId, macAddress)
            // Marks the record disconnected after the in-memory device is dropped.
            deviceDao.markDisconnected(deviceUnitId)
        }
    }

    override fun getDeviceEvents(): Observable<Set<UnitId>> = observeConnectedDevices()

    // Backs getActiveDevice, getDeviceEvents and getDeviceState.
    override fun observeConnectedDevices(): Observable<Set<UnitId>> =
        deviceConnectionEventStreamImpl.getPairedDevicesObservable()

    override fun getPairedDevices() = deviceConnectionEventStreamImpl.getPairedDevices()

    /**
     * Stores the BTC address of a dual Bluetooth device.
     */
    fun dualConnectionLost(deviceProfile: DeviceProfile) {
        // Posted: deletes the unit's BTC-typed record for this MAC. Nothing is removed from
        // deviceMap and no Disconnected event is emitted.
        handler.post {
            pairingDatabaseUtil.deleteDevice(
                deviceProfile.toUnitId(),
                DeviceConnectionType.BTC,
                deviceProfile.macAddress
            )
        }
    }

    // Lists retriever entries of connection type 1 that have no stored paired record, all shown as
    // disconnected and not connected.
    override fun getDevicesByType(deviceType: GarminDeviceType): List<ExploreDevice> {
        val newDevices = deviceRetriever.getDevices()
        val deviceInfos = deviceDao.getPairedDevicesSnapshot()
        // Unit ids are compared by unsigned value. Example: the retriever has units 5 and 9, and
        // only 5 is stored, so only 9 is listed.
        val unstoredPrimaryDevices = newDevices.filter { it.connectionType == 1 }
            .filter { deviceInfo ->
                deviceInfos.firstOrNull { dao -> dao.unitId.unitIdUnsignedValue() == deviceInfo.unitID } == null
            }
        val devices = unstoredPrimaryDevices.map { deviceInfo ->
            val mac = deviceInfo.macAddress!!
            val name = deviceInfo.displayName
            val garminDeviceType = GarminDeviceType.lookupByProductNumber.get(deviceInfo.productNumber)
                ?: GarminDeviceType.NONE
            val state = ConnectionStatus.DISCONNECTED
            val supportedAttributesBitMask = deviceInfo.imageURL
            val deviceId = deviceInfo.toUnitId()
            val deviceKeys = GarminBondingKeys(
                deviceInfo.gbleEdiv,
                deviceInfo.gbleRand,
                deviceInfo.gbleLongTermKey
            )
            val pairingTimestamp =
                deviceDao.getDevicePairedTimestamp(UnitId(deviceInfo.unitID.toUInt()))

            ExploreDevice(
                mac, name, garminDeviceType,
                state, false, supportedAttributesBitMask, deviceId, deviceKeys, pairingTimestamp
            )
        }
        // NONE means no filter; any other type keeps only devices whose model matches it.
        if (deviceType != GarminDeviceType.NONE) {
            return devices.filter { it.model == deviceType }
        }
        return devices
    }

    // Returns true only when the retriever has a record with this profile's unit id and a MAC
    // address. It then saves the record, reports pairing started, notifies listeners and also
    // saves a connection-type-2 counterpart if one exists. Otherwise it returns false with no side
    // effects.
    override fun isSupported(deviceProfile: DeviceProfile): Boolean {
        val sharedDevices = deviceRetriever.getDevices()
        val unitId = deviceProfile.toUnitId()
        val sharedDevice = sharedDevices.firstOrNull { it.toUnitId() == unitId }
        val macAddress = sharedDevice?.macAddress

        if (sharedDevice != null && macAddress != null) {
            // Unparsable product numbers and software versions become 0, and a null connection
            // type becomes 1.
            val pairingPayload =
                DeviceInfoDTO(
                    sharedDevice.unitID,
                    sharedDevice.productNumber.toIntOrNull() ?: 0,
                    macAddress,
                    sharedDevice.displayName,
                    sharedDevice.softwareVersion?.toIntOrNull() ?: 0,
                    sharedDevice.connectionType ?: 1,
                    deviceProfile.configuration
                )

            exploreDevicesDbBizManager.saveDevice(pairingPayload, sharedDevice)
            collectionDatabaseDelegate.onPairingStarted(unitId)
            listeners.forEach { it.onFailure(unitId) }

            // Also store the shared record of the same unit with connection type 2, if there is one
            val conduitCounter = sharedDevices
                .firstOrNull { it.unitID == sharedDevice.unitID && it.connectionType == 2 }
            // The counterpart record takes its MAC from the profile's dualPairingMacAddress and
            // its software version from the profile, not from the retriever entry; only the
            // display name comes from the retriever.
            if (conduitCounter != null) {
                val pairingConduitPayload =
                    DeviceInfoDTO(
                        deviceProfile.unitId,
                        deviceProfile.productNumber,
                        deviceProfile.dualPairingMacAddress,
                        conduitCounter.displayName,
                        deviceProfile.softwareVersion,
                        2,
                        deviceProfile.configuration
                    )
                exploreDevicesDbBizManager.saveDevice(pairingConduitPayload, conduitCounter)
            }
            return true
        }
        return false
    }

    // Posted to the handler. While the pairing delegate is connected, only the Connected event is
    // emitted. Otherwise the handshake is completed, the device is registered and saved only if
    // its MAC is among the known devices, and the interaction registration check is launched on
    // IO.
    private fun doHandshakeComplete(deviceProfile: DeviceProfile) {
        handler.post {
            if (!explorePairingDelegate.isConnected) {
                remoteGdiHolder.completeHandshake(deviceProfile.macAddress).logErrorMessage()
                // getKnownDevices reads the database and queries each device's profile, blocking
                // the handler thread while it does.
                if (getKnownDevices().any { it.address == deviceProfile.macAddress }) {
                    registerDeviceConnection(deviceProfile)
                    pairingDatabaseUtil.saveDeviceInfo(DeviceInfoDTO(deviceProfile))
                }
                launch {
                    deviceInteractionHelper.checkDeviceInteractionRegistration(deviceProfile)
                }
            }
            // Emitted for every handshake, whether or not the device was registered above.
            deviceConnectionEventStreamImpl.emitEvent(
                DeviceConnectionEvent.Connected(DeviceInfoDTO(deviceProfile))
            )
        }
    }

    override fun disconnect() {
        // Cleans up every active device and empties the map; unlike removeDevice, it does not
        // cancel scheduled tasks.
        deviceMap.values.forEach { gfdiDevice -> gfdiDevice.cleanup() }
        deviceMap.clear()
    }

    // Sets each stored device's visibility to the foreground flag. Devices with no MAC address are
    // already skipped by getAllDevices.
    override suspend fun refreshDevices(isAppInForeground: Boolean) {
        val addresses = getAllDevices().map { it.address }
        for (address in addresses) {
            remoteGdiHolder.setVisibility(address, isAppInForeground)
        }
    }

    fun getDeviceProfileByMac(deviceMac: String): DeviceProfile? {
        // An empty address is logged and gives null without querying the holder. Otherwise the
        // holder's result is cast, with null when it has no value.
        return if (!TextUtils.isEmpty(deviceMac)) {
            remoteGdiHolder.queryConnectedDevice(deviceMac).valueOrDefault(
                null
            ) as DeviceProfile?
        } else {
            Logger2.tag(TAG)
                .d("Invalid remote device mac address")
            null
        }
    }

    // For each requested unit id, returns a disconnected ExploreDevice only when the retriever has
    // that unit with a MAC address and no paired record stores it. The output follows the order of
    // the ids, and a repeated id is added again.
    override fun filterDevices(registeredDevicesIds: List<UnitId>): List<ExploreDevice> {
        val result: MutableList<ExploreDevice> = mutableListOf()
        val newDevices = deviceRetriever.getDevices()
        val deviceInfos = deviceDao.getPairedDevicesSnapshot()

        for (registeredDeviceId in registeredDevicesIds) {
            val deviceInfo = newDevices.firstOrNull { it.unitID == registeredDeviceId.unitIdUnsignedValue() }
            val storedDevice = deviceInfos.firstOrNull { dao ->
                dao.unitId == deviceInfo?.toUnitId()
            }
            val mac = deviceInfo?.macAddress
            if (storedDevice == null && deviceInfo != null && mac != null) {
                val name = deviceInfo.displayName
                val deviceName = GarminDeviceType.lookupByProductNumber.get(
                    deviceInfo.productNumber
                ) ?: GarminDeviceType.NONE
                val state = ConnectionStatus.DISCONNECTED
                val isConnected = false
                val supportedAttributesBitMask = deviceInfo.imageURL
                val deviceId = deviceInfo.toUnitId()

                val deviceKeys = GarminBondingKeys(
                    deviceInfo.gbleEdiv,
                    deviceInfo.gbleRand,
                    deviceInfo.gbleLongTermKey
                )
                val pairingTimestamp =
                    deviceDao.getDevicePairedTimestamp(registeredDeviceId)

                val device = ExploreDevice(
                    mac, name, deviceName,
                    state, isConnected, supportedAttributesBitMask, deviceId, deviceKeys, pairingTimestamp
                )

                result.add(device)
            }
        }
        return result
    }

    // CONNECTED exactly when the database flags the MAC as connected; every other case is
    // DISCONNECTED.
    private suspend fun getConnectionStatusSuspend(deviceMacAddress: String): ConnectionStatus {
        val deviceConnected = deviceDao.isDeviceConnectedSuspend(
            deviceMacAddress
        )
        return if (deviceConnected) {
            ConnectionStatus.CONNECTED
        } else {
            ConnectionStatus.DISCONNECTED
        }
    }

    override fun removeListener(listener: DeviceInteractionListener) {
        listeners.remove(listener)
    }

    // Blocks the calling thread until the suspend builder's database reads finish; getDevice and
    // getKnownDevices use it.
    fun getExploreDeviceFromRemoteDeviceProfileImmediate(remoteDevice: DeviceProfile): ExploreDevice {
        return runBlocking {
            return@runBlocking getExploreDeviceFromRemoteDeviceProfileSuspendable(remoteDevice)
        }
    }

    override fun addListener(listener: DeviceInteractionListener) {
        listeners.add(listener)
    }

    override fun clearListeners() {
        listeners.clear()
    }

    // Builds the view from a live profile. Connection status and paired time come from the
    // database, Explore sync support from the profile's configuration flags, and the image URI is
    // left empty.
    private suspend fun getExploreDeviceFromRemoteDeviceProfileSuspendable(remoteDevice: DeviceProfile): ExploreDevice {
        val macAddress = remoteDevice.macAddress
        val deviceName = remoteDevice.getDisplayName()
        val deviceType = GarminDeviceType.lookupByProductNumber.get(
            remoteDevice.productNumber.toString()
        ) ?: GarminDeviceType.NONE
        val exploreDevice = ExploreDevice(
            address = macAddress,
            friendlyName = deviceName,
            model = deviceType,
            connectionStatus = getConnectionStatusSuspend(remoteDevice.macAddress),
            supportsExploreSync = remoteDevice.configurationFlags
                .contains(GfdiSupportedCapability.EXPLORE_SYNC.flag),
            imageUri = "",
            unitId = remoteDevice.toUnitId(),
            devicePairedTimestamp = deviceDao.getDevicePairedTimestampSuspendable(
                remoteDevice.toUnitId()
            )
        )
        return exploreDevice
    }

    // The handler must exist before the init work is posted. Remote config and the notification
    // listener are set up right away on the calling thread, possibly before the posted init has
    // run.
    override fun init2(context: Context) {
        handlerThread.start()
        this.handler = Handler(handlerThread.looper)
        handler.post { initRemoteDeviceManager() }
        initRemoteConfig()
        initGncsListener()
    }

    override fun getDeviceState(): Flow<Set<UnitId>> = observeConnectedDevices().asFlow()

    // Suspends on IO. Profiles that are not dual connections return at once.
    private suspend fun handleDualBluetoothConnection(deviceProfile: DeviceProfile) {
        if (!deviceProfile.isDualBluetoothConnection) {
            return
        }
        // Only for connection type 2 while the pairing delegate is not connected: it pings, stores
        // this MAC as the unit's BTC address, re-syncs keys through reset and emits
        // ConnectionTypeChanged. A failed ping is only logged.
        if (deviceProfile.connectionType == 2 && !explorePairingDelegate.isConnected) {
            remoteGdiHolder.pingBTC(
                deviceProfile.macAddress
            ).logErrorMessage()
            deviceDao.updateMacAddress(
                deviceProfile.toUnitId(),
                DeviceConnectionType.BTC,
                deviceProfile.macAddress
            )
            reset()
            deviceConnectionEventStreamImpl.emitEvent(
                DeviceConnectionEvent.ConnectionTypeChanged(
                    DeviceInfoDTO(deviceProfile)
                )
            )
        }
    }

    // Asks the holder whether the handshake is done, answering false when the holder has no value.
    override fun isPaired(remoteDeviceMacAddress: String): Boolean {
        return remoteGdiHolder.checkHandshake(remoteDeviceMacAddress)
            .valueOrDefault(false) as Boolean
    }

    // Ignored while the pairing delegate is connected.
    private fun handleBondingStateChanged(intent: Intent) {
        if (explorePairingDelegate.isConnected) {
            return
        }

        val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
        // Only a change to BOND_NONE for a device with a non-empty address triggers a forget. A
        // missing bond-state extra reads as -1, which never matches.
        if (device != null &&
            BluetoothDevice.BOND_NONE == intent.getIntExtra(
                BluetoothDevice.EXTRA_BOND_STATE,
                -1
            ) &&
            !device.address.isNullOrEmpty()
        ) {
            // Runs off the main thread because forget suspends on several database calls.
            launch(Dispatchers.IO) {
                forget(device.address)
            }
        }
    }

    // Unit ids of all paired records; the set drops duplicates. getKnownDevices uses this set as
    // its CONNECTED test.
    override fun getPairedAddresses(): Set<UnitId> {
        return deviceDao.getAllPairedDevices().map {
            it.unitId
        }.toSet()
    }

    fun initGncsListener() {
        if (lowRamDevice) {
            return
        }
        // The icon is set before the listener service is initialised.
        notificationResId = R.drawable.notification_icon
        GNCSListenerService.init(
            GNCSListenerServiceConfig.GNCSListenerServiceConfigBuilder()
                .context(appContext)
                .remoteConfig(RemoteConfigManager.getInstance().remoteConfig)
                .appCallback(GncsAppCallback(explorePairingDelegate))
                .smartNotificationsSupported(true)
        )
    }

    // Emits true while the unit id is in the firmware-check set. Example: {5, 7} gives true for
    // unit 5, and a later empty set gives false.
    override fun observeDevice(unitId: UnitId): Flow<Boolean> {
        val isCheckInProgress: (Set<UnitId>) -> Boolean = { it.contains(unitId) }
        return exploreFirmwareCompatDelegate.unitIdStream()
            .map(isCheckInProgress)
            .asFlow()
    }

    // Configures app remote config for the preferred user environment and the availability of Play
    // services, then initialises the shared instance once with the result.
    fun initRemoteConfig() {
        val remoteConfigBuilder = DefaultAppRemoteConfigInitProps.Builder()
            .context(appContext)
            .defaultsXmlResourceId(R.xml.remote_config_defaults)
            .environment(AuthenticationHelper.getPreferredUserEnvironment().toConnectEnvironment())
            .isGoogleServicesSupported(isGoogleServicesSupported())
            .isDevMode(false)
            .projectIDs(
                "example-project-id",
                "example-project-id"
            )

        val unsupportedEnvironment = listOf(
            ConnectEnvironment.CHINA,
            ConnectEnvironment.CHINA_TEST
        )
        // For the two listed environments, or when Play services are missing, the builder's OAuth
        // values are overridden before build.
        if (unsupportedEnvironment.contains(
                AuthenticationHelper.getPreferredUserEnvironment().toConnectEnvironment()
            ) || !isGoogleServicesSupported()
        ) {
            remoteConfigBuilder.oAuth(
                "",
                "",
                "",
                ""
            )
        }
        DefaultAppRemoteConfig
            .getInstance()
            .init(remoteConfigBuilder.build())
    }

    /** Whether Google Play services are there (remote config through Firebase needs them). */
    private fun isGoogleServicesSupported() = GooglePlayUtils.connectionResultFor(appContext).isSuccess

    // Delegates the firmware check for this device; the annotation declares that it may throw
    // FileTransferNotSupportedException.
    @Throws(FileTransferNotSupportedException::class)
    override suspend fun requestFileTransfer(info: DeviceInfo, isForeground: Boolean) {
        "Starting Firmware Update Sync: $isForeground"
        exploreFirmwareCompatDelegate.runFirmwareUpdateCheck(info, isForeground)
    }

    override fun updateDeviceInfo(deviceInfoDTO: DeviceInfoDTO) {
        // Posted. Each holder step only logs a failure, so later steps still run. Afterwards it
        // looks up the unit's connected profiles; when there are none, nothing else happens.
        handler.post {
            remoteGdiHolder.completeHandshake(deviceInfoDTO.macAddress).logErrorMessage()
            PairingInitializer.gdiAdapter.refreshDeviceServiceCache(deviceInfoDTO.macAddress)
            remoteGdiHolder.markSyncFinished(deviceInfoDTO.macAddress).logErrorMessage()
            remoteGdiHolder.setPairingState(deviceInfoDTO.macAddress, Milestone.FINISHED_WITH_SUCCESS).logErrorMessage()
            remoteGdiHolder.markTutorialComplete(deviceInfoDTO.macAddress).logErrorMessage()
            val profiles: List<DeviceProfile> =
                @Suppress("UNCHECKED_CAST")
                (remoteGdiHolder.findConnectedDevices(deviceInfoDTO.unitId).valueOrDefault(emptyList<DeviceProfile>()) as List<DeviceProfile>)
            val btcProfile = profiles.firstOrNull { it.connectionType == 1 }
            if (profiles.any()) {
                // Registers the connection-type-1 profile only if no GfdiDevice exists yet for its
                // MAC, then saves every profile found.
                if (btcProfile != null && deviceMap[btcProfile.macAddress] == null) {
                    registerDeviceConnection(btcProfile)
                }
                for (profile in profiles) {
                    pairingDatabaseUtil.saveDeviceInfo(DeviceInfoDTO(profile))
                }
                // Listeners get the unit id of the first profile in the list.
                listeners.forEach { it.onFailure(profiles.first().toUnitId()) }
            }
        }
    }

    // Called during init before the connection callback is added, so every stored record starts
    // disconnected before new connection events arrive.
    fun resetConnectionStates() {
        val pairedDevices = deviceDao.getPairedDevicesSnapshot()
        pairedDevices.forEach { device ->
            deviceDao.markDisconnected(device.unitId)
        }
    }

    // Returns a device only when the holder reports a connected profile for this MAC, blocking
    // while the view is built.
    override fun getDevice(macAddress: String): ConnectedDeviceInfo? {
        val remoteDevice = getDeviceProfileByMac(deviceMac = macAddress)
        if (remoteDevice != null) {
            return getExploreDeviceFromRemoteDeviceProfileImmediate(remoteDevice)
        }
        return null
    }

    // Reuses the existing GfdiDevice for the MAC or creates one with a newly started task. Either
    // way, the instance stored in the map receives onHandshakeComplete.
    @Synchronized
    fun registerDeviceConnection(deviceProfile: DeviceProfile) {
        var device = deviceMap[deviceProfile.macAddress]

        if (device == null) {
            val deviceJob =
                connectedDeviceJobTable.startTaskAsync(
                    deviceProfile.toUnitId()
                )
            device = gfdiDeviceFactory.create(
                deviceProfile,
                deviceJob
            )

            val result =
                deviceMap.putIfAbsent(deviceProfile.macAddress, device)
            // Another thread won the race and added this device first, so use that
            if (result != null) {
                device = result
            }
        }

        device.onHandshakeComplete(deviceProfile)
    }

    // Deletes the collection record and then forgets the BLE address and the BTC address in turn,
    // each running the full forget sequence. If no paired device still has the GNCS capability
    // afterwards, the notification helper is told it is finished.
    override suspend fun forgetDeviceByUnitId(unitId: UnitId) {
        val deviceToDelete = deviceDao.deviceSuspend(unitId)
        collectionDatabaseDelegate.deleteDeviceSuspended(unitId)
        if (deviceToDelete != null) {
            deviceToDelete.macAddress?.let { forget(it) }
        }
        if (deviceToDelete != null) {
            deviceToDelete.btcMacAddress?.let { forget(it) }
        }

        val conduitSupport =
            capabilityManager.pairedDevicesHaveCapabilitySuspend(GfdiSupportedCapability.GNCS)

        if (conduitSupport.not()) {
            gncsRuntimePermissionNotification.onFinished()
        }
    }

    // Suspend counterpart of getKnownDevices. Records without a MAC are skipped, and a live
    // profile is preferred when the holder has one. Otherwise status comes from the database's
    // connected flag, Explore sync is set to true and the image URI is empty.
    override suspend fun getAllDevices(): Set<ExploreDevice> {
        val devices = mutableListOf<ExploreDevice>()
        val all = deviceDao.pairedDevicesSuspend()
        val paired = all.filter { it.isConnected }.map { it.unitId }.toSet()
        for (device in all) {
            if (device.macAddress == null) {
                continue
            }
            val profile = getDeviceProfileByMac(
                device.macAddress!!
            )
            if (profile != null) {
                devices.add(
                    getExploreDeviceFromRemoteDeviceProfileSuspendable(profile)
                )
            } else {
                val deviceType =
                    GarminDeviceType.lookupByProductNumber.get(
                        device.productNumber
                    ) ?: GarminDeviceType.NONE
                val mac = device.macAddress ?: ""
                val name = device.productDisplayName ?: ""
                val garminDeviceType = deviceType
                val status = if (paired.contains(device.unitId)) {
                    ConnectionStatus.CONNECTED
                } else {
                    ConnectionStatus.DISCONNECTED
                }
                val unitId = device.unitId
                val bonding = GarminBondingKeys(
                    device.gbleEdiv,
                    device.gbleRand,
                    device.gbleLongTermKey
                )
                val time = deviceDao.getDevicePairedTimestampSuspendable(
                    device.unitId
                )

                devices.add(
                    ExploreDevice(
                        mac,
                        name,
                        garminDeviceType,
                        status,
                        true,
                        "",
                        unitId,
                        bonding,
                        time
                    )
                )
            }
        }
        return devices.toSet()
    }

    // Runs in order: stop receiving connection events, unregister both receivers, disconnect every
    // active device, then quit the thread and cancel coroutines. unregisterReceiver throws
    // IllegalArgumentException if initRemoteDeviceManager never registered them.
    fun onDestroy(foregroundContext: Context) {
        remoteGdiHolder.connectionManager().removeCallback(
            garminConnectionCallback
        )
        appContext.unregisterReceiver(bondStateReceiver)
        appContext.unregisterReceiver(notificationReceiver)
        for (entry in deviceMap.entries) {
            remoteGdiHolder.disconnect(entry.value.deviceProfile.macAddress)
            // Type 1 goes through notifyDeviceDisconnected and type 2 through dualConnectionLost;
            // any other type is only disconnected. Both paths post to the handler, and quitSafely
            // still delivers messages already due.
            when (entry.value.deviceProfile.connectionType) {
                1 -> {
                    notifyDeviceDisconnected(entry.value.deviceProfile)
                }

                2 -> {
                    dualConnectionLost(entry.value.deviceProfile)
                }
            }
        }
        handlerThread.quitSafely()
        job.cancel()
    }

    // Loads the stored device info for the unit from the pairing database.
    override suspend fun connectDevice(unitId: UnitId): DeviceInfo? = pairingDatabaseUtil.retrieveDevice(unitId)

    override fun getConnectionEvents() = deviceConnectionEventStreamImpl.getConnectionEvents()

    // Same result as loadDeviceByAddress.
    override suspend fun fetchDeviceInfo(macAddress: String): ConnectedDeviceInfo? = loadDeviceByAddress(macAddress)

    // Null when the holder has no connected profile for this address.
    override suspend fun loadDeviceByAddress(macAddress: String): ExploreDevice? {
        val profile = getDeviceProfileByMac(macAddress)
        if (profile != null) {
            return getExploreDeviceFromRemoteDeviceProfileSuspendable(profile)
        }
        return null
    }

    // Blocking counterpart of getAllDevices. Live profiles are built through runBlocking, and a
    // fallback record counts as CONNECTED whenever its unit id is in getPairedAddresses.
    override fun getKnownDevices(): Set<ExploreDevice> {
        val devices = mutableListOf<ExploreDevice>()
        val all = deviceDao.getPairedDevicesSnapshot()
        val paired = getPairedAddresses()
        for (device in all) {
            if (device.macAddress == null) {
                continue
            }
            val profile = getDeviceProfileByMac(device.macAddress!!)
            if (profile != null) {
                devices.add(
                    getExploreDeviceFromRemoteDeviceProfileImmediate(profile)
                )
            } else {
                val deviceType =
                    GarminDeviceType.lookupByProductNumber.get(
                        device.productNumber
                    ) ?: GarminDeviceType.NONE
                val mac = device.macAddress ?: ""
                val name = device.productDisplayName ?: ""

                val garminDeviceType = deviceType
                val status = if (paired.contains(device.unitId)) {
                    ConnectionStatus.CONNECTED
                } else {
                    ConnectionStatus.DISCONNECTED
                }
                val unitId = device.unitId
                val bonding = GarminBondingKeys(
                    device.gbleEdiv,
                    device.gbleRand,
                    device.gbleLongTermKey
                )
                val time = deviceDao.getDevicePairedTimestamp(device.unitId)

                devices.add(
                    ExploreDevice(
                        mac,
                        name,
                        garminDeviceType,
                        status,
                        true,
                        "",
                        unitId,
                        bonding,
                        time
                    )
                )
            }
        }
        return devices.toSet()
    }

    // Runs on the handler thread. The pairing session is initialised first because reset below
    // uses PairingInitializer.gdiAdapter. Connection states are cleared before the callback is
    // added, and the bond check is launched last on IO.
    private fun initRemoteDeviceManager() {
        PairingInitializer.initialize(
            explorePairingDelegate,
            explorePairingGdiAdapter.get(),
            explorePairingServerDelegate,
            explorePairingDatabaseDelegate
        )
        FirmwareTransferHelper.getInstance().initialize(exploreFirmwareCompatDelegate)
        resetConnectionStates()
        remoteGdiHolder.connectionManager().addCallback(garminConnectionCallback)
        // The notification-permission receiver is not exported, so only this app can send it
        // intents.
        ContextCompat.registerReceiver(
            appContext,
            notificationReceiver,
            IntentFilter(
                getNotificationRequiredPermissionAction(
                    appContext
                )
            ),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        reset()
        // The bond receiver is registered after reset, so a bond loss from here on triggers forget
        // through handleBondingStateChanged.
        ContextCompat.registerReceiver(
            appContext,
            bondStateReceiver,
            IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED),
            ContextCompat.RECEIVER_EXPORTED
        )
        launch(Dispatchers.IO) {
            checkForNoLongerBondedDevices()
        }
    }

    companion object {
        /**
         * Log tag used when getDeviceProfileByMac rejects an empty address.
         */
        private const val TAG = "ExploreRemoteDeviceMgr"
    }
}
