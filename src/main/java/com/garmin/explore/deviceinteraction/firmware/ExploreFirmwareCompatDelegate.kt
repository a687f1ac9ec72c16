/*
 * Connects a firmware file-transfer library to this app's pairing database, release-note storage,
 * connection events and credentials. The library calls the override methods around each firmware
 * check, and this class answers its policy questions: whether a transfer is allowed, whether to
 * use a cached device XML, and whether a classic connection is available. There are two pieces of
 * per-unit state. One is a one-shot preference for the cached device XML. The other is a set of
 * units with a check in progress, which is published through unitIdStream. The check-start, finish
 * and failure callbacks keep that set current.
 */
package com.garmin.explore.deviceinteraction.firmware

import android.content.Context

import com.garmin.account.database.PairingOwner
import com.garmin.account.database.RegisteredDeviceDao

import com.garmin.device.filetransfer.core.CoreTransferConfiguration
import com.garmin.device.filetransfer.core.agent.xml.XmlMessageHandler
import com.garmin.device.filetransfer.core.agent.xml.DeviceXmlReadAgent
import com.garmin.device.filetransfer.firmware.model.FileTransferNotSupportedException
import com.garmin.device.filetransfer.firmware.model.FirmwareCompatDelegate
import com.garmin.device.filetransfer.firmware.model.HttpClientFactory
import com.garmin.device.filetransfer.firmware.util.DeviceXml
import com.garmin.device.filetransfer.firmware.util.DeviceXmlReaderCompat
import com.garmin.device.filetransfer.firmware.util.DowngradeSensitiveTransferRegistryImpl
import com.garmin.device.filetransfer.firmware.util.FirmwareDownloadAgent
import com.garmin.device.pairing.database.SoftwareUpdateNotesDao
import com.garmin.explore.devicedefs.pairing.DeviceConnectionType
import com.garmin.explore.deviceinteraction.DeviceConnectionEventStreamImpl
import com.garmin.explore.deviceinteraction.RemoteGdiHolder
import com.garmin.explore.deviceinteraction.ephemeris.EphemerisCredentialsSource
import com.garmin.explore.deviceinteraction.ephemeris.EphemerisStateStore
import com.garmin.explore.deviceinteraction.pairing.PairingDatabaseUtil
import com.garmin.gfdi.DeviceInfo
import com.garmin.sync.omt.FirmwareUpdate

import com.jakewharton.rxrelay2.BehaviorRelay

import app.explore.ConnectionState

import app.device.SoftwareUpdateReleaseNote
import app.device.UnitId
import app.device.unitIdFromLong

import diagnostics.hackweekLog

import firmware.FirmwareTransferHelper
import firmware.FirmwareTransferHelper2

import io.reactivex.Observable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext

import app.logger.LoggerFacade

import featureflags.LibraryEventSink

import java.util.concurrent.TimeUnit

/**
 * Every override receives a DeviceInfo and turns its Long unitId into a UnitId, which is the key
 * for both maps and for every database lookup.
 */
internal class ExploreFirmwareCompatDelegate(
    private val appContext: Context,
    private val conduitHelperDelegate: EphemerisCredentialsSource,
    private val releaseNotesDao: SoftwareUpdateNotesDao,
    private val registeredDeviceDao: RegisteredDeviceDao,
    private val pairingDatabaseUtil: PairingDatabaseUtil,
    private val deviceConnectionEventStreamImpl: DeviceConnectionEventStreamImpl,
    private val remoteGdiHolder: RemoteGdiHolder,
    private val mbTesterData: LibraryEventSink,
    private val remoteConfigSoftwareUpdate: EphemerisStateStore
) : FirmwareCompatDelegate {

    /**
     * One-shot flag per unit. runFirmwareUpdateCheck and setCachedDeviceXmlPreference write it,
     * and useCachedDeviceXml reads it and resets it to false.
     */
    private val cachedDeviceXmlPreferences = HashMap<UnitId, Boolean>()
    /**
     * Because this is a set, starting the same unit twice stores it once, so a single finish
     * removes it.
     */
    private val checkingUnitIds = LinkedHashSet<UnitId>()

    private val logger = LoggerFacade.getLogger("ExploreFirmwareCompatDelegate")
    private val firmwareUpdateParser = FirmwareUpdateParser()
    /**
     * Starts with an empty set, so a new subscriber gets a value at once and later gets the latest
     * set.
     */
    private val unitIdsRelay = BehaviorRelay.createDefault(emptySet<UnitId>())

    /**
     * The getter builds a fresh configuration on every access, including a new download agent and
     * a new transfer registry. This delegate is passed as both the XML reader's delegate and the
     * firmware update delegate.
     */
    override val coreTransferConfig: CoreTransferConfiguration get() {
        // If this instance cannot be created, the read agent gets null. It is created by name,
        // as the core configuration does: the class may be missing.
        val cachedDeviceXml = runCatching {
            Class.forName(PAIRING_CACHED_DEVICE_XML).newInstance() as XmlMessageHandler
        }.getOrNull()

        val deviceXmlReadAgent = DeviceXmlReadAgent(cachedDeviceXml)
        // Reads the getter once, so this configuration uses a single factory instance.
        val httpClientFactory = this.httpClientFactory
        val deviceXmlReaderCompat = DeviceXmlReaderCompat(FirmwareTransferHelper.getInstance(), this)
        val downgradeSensitiveTransferRegistry = DowngradeSensitiveTransferRegistryImpl()
        val downloadSourceAgent = FirmwareDownloadAgent(
            httpClientFactory,
            { omtClientName },
            transferRegistry = downgradeSensitiveTransferRegistry,
            xmlReader = deviceXmlReaderCompat,
            firmwareUpdateDelegate = this
        )

        return CoreTransferConfiguration(
            uploadDestinations = listOf(deviceXmlReadAgent),
            downloadSources = listOf(downloadSourceAgent),
            context = appContext
        )
    }

    /**
     * Builds a new factory on every access from the credentials source's current environment and
     * OkHttp client.
     */
    override val httpClientFactory: HttpClientFactory get() {
        return HttpClientFactory(
            conduitHelperDelegate.environment,
            conduitHelperDelegate.okHttpClient,
            appContext
        )
    }

    override val omtClientName: String get() {
        return conduitHelperDelegate.clientId
    }

    /**
     * Looks up whether the app itself handles the BTC connection type for this unit in the pairing
     * database.
     */
    override suspend fun clientHandlesClassicConnection(deviceInfo: DeviceInfo): Boolean {
        val unitId = UnitId.unitIdFromLong(deviceInfo.unitId)
        val appHandlesClassicConnectionSync =
            pairingDatabaseUtil.appHandlesConnectionTypeSuspend(unitId, DeviceConnectionType.BTC)

        logger.info("clientHandlesClassicConnection(${deviceInfo.unitId}) = $appHandlesClassicConnectionSync")
        return appHandlesClassicConnectionSync
    }

    /**
     * Always empty, whatever devices are paired.
     */
    override val devices: Collection<DeviceInfo> get() = emptyList()

    override suspend fun onFirmwareUpdateCheckStarted(deviceInfo: DeviceInfo) {
        logger.info("onFirmwareUpdateCheckStarted ${deviceInfo.deviceName} ${deviceInfo.unitId}")
        // Adds the unit to the in-progress set and publishes the new set.
        markCheckStarted(UnitId.unitIdFromLong(deviceInfo.unitId))
    }

    override suspend fun onFirmwareUpdateCheckFinished(
        deviceInfo: DeviceInfo,
        responseBody: DeviceXml,
        firmwareUpdates: List<FirmwareUpdate>,
        assets: List<FirmwareUpdate>
    ) {
        logger.info("onFirmwareUpdateCheckFinished ${deviceInfo.deviceName} ${deviceInfo.unitId} ${System.lineSeparator()}${firmwareUpdates.joinToString(System.lineSeparator()) { it.toString() }} ")
        val unitId = UnitId.unitIdFromLong(deviceInfo.unitId)

        // Updates whose JSON fails to parse to null are dropped. If no update parses, the list is
        // empty, and the device's stored notes are deleted with nothing inserted in their place.
        val models = firmwareUpdates.mapNotNull { firmwareUpdateParser.parse(it.json) }
        val releaseNotes = try {
            models.flatMap { model ->
                model.releaseNotes.map { it.version to it.cleanedChangeLog.joinToString(System.lineSeparator()) }
                    .ifEmpty {
                        // A model without release notes still gives one row, with the model's
                        // version and an empty note. For example, one model with notes for
                        // versions 3 and 4 plus one model with no notes gives three rows.
                        listOf(model.version to "")
                    }.map { (version, changeLog) ->
                        SoftwareUpdateReleaseNote(
                            deviceUnitId = unitId,
                            partNumber = model.partNumber,
                            productName = model.productName,
                            isPrimarySoftware = model.isPrimaryFirmware,
                            noteVersion = version,
                            note = changeLog
                        )
                    }
            }
        } catch (exception: Exception) {
            logger.error("Failed to parse release notes for unitId: ${deviceInfo.unitId}", exception)
            hackweekLog("Failed to parse release notes for unitId: ${deviceInfo.unitId}")
            null
        } ?: run {
            markCheckFinished(unitId)
            return
        }

        // Deletes before inserting so the device's notes are replaced rather than merged.
        // Reversing these two steps would wipe the new rows.
        releaseNotesDao.deleteForDevice(unitId)
        releaseNotesDao.insertAll(releaseNotes)
        // Marked finished only after storing, so observers see the check end once the notes are in
        // place.
        markCheckFinished(unitId)
    }

    override suspend fun onFirmwareUpdateCheckFailed(deviceInfo: DeviceInfo, cause: Throwable) {
        // A failed check also leaves the in-progress set, so the unit does not stay marked as
        // checking.
        markCheckFinished(UnitId.unitIdFromLong(deviceInfo.unitId))
        logger.error("onFirmwareUpdateCheckFailed ${deviceInfo.deviceName} ${deviceInfo.unitId}", cause)
    }

    override suspend fun allowFirmwareUpdateTransfer(deviceInfo: DeviceInfo): Boolean {
        // Evaluation short-circuits: the database lookup runs first, the tester and
        // configuration-flag test next, and the remote list is consulted only if both earlier
        // checks are false.
        return if (
            isExploreOnlyDevice(UnitId.unitIdFromLong(deviceInfo.unitId)) ||
            allowFirmwareTransfersOverSync2(deviceInfo)
            || isDeviceInRemoteConfigList(deviceInfo)
        ) {
            logger.info("allowFirmwareUpdateTransfer(${deviceInfo.unitId}) = true")
            true
        } else {
            logger.info("allowFirmwareUpdateTransfer(${deviceInfo.unitId}) = false")
            false
        }
    }

    override fun onTransferHelperInitialized(firmwareTransferHelper: FirmwareTransferHelper2) {
        logger.info("Firmware Transfer Helper was initialized.")
    }

    fun unitIdStream(): Observable<Set<UnitId>> = unitIdsRelay.hide()

    /**
     * Runs on the IO dispatcher and initializes the shared helper with this delegate only if it
     * has not been initialized yet.
     */
    suspend fun getTransferHelper(): FirmwareTransferHelper = withContext(Dispatchers.IO) {
        FirmwareTransferHelper.getInstance().apply {
            if (!isInitialized()) {
                initialize(this@ExploreFirmwareCompatDelegate)
            }
        }
    }

    /**
     * The preference is stored before the sync starts, so a later useCachedDeviceXml for the same
     * unit returns it.
     */
    @Throws(FileTransferNotSupportedException::class)
    suspend fun runFirmwareUpdateCheck(deviceInfo: DeviceInfo, preferCache: Boolean) {
        logger.info("Start firmware update check process for ${deviceInfo.deviceName} with unitId=${deviceInfo.unitId}. hasSync2.0=${deviceInfo.configurationFlags.contains(90)}, preferCache=$preferCache")
        cachedDeviceXmlPreferences[UnitId.unitIdFromLong(deviceInfo.unitId)] = preferCache
        FirmwareTransferHelper.getInstance().getTransferManager(deviceInfo).startFirmwareUpdateSync()
    }

    // Each value is a copy: the set itself changes with the next check.
    fun markCheckStarted(unitId: UnitId) {
        checkingUnitIds += unitId
        unitIdsRelay.accept(checkingUnitIds.toSet())
    }

    /**
     * Removing a unit that is not in the set still emits a value, identical to the previous one.
     */
    fun markCheckFinished(unitId: UnitId) {
        checkingUnitIds -= unitId
        unitIdsRelay.accept(checkingUnitIds.toSet())
    }

    // A device counts as Explore-only when Explore is its sole pairing owner; a stored device without owners counts as a Connect device.
    private suspend fun isExploreOnlyDevice(unitId: UnitId): Boolean {
        // An unknown unit yields null and thus false.
        val registeredDevice = registeredDeviceDao.getByUnitIdSuspend(unitId)
        val isExploreOnly = registeredDevice?.let {
            // Owner names that match no PairingOwner constant are dropped. For example,
            // "Explore,Other" becomes [Explore], which has size 1 and returns true, while
            // "Explore,Connect" returns false.
            val ownerNames = it.commaDelimitedPairingOwners?.split(",")
            val pairingOwners = ownerNames?.mapNotNull { ownerName ->
                PairingOwner::class.java.enumConstants?.find { it.name == ownerName }
            } ?: listOf(PairingOwner.Connect)
            return pairingOwners.contains(PairingOwner.Explore) && pairingOwners.size == 1
        } ?: false
        logger.info("isExploreOnlyDevice($unitId) = $isExploreOnly")
        return isExploreOnly
    }

    /**
     * Checks if the [deviceInfo] is allowed to download firmware updates. Will succeed if the
     * [deviceInfo] has Sync 2.0 capabilities and current user is a member of the mbTesterData group
     */
    private fun allowFirmwareTransfersOverSync2(deviceInfo: DeviceInfo): Boolean {
        // Both the tester status and configuration flag 90 must hold.
        val userIsMbTester = mbTesterData.isMapBetaTester
        logger.info("allowFirmwareTransfersOverSync2(${deviceInfo.unitId}) - userIsMbTester=$userIsMbTester")
        val deviceHasSync20Capability = deviceInfo.configurationFlags.contains(90)
        logger.info("allowFirmwareTransfersOverSync2(${deviceInfo.unitId}) - deviceHasSync20Capability=$deviceHasSync20Capability")
        return userIsMbTester && deviceHasSync20Capability
    }

    private fun isDeviceInRemoteConfigList(deviceInfo: DeviceInfo): Boolean {
        // Passes a single-element product list. The apply block logs the Boolean result and
        // returns it unchanged.
        return remoteConfigSoftwareUpdate.applyUpdates(listOf(deviceInfo.productNumber)).apply {
            logger.info("allowFirmwareTransfersOverSync2(${deviceInfo.unitId}) - deviceIsInRemoteConfigList=$this")
        }
    }

    override suspend fun useCachedDeviceXml(deviceInfo: DeviceInfo): Boolean {
        val unitId = UnitId.unitIdFromLong(deviceInfo.unitId)
        // A missing entry counts as false. Resetting after the read makes a true preference apply
        // once: after runFirmwareUpdateCheck(preferCache = true), two calls return true and then
        // false.
        val preferCache = cachedDeviceXmlPreferences[unitId] ?: false
        cachedDeviceXmlPreferences[unitId] = false
        return preferCache
    }

    /**
     * Only sets the flag. The next useCachedDeviceXml for this unit consumes it.
     */
    override suspend fun setCachedDeviceXmlPreference(deviceInfo: DeviceInfo, preferCache: Boolean) {
        val unitId = UnitId.unitIdFromLong(deviceInfo.unitId)
        cachedDeviceXmlPreferences[unitId] = preferCache
    }

    override suspend fun sendSyncRequestOverClassicConnection(deviceInfo: DeviceInfo): Boolean {
        val bleMacAddress = deviceInfo.connectionId
        // Without a classic address, returns false before any ping.
        val classicMacAddress = deviceInfo.btcMacAddress ?: return false
        logger.info("sendSyncRequestOverClassicConnection(${deviceInfo.unitId}) using bleMacAddress=$bleMacAddress")
        // The ping goes to the BLE connection id, not the classic address, and happens before the
        // database check.
        remoteGdiHolder.pingBTC(bleMacAddress)

        // A unit already stored with a BTC connection returns true without waiting for an event.
        if (pairingDatabaseUtil.findDevice(UnitId.unitIdFromLong(deviceInfo.unitId), DeviceConnectionType.BTC)) {
            return true
        }

        // The flag turns true only when a ClassicDeviceConnected event for the same unitId arrives
        // within 10 seconds. On timeout, await throws, the catch block logs it, and the flag stays
        // false.
        var classicConnectionConnected = false
        try {
            // The safe cast makes the filter drop every other connection state, so the unchecked
            // cast in map cannot fail.
            deviceConnectionEventStreamImpl.getConnectionEventsObservable()
                .filter { connectionState ->
                    (connectionState as? ConnectionState.ClassicDeviceConnected)?.deviceInfoDTO?.unitId == deviceInfo.unitId
                }
                .map { (it as ConnectionState.ClassicDeviceConnected).deviceInfoDTO }
                .doOnNext {
                    classicConnectionConnected = true
                }
                .timeout(10L, TimeUnit.SECONDS)
                .firstOrError()
                .doOnError {
                    logger.info("Error while trying to connect to device $classicMacAddress ${deviceInfo.unitId}")
                }
                .await()
        } catch (e: Exception) {
            logger.info("Exception while waiting for device connection $e", e)
        }
        logger.info("sendSyncRequestOverClassicConnection(${deviceInfo.unitId}) - classicConnectionConnected=$classicConnectionConnected")
        return classicConnectionConnected
    }

    companion object {
        /**
         * Fully qualified class name that coreTransferConfig loads by reflection.
         */
        private const val PAIRING_CACHED_DEVICE_XML = "com.garmin.device.pairing.initializer.PairingCachedDeviceXml"
    }
}
