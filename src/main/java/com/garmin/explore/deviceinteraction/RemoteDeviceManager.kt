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
import com.garmin.android.util.setNotificationResId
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
import com.garmin.explore.deviceinteraction.adapter.DeviceManager2
import com.garmin.explore.deviceinteraction.adapter.DeviceStateSource
import com.garmin.explore.deviceinteraction.adapter.GarminBondingKeys
import com.garmin.explore.deviceinteraction.ephemeris.EphemerisCredentialsSource
import com.garmin.explore.deviceinteraction.features.FeatureTaskScheduler
import com.garmin.explore.deviceinteraction.features.GfdiDevice
import com.garmin.explore.deviceinteraction.firmware.ExploreFirmwareCompatDelegate
import com.garmin.explore.deviceinteraction.location.LocationServiceClient
import com.garmin.explore.deviceinteraction.pairing.ExplorePairingDatabaseDelegate
import com.garmin.explore.deviceinteraction.pairing.ExplorePairingDelegate
import com.garmin.explore.deviceinteraction.pairing.PairingController2
import com.garmin.explore.deviceinteraction.pairing.PairingDatabaseUtil
import com.garmin.gfdi.GfdiClient
import app.devicehost.PairingSession
import app.devicehost.ServerDelegate
import devicehost.initializePairing
import devicehost.pairingSession
import exploredevice.DeviceConnectionEvent
import app.explore.DeviceInteractionListener
import app.explore.ExploreDevice
import firmware.FirmwareTransferHelper
import gncs.GncsAppCallback
import app.smart.SyncCapabilities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.asFlow
import logging.Logger2
import sharing.DeviceRetriever
import app.device.UnitId
import unitid.asLong
import unitid.fromLong
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.CoroutineContext

@Suppress("TooManyFunctions", "LargeClass", "LongParameterList")
class RemoteDeviceManager(
    private val appContext: Context,
    private val collectionDatabaseDelegate: PairingController2,
    private val explorePairingServerDelegate: ServerDelegate,
    private val deviceConnectionEventStreamImpl: DeviceConnectionEventStreamImpl,
    private val remoteGdiHolder: RemoteGdiHolder,
    private val explorePairingDelegate: ExplorePairingDelegate,
    private val explorePairingGdiAdapter: gf.a_2<PairingSession>,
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
    private val deviceInteractionHelper: DeviceInteractionHelper,
    private val conduitHelperDelegate: EphemerisCredentialsSource
) : DeviceManager2, DeviceStateSource, CoroutineScope {
    private val job = SupervisorJob()
    private val handlerThread = HandlerThread("RemoteDeviceService)")
    private val lowRamDevice =
        (appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice
    private val deviceMap = ConcurrentHashMap<String, GfdiDevice>()
    lateinit var handler: Handler

    private val listeners: CopyOnWriteArrayList<DeviceInteractionListener> =
        CopyOnWriteArrayList()

    private val garminConnectionCallback: ConnectionCallback = object : ConnectionCallback {
        override fun onDeviceConnected(details: ConnectionEvent) {
            launch(Dispatchers.IO) {
                handleDualBluetoothConnection(details.profile)
                doHandshakeComplete(details.profile)
            }
        }

        override fun onDeviceDisconnected(details: DisconnectionEvent) {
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
            if (!explorePairingDelegate.isConnected()) {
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
            if (intent.action == BluetoothDevice.ACTION_BOND_STATE_CHANGED) {
                handleBondingStateChanged(intent)
            }
        }
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO.plus(job)

    override suspend fun sendDeviceData(
        deviceId: String,
        gbleRand: ByteArray,
        gbleLongTermKey: ByteArray,
        gbleEdiv: ByteArray
    ) {
        val device = deviceDao.deviceByMacAddressSuspend(deviceId) ?: return
        val updated = device.copy(
            gbleLongTermKey = gbleLongTermKey,
            gbleEdiv = gbleEdiv,
            gbleRand = gbleRand
        )
        deviceDao.saveDeviceSuspend(updated)
        handler.post { reset() }
    }

    // Re-registers the stored BTC addresses and BLE bonding keys with the pairing session.
    override fun reset() {
        val devices = deviceDao.pairedDevices()
        val btcDevices = devices.filter { it.btcMacAddress != null && it.btcMacAddress != "" }
        val bleDevices = devices.filter { it.macAddress != null && it.macAddress != "" }
        for (device in btcDevices) {
            pairingSession().addBtcDevice(device.btcMacAddress!!)
        }
        for (device in bleDevices) {
            pairingSession().addBleDevice(
                device.macAddress!!,
                device.gbleLongTermKey,
                device.gbleEdiv,
                device.gbleRand
            )
        }
    }

    override fun getPairedDevicesObservable() = deviceConnectionEventStreamImpl.getPairedDevicesObservable()

    override suspend fun forget(macAddress: String) {
        removeCompanionAssociation(macAddress)
        val device = deviceDao.getDeviceByMacAddress(macAddress)
        if (device != null) {
            inreachMessagesSyncHistoryDao.deleteSyncHistory(device.unitId)
            deviceDao.deleteDeviceSuspend(device.unitId)
            deviceDao.clearDeviceCache(device.unitId)

            listeners.forEach {
                it.onSuccess(device.unitId)
            }
            explorePairingDatabaseDelegate.onDeviceForgotten(
                appContext,
                device.unitId.asLong(),
                device.productNumber,
                null
            )
            exploreFirmwareCompatDelegate.removeDevice(device.unitId)
            removeDevice(device.unitId, macAddress)
        }
        FirmwareTransferHelper.getInstance().removeDevice(macAddress)
        reset()
        authRegistry.unregisterAuthInfo(macAddress)
        remoteGdiHolder.disconnect(macAddress).logFailure()
    }

    override fun addPairedDevice(remoteDevice: DeviceProfile) {
        handler.post {
            remoteGdiHolder.addBluetoothCandidate(
                BluetoothDeviceCandidate(remoteDevice.macAddress, true)
            ).logFailure()
            val unitId = remoteDevice.toUnitId()
            exploreDevicesDbBizManager.saveDevice(DeviceInfoDTO(remoteDevice))
            collectionDatabaseDelegate.onPairingStarted(unitId)
        }
    }

    /**
     * Attempts to automatically remove devices whose Bluetooth bond is gone.
     */
    private suspend fun checkForNoLongerBondedDevices() {
        if (!BluetoothUtils.isBluetoothEnabled(appContext)) {
            return
        }

        if (!hostCapabilitiesHelper.isReady()) {
            return
        }

        val allPairedDevices = deviceDao.pairedDevices()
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
            val haveMacBleEdivRandValue =
                deviceToCheck.gbleEdiv != null && deviceToCheck.gbleRand != null && deviceToCheck.gbleLongTermKey != null
            val isBondedButOldMac = BluetoothUtils.isDeviceCurrentlyBonded(deviceToCheck.macAddress)
            val haveSharingMac = deviceRetriever.getSharedDevices().any { it.macAddress == deviceToCheck.macAddress }

            if (!haveMacBleEdivRandValue && !isBondedButOldMac && !haveSharingMac && deviceMac != null) {
                forget(deviceMac)
            }
        }

        dualBluetoothDevices.forEach { device ->
            // Remove the device if neither of its addresses is bonded and it isn't shared.
            val unconfirmedDeviceId = device.macAddress
            val bonded =
                BluetoothUtils.isDeviceCurrentlyBonded(device.btcMacAddress) ||
                    BluetoothUtils.isDeviceCurrentlyBonded(unconfirmedDeviceId)
            val isSharedDevice =
                deviceRetriever.getSharedDevices().any { it.macAddress == unconfirmedDeviceId }

            if (!bonded && !isSharedDevice) {
                forgetDeviceByUnitId(
                    unitId = device.unitID
                )
            }
        }
    }

    @Synchronized
    internal fun removeDevice(unitId: UnitId, macAddress: String) {
        connectedDeviceJobTable.cancelJobs(unitId)
        deviceMap[macAddress]?.close()
        deviceMap.remove(macAddress)
    }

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

    override suspend fun syncDevices(unitId: UnitId, isForeground: Boolean) {
        deviceLocationManager.setLocationSync(unitId, isForeground)
    }

    fun notifyDeviceDisconnected(deviceProfile: DeviceProfile?) {
        val deviceId = deviceProfile?.macAddress ?: ""
        deviceConnectionEventStreamImpl.emitEvent(
            DeviceConnectionEvent.Disconnected(
                deviceId
            )
        )
        handler.post {
            val unitId = deviceProfile?.unitId ?: -1L
            if (unitId < 0L) {
                return@post
            }
            val macAddress = deviceProfile?.macAddress ?: ""
            val deviceUnitId = UnitId.fromLong(unitId)
            removeDevice(deviceUnitId, macAddress)
            deviceDao.removeDevice(deviceUnitId)
        }
    }

    override fun getConnectionEventsObservable() = deviceConnectionEventStreamImpl.getConnectionEventsObservable()

    override fun getPairedDevices() = deviceConnectionEventStreamImpl.getPairedDevices()

    /**
     * Stores the BTC address of a dual Bluetooth device.
     */
    fun dualConnectionLost(deviceProfile: DeviceProfile) {
        handler.post {
            pairingDatabaseUtil.updateMacAddress(
                deviceProfile.toUnitId(),
                DeviceConnectionType.BTC,
                deviceProfile.macAddress
            )
        }
    }

    override fun getDevicesByType(deviceType: GarminDeviceType): List<ExploreDevice> {
        val newDevices = deviceRetriever.getSharedDevices()
        val deviceInfos = deviceDao.pairedDevices()
        val unstoredPrimaryDevices = newDevices.filter { it.connectionType == 1 }
            .filter { deviceInfo ->
                deviceInfos.firstOrNull { dao -> dao.unitID.asLong() == deviceInfo.unitId } == null
            }
        val devices = unstoredPrimaryDevices.map { deviceInfo ->
            val mac = deviceInfo.macAddress!!
            val name = deviceInfo.deviceName
            val garminDeviceType = GarminDeviceType.lookupByProductNumber.get(deviceInfo.productNumber)
                ?: GarminDeviceType.NONE
            val state = ConnectionStatus.DISCONNECTED
            val supportedAttributesBitMask = deviceInfo.supportedAttributes
            val deviceId = deviceInfo.toUnitId()
            val deviceKeys = GarminBondingKeys(
                deviceInfo.gbleEdiv,
                deviceInfo.gbleRand,
                deviceInfo.gbleLongTermKey
            )
            val pairingTimestamp =
                deviceDao.getDevicePairedTimestamp(UnitId(deviceInfo.unitId.toUInt()))

            ExploreDevice(
                mac, name, garminDeviceType,
                state, false, supportedAttributesBitMask, deviceId, deviceKeys, pairingTimestamp
            )
        }
        if (deviceType != GarminDeviceType.NONE) {
            return devices.filter { it.deviceType == deviceType }
        }
        return devices
    }

    override fun isSupported(deviceProfile: DeviceProfile): Boolean {
        val sharedDevices = deviceRetriever.getSharedDevices()
        val unitId = deviceProfile.toUnitId()
        val sharedDevice = sharedDevices.firstOrNull { it.toUnitId() == unitId }
        val macAddress = sharedDevice?.macAddress

        if (sharedDevice != null && macAddress != null) {
            val pairingPayload =
                DeviceInfoDTO(
                    sharedDevice.unitId,
                    sharedDevice.productNumber.toIntOrNull() ?: 0,
                    macAddress,
                    sharedDevice.deviceName,
                    sharedDevice.softwareVersion?.toIntOrNull() ?: 0,
                    sharedDevice.connectionType ?: 1,
                    deviceProfile.configuration
                )

            exploreDevicesDbBizManager.saveDevice(pairingPayload, sharedDevice)
            collectionDatabaseDelegate.onPairingStarted(unitId)
            listeners.forEach { it.onFailure(unitId) }

            // Also store the shared record of the same unit with connection type 2, if there is one
            val conduitCounter = sharedDevices
                .firstOrNull { it.unitId == sharedDevice.unitId && it.connectionType == 2 }
            if (conduitCounter != null) {
                val pairingConduitPayload =
                    DeviceInfoDTO(
                        deviceProfile.unitId,
                        deviceProfile.productNumber,
                        deviceProfile.dualPairingMacAddress,
                        conduitCounter.deviceName,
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

    private fun doHandshakeComplete(deviceProfile: DeviceProfile) {
        handler.post {
            if (!explorePairingDelegate.isConnected()) {
                remoteGdiHolder.clearPendingConnection(deviceProfile.macAddress).logFailure()
                if (getKnownDevices().any { it.address == deviceProfile.macAddress }) {
                    registerDeviceConnection(deviceProfile)
                    pairingDatabaseUtil.addDevice(DeviceInfoDTO(deviceProfile))
                }
                launch {
                    deviceInteractionHelper.onHandshakeComplete(deviceProfile)
                }
            }
            deviceConnectionEventStreamImpl.emitEvent(
                DeviceConnectionEvent.Connected(DeviceInfoDTO(deviceProfile))
            )
        }
    }

    override fun disconnect() {
        deviceMap.values.forEach { gfdiDevice -> gfdiDevice.close() }
        deviceMap.clear()
    }

    override suspend fun refreshDevices(isAppInForeground: Boolean) {
        val addresses = getAllDevices().map { it.address }
        for (address in addresses) {
            remoteGdiHolder.setAppInForeground(address, isAppInForeground)
        }
    }

    fun getDeviceProfileByMac(deviceMac: String): DeviceProfile? {
        return if (!TextUtils.isEmpty(deviceMac)) {
            remoteGdiHolder.getDeviceProfile(deviceMac).getOrDefault(
                null
            )
        } else {
            Logger2.tag(TAG)
                .d("Invalid remote device mac address")
            null
        }
    }

    override fun filterDevices(registeredDevicesIds: List<UnitId>): List<ExploreDevice> {
        val result: MutableList<ExploreDevice> = mutableListOf()
        val newDevices = deviceRetriever.getSharedDevices()
        val deviceInfos = deviceDao.pairedDevices()

        for (registeredDeviceId in registeredDevicesIds) {
            val deviceInfo = newDevices.firstOrNull { it.unitId == registeredDeviceId.asLong() }
            val storedDevice = deviceInfos.firstOrNull { dao ->
                dao.unitID == deviceInfo?.toUnitId()
            }
            val mac = deviceInfo?.macAddress
            if (storedDevice == null && deviceInfo != null && mac != null) {
                val name = deviceInfo.deviceName
                val deviceName = GarminDeviceType.lookupByProductNumber.get(
                    deviceInfo.productNumber
                ) ?: GarminDeviceType.NONE
                val state = ConnectionStatus.DISCONNECTED
                val isConnected = false
                val supportedAttributesBitMask = deviceInfo.supportedAttributes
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

    private suspend fun getConnectionStatusSuspend(deviceMacAddress: String): ConnectionStatus {
        val deviceConnected = deviceDao.isDeviceConnectedByMacSuspend(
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

    fun getExploreDeviceFromRemoteDeviceProfileImmediate(remoteDevice: DeviceProfile): ExploreDevice {
        return runBlocking {
            return@runBlocking getExploreDeviceFromRemoteDeviceProfileSuspendable(remoteDevice)
        }
    }

    override fun addListener(listener: DeviceInteractionListener) {
        listeners.add(listener)
    }

    private suspend fun getExploreDeviceFromRemoteDeviceProfileSuspendable(remoteDevice: DeviceProfile): ExploreDevice {
        val macAddress = remoteDevice.macAddress
        val deviceName = remoteDevice.toDisplayName()
        val deviceType = GarminDeviceType.lookupByProductNumber.get(
            remoteDevice.productNumber.toString()
        ) ?: GarminDeviceType.NONE
        val exploreDevice = ExploreDevice(
            macAddress = macAddress,
            friendlyName = deviceName,
            deviceType = deviceType,
            connectionStatus = getConnectionStatusSuspend(remoteDevice.macAddress),
            isConnected = remoteDevice.configurationFlags
                .contains(GfdiSupportedCapability.EXPLORE_SYNC.value),
            supportedAttributesBitMask = "",
            unitId = remoteDevice.toUnitId(),
            pairedAtTimestamp = deviceDao.getDevicePairedTimestampSuspendable(
                remoteDevice.toUnitId()
            )
        )
        return exploreDevice
    }

    override fun init2(context: Context) {
        handlerThread.start()
        this.handler = Handler(handlerThread.looper)
        handler.post { initRemoteDeviceManager() }
        initRemoteConfig()
        initGncsListener()
    }

    override fun getDeviceStatusObservable() = deviceConnectionEventStreamImpl.getDeviceStatusObservable()

    private fun handleDualBluetoothConnection(deviceProfile: DeviceProfile) {
        if (!deviceProfile.isDualBluetoothConnection) {
            return
        }
        if (deviceProfile.connectionType == 2 && !explorePairingDelegate.isConnected()) {
            remoteGdiHolder.clearPendingConnection(
                deviceProfile.macAddress
            ).logFailure()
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

    override fun isPaired(remoteDeviceMacAddress: String): Boolean {
        return remoteGdiHolder.isDeviceConnected(remoteDeviceMacAddress)
            .getOrDefault(false)
    }

    private fun handleBondingStateChanged(intent: Intent) {
        if (explorePairingDelegate.isConnected()) {
            return
        }

        val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
        if (device != null &&
            BluetoothDevice.BOND_NONE == intent.getIntExtra(
                BluetoothDevice.EXTRA_BOND_STATE,
                -1
            ) &&
            !device.address.isNullOrEmpty()
        ) {
            launch(Dispatchers.IO) {
                forget(device.address)
            }
        }
    }

    override fun getPairedAddresses(): Set<UnitId> {
        return deviceDao.getAllPairedDevices().map {
            it.unitID
        }.toSet()
    }

    fun initGncsListener() {
        if (lowRamDevice) {
            return
        }
        setNotificationResId(
            R.drawable.notification_icon
        )
        GNCSListenerService.init(
            GNCSListenerServiceConfig.GNCSListenerServiceConfigBuilder()
                .context(appContext)
                .remoteConfig(RemoteConfigManager.getInstance().remoteConfig)
                .appCallback(GncsAppCallback(explorePairingDelegate))
                .smartNotificationsSupported(true)
        )
    }

    override fun observeDevice(unitId: UnitId): Flow<Boolean> {
        val isCheckInProgress: (Set<UnitId>) -> Boolean = { it.contains(unitId) }
        return exploreFirmwareCompatDelegate.getFirmwareUpdateCheckInProgress()
            .map(isCheckInProgress)
            .asFlow()
    }

    fun initRemoteConfig() {
        val remoteConfigBuilder = DefaultAppRemoteConfigInitProps.Builder()
            .context(appContext)
            .defaultsXmlResourceId(R.xml.remote_config_defaults)
            .environment(AuthenticationHelper.getPreferredUserEnvironment().toConnectEnvironment())
            .isGoogleServicesSupported(conduitHelperDelegate.isGoogleServicesSupported())
            .isDevMode(false)
            .projectIDs(
                "example-project-id",
                "example-project-id"
            )

        val unsupportedEnvironment = listOf(
            ConnectEnvironment.CHINA,
            ConnectEnvironment.CHINA_TEST
        )
        if (unsupportedEnvironment.contains(
                AuthenticationHelper.getPreferredUserEnvironment().toConnectEnvironment()
            ) || !conduitHelperDelegate.isGoogleServicesSupported()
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

    @Throws(FileTransferNotSupportedException::class)
    override suspend fun requestFileTransfer(info: GfdiClient, isForeground: Boolean) {
        "Starting Firmware Update Sync: $isForeground"
        exploreFirmwareCompatDelegate.startFirmwareUpdateSync(info, isForeground)
    }

    override fun updateDeviceInfo(deviceInfoDTO: DeviceInfoDTO) {
        handler.post {
            remoteGdiHolder.clearPendingConnection(deviceInfoDTO.macAddress).logFailure()
            pairingSession().refreshDevice(deviceInfoDTO.macAddress)
            remoteGdiHolder.confirmDevice(deviceInfoDTO.macAddress).logFailure()
            remoteGdiHolder.setMilestone(deviceInfoDTO.macAddress, Milestone.FINISHED_WITH_SUCCESS).logFailure()
            remoteGdiHolder.finishPairing(deviceInfoDTO.macAddress).logFailure()
            val profiles: List<DeviceProfile> =
                remoteGdiHolder.getProfilesByUnitId(deviceInfoDTO.unitId).getOrDefault(emptyList())
            val btcProfile = profiles.firstOrNull { it.connectionType == 1 }
            if (profiles.any()) {
                if (btcProfile != null && deviceMap[btcProfile.macAddress] == null) {
                    registerDeviceConnection(btcProfile)
                }
                for (profile in profiles) {
                    pairingDatabaseUtil.addDevice(DeviceInfoDTO(profile))
                }
                listeners.forEach { it.onFailure(profiles.first().toUnitId()) }
            }
        }
    }

    fun resetConnectionStates() {
        val pairedDevices = deviceDao.pairedDevices()
        pairedDevices.forEach { device ->
            deviceDao.removeDevice(device.unitID)
        }
    }

    override fun getDevice(macAddress: String): ConnectedDeviceInfo? {
        val remoteDevice = getDeviceProfileByMac(deviceMac = macAddress)
        if (remoteDevice != null) {
            return getExploreDeviceFromRemoteDeviceProfileImmediate(remoteDevice)
        }
        return null
    }

    @Synchronized
    fun registerDeviceConnection(deviceProfile: DeviceProfile) {
        var device = deviceMap[deviceProfile.macAddress]

        if (device == null) {
            val deviceJob =
                connectedDeviceJobTable.getJob(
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

        device.updateProfile(deviceProfile)
    }

    override suspend fun forgetDeviceByUnitId(unitId: UnitId) {
        val deviceToDelete = deviceDao.getDeviceSuspend(unitId)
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
            gncsRuntimePermissionNotification.dismiss()
        }
    }

    override suspend fun getAllDevices(): Set<ExploreDevice> {
        val devices = mutableListOf<ExploreDevice>()
        val all = deviceDao.pairedDevicesSuspend()
        val paired = all.filter { it.isConnected }.map { it.unitID }.toSet()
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
                val status = if (paired.contains(device.unitID)) {
                    ConnectionStatus.CONNECTED
                } else {
                    ConnectionStatus.DISCONNECTED
                }
                val unitId = device.unitID
                val bonding = GarminBondingKeys(
                    device.gbleEdiv,
                    device.gbleRand,
                    device.gbleLongTermKey
                )
                val time = deviceDao.getDevicePairedTimestampSuspendable(
                    device.unitID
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

    override fun onDestroy(foregroundContext: Context) {
        remoteGdiHolder.getConnectionManager().removeCallback(
            garminConnectionCallback
        )
        appContext.unregisterReceiver(bondStateReceiver)
        appContext.unregisterReceiver(notificationReceiver)
        for (entry in deviceMap.entries) {
            remoteGdiHolder.disconnect(entry.value.deviceProfile.macAddress)
            when (entry.value.deviceProfile.connectionType) {
                1 -> {
                    notifyDeviceDisconnected(entry.value.deviceProfile)
                }

                2 -> {
                    dualConnectionLost(entry.value.deviceProfile)
                }
            }
        }
    }

    override suspend fun getPairingInfo(unitId: UnitId) = pairingDatabaseUtil.getPairingInfo(unitId)

    override fun getConnectionEvents() = deviceConnectionEventStreamImpl.getConnectionEvents()

    override suspend fun loadDeviceByAddress(macAddress: String): ExploreDevice? {
        val profile = getDeviceProfileByMac(macAddress)
        if (profile != null) {
            return getExploreDeviceFromRemoteDeviceProfileSuspendable(profile)
        }
        return null
    }

    override fun getKnownDevices(): Set<ExploreDevice> {
        val devices = mutableListOf<ExploreDevice>()
        val all = deviceDao.pairedDevices()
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
                val status = if (paired.contains(device.unitID)) {
                    ConnectionStatus.CONNECTED
                } else {
                    ConnectionStatus.DISCONNECTED
                }
                val unitId = device.unitID
                val bonding = GarminBondingKeys(
                    device.gbleEdiv,
                    device.gbleRand,
                    device.gbleLongTermKey
                )
                val time = deviceDao.getDevicePairedTimestamp(device.unitID)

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

    private fun initRemoteDeviceManager() {
        initializePairing(
            explorePairingDelegate,
            explorePairingGdiAdapter.get(),
            explorePairingServerDelegate,
            explorePairingDatabaseDelegate
        )
        FirmwareTransferHelper.getInstance().setFirmwareCompatDelegate(exploreFirmwareCompatDelegate)
        resetConnectionStates()
        remoteGdiHolder.getConnectionManager().addCallback(garminConnectionCallback)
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
        private const val TAG = "ExploreRemoteDeviceMgr"
    }
}
