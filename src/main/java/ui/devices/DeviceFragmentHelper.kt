/*
 * Builds the device list screen's model by merging eight reactive sources (device records, active
 * collections, sync and connection state, feature status, GFDI capabilities, stored inReach
 * capabilities, Bluetooth connection states and unread-message unit IDs) into one
 * GarminDevicesModel. Each emission rebuilds every DeviceListItemModel from scratch. Paired
 * entries become displayed devices and the rest become syncable ones. The helper also starts a
 * device sync behind connection and sync-lock checks, and derives the inReach feature toggles
 * shown for each device.
 */
package ui.devices

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.device.UnitId
import app.library.entity.ActiveCollectionEntity
import app.library.entity.CollectionDao
import app.library.entity.ExploreSyncDao
import com.garmin.account.database.PairingOwner
import com.garmin.account.network.httpclient.models.DeviceCategory
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.database.inreach.messages.tables.CapabilityData
import com.garmin.explore.database.inreach.messages.tables.CapabilityDao
import com.garmin.explore.devicedefs.LteSubscriptionStatus
import com.garmin.explore.devicedefs.pairing.PairingInstructions
import com.garmin.explore.devicedefs.smart.Capabilities
import com.garmin.explore.devicedefs.smart.TrackingState
import com.garmin.explore.deviceinteraction.GfdiSupportedCapability
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager
import com.garmin.explore.deviceinteraction.adapter.ConnectionStatus
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.library.datastore.DeviceSyncResult
import com.garmin.explore.sync.library.SyncLockService
import com.garmin.explore.sync.library.SyncLockType
import devices.DeviceFeaturesModel
import devices.ExploreDeviceFeaturesDataSource
import devices.messages.MessengerIntegrationService
import devices.toParcelableUnitId
import devices.toUnitId
import sync.SyncSchedulerAndroidService
import ui.devices.inreach.InreachFeatureItem
import ui.devices.inreach.InreachFeatureType
import ui.devices.pairing.PairingStrategyResolver
import ui.devices.util.BluetoothConnectionHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class DeviceFragmentHelper(
    private val iExploreDeviceManager: ExploreDeviceManager,
    private val syncLockService: SyncLockService,
    private val combinedExploreDeviceDatabaseRecordsManager: CombinedExploreDeviceDatabaseRecordsManager,
    private val syncAndConnectionStatesManager: DeviceSyncStateFlow,
    private val collectionListDao: CollectionDao,
    private val exploreDeviceFeaturesDataSource: ExploreDeviceFeaturesDataSource,
    private val gfdiSupportedCapabilityManager: GfdiSupportedCapabilityManager,
    private val dbCapabilityDao: CapabilityDao,
    private val deviceDao: ExploreSyncDao,
    private val context: Context,
    private val bluetoothConnectionHelper: BluetoothConnectionHelper,
    private val messengerIntegrationService: MessengerIntegrationService,
    private val gcmCacheDevicesDao: GcmCacheDevicesDao,
) {

    /**
     * The visible flag is set to whether a paired record exists. buildDeviceLists partitions on it
     * to split displayed devices from syncable ones.
     */
    class DeviceListItemEntry(val visible: Boolean, val deviceListItemModel: DeviceListItemModel)

    fun getGarminDevicesModel(): Observable<GarminDevicesModel> {
        /**
         * combineLatest emits nothing until every one of the eight sources has emitted at least
         * once. After that, any single source change rebuilds the whole model from the latest
         * value of each. combinedDeviceModelsList is subscribed twice: once directly, and once to
         * drive the collection query.
         */
        return Observable.combineLatest(
            combinedExploreDeviceDatabaseRecordsManager.combinedDeviceModelsList
                .subscribeOn(Schedulers.io()),

            combinedExploreDeviceDatabaseRecordsManager.combinedDeviceModelsList
                .switchMap { devices ->
                    collectionListDao.observeCollectionList(devices.map { it.exploreRegistered.unitId })
                        .map { activeCollections -> activeCollections.associateBy { it.unitId } }
                        .toObservable()
                }
                .subscribeOn(Schedulers.io()),

            syncAndConnectionStatesManager.observeDeviceSyncState().subscribeOn(Schedulers.io()),
            exploreDeviceFeaturesDataSource.getStatusStream().subscribeOn(Schedulers.io()),

            gfdiSupportedCapabilityManager.pairedDevicesCapabilitiesStream()
                .map { list -> list.groupingBy { it.unitId }.fold(emptySet<GfdiSupportedCapability>()) { set, capability -> set + capability.supportedCapabilities } },

            dbCapabilityDao.observeAll().map { it.associateBy { capabilityData -> capabilityData.unitId } },

            bluetoothConnectionHelper.getConnectionStateObservable(context).subscribeOn(Schedulers.io()),

            messengerIntegrationService.getUnitIdsObservable(),

            { combinedRecordsList, actCol, syncState, featuresModel, capabilityMap, inReachCapabilityMap, macAddressToConnectionStatusMap, idsWithUnreadMessages ->
                buildDeviceLists(combinedRecordsList, actCol, syncState, featuresModel, capabilityMap, inReachCapabilityMap, macAddressToConnectionStatusMap, idsWithUnreadMessages)
            }
        )
    }

    /**
     * Pure mapping over one snapshot of all sources. It returns displayed, syncable and new-device
     * lists, where new devices are always a subset of syncable ones.
     */
    private fun buildDeviceLists(
        combinedRecordsList: List<CombinedExploreDeviceDatabaseRecords>,
        actCol: Map<UnitId, ActiveCollectionEntity>,
        syncState: SyncAndConnectionStates,
        featuresModel: DeviceFeaturesModel,
        capabilityMap: Map<UnitId, Set<GfdiSupportedCapability>>,
        inReachCapabilityMap: Map<UnitId, CapabilityData>,
        macAddressToConnectionStatusMap: Map<String, ConnectionStatus>,
        idsWithUnreadMessages: Set<UnitId>,
    ): GarminDevicesModel {
        val devicesList = combinedRecordsList.map { combinedRecord ->

            val unitId = (combinedRecord.paired?.unitId ?: combinedRecord.exploreRegistered.unitId)!!

            // A non-null but empty nickname falls back to productName, then to the first connect
            // record's display name. A null nickname, or an empty one with both fallbacks null,
            // falls to the paired display name. Example: nickname "" with productName null and an
            // empty connect list gives paired?.productDisplayName.
            val deviceName = combinedRecord.exploreRegistered.nickname?.ifEmpty { combinedRecord.exploreRegistered.productName ?: combinedRecord.connect.firstOrNull()?.productDisplayName } ?: combinedRecord.paired?.productDisplayName

            // Without a paired MAC, only a connect record whose connectionType equals 1 supplies
            // the address. Otherwise the MAC stays null and later becomes "".
            val macAddress = combinedRecord.paired?.macAddress ?: combinedRecord.connect.firstOrNull { it.connectionType == 1 }?.macAddress

            // The first two image links are skipped when empty. The paired productNumber and the
            // connect imageURL are taken as-is, even if empty.
            val customName =
                combinedRecord.exploreRegistered.imageLink?.takeIf { it.isNotEmpty() }
                    ?: combinedRecord.exploreRegistered.imageLinkFromConnect?.takeIf { it.isNotEmpty() }
                    ?: combinedRecord.paired?.productNumber
                    ?: combinedRecord.connect.mapNotNull { it.imageURL }.firstOrNull()

            // Each of these three lookups scans the history list separately and uses the first
            // entry for this unit. No entry gives null, and the model then gets time 0 and
            // DeviceSyncResult.UNKNOWN.
            val lastSyncDate = syncState.deviceSyncHistories.firstOrNull { it.unitId == unitId }?.lastSuccessfulSync
            val lastFailedSyncDate = syncState.deviceSyncHistories.firstOrNull { it.unitId == unitId }?.lastFailedSync
            val lastSyncResult = syncState.deviceSyncHistories.firstOrNull { it.unitId == unitId }?.lastSyncResult

            // This stays null when connectedDeviceUnitIds is null. Later uses treat null as not
            // connected, via == true and ?: false.
            val isDeviceConnected = syncState.connectedDeviceUnitIds?.contains(unitId)
            val isConnectDevice = combinedRecord.paired != null

            val modelName = combinedRecord.exploreRegistered.deviceFamily

            val hasConnectDevices = combinedRecord.connect.isNotEmpty()

            // Connected over this path only if connect records exist, the MAC is non-empty and the
            // Bluetooth map reports CONNECTED for that MAC. Either this or isDeviceConnected marks
            // the item as connected.
            val isBt540Connected = (hasConnectDevices && !macAddress.isNullOrEmpty() && macAddressToConnectionStatusMap[macAddress] == ConnectionStatus.CONNECTED)

            // RegisteredDevice stores no primary flag, pairing code, feature list, navigation or weather
            // flag, SD card or device type: those fields keep the model's defaults.
            val isPreferredDevice = false

            val productName = combinedRecord.exploreRegistered.productName

            val deviceCategories = DeviceCategory.fromCode(combinedRecord.exploreRegistered.deviceCategories)

            // The recording's unit ID is converted with toUnitId before comparison, so the match
            // is on UnitId values.
            val recording = featuresModel.currentRecording.firstOrNull { it.deviceUnitId.toUnitId() == unitId }

            val deviceFeatures = capabilityMap[unitId]

            // The == true guards a unit with no capability entry (a null set), which yields no
            // inReach items at all.
            val inreachFeatureItems = if (deviceFeatures?.contains(GfdiSupportedCapability.INREACH) == true) {
                val connected = isDeviceConnected ?: false
                // With no stored CapabilityData for the unit, the set is empty and the Weather
                // feature is filtered out.
                val capabilities = inReachCapabilityMap[unitId]?.inReachCapabilities.orEmpty()
                buildInreachFeatures(unitId, connected, featuresModel, capabilities, idsWithUnreadMessages.contains(unitId))
            } else {
                emptyList()
            }

            val hasWifiSetup = capabilityMap[unitId]?.contains(GfdiSupportedCapability.WIFI_SETUP) ?: false

            // True only when the registered device declares both Bluetooth Classic and Bluetooth
            // Low Energy.
            val isConnectMobileA = combinedRecord.exploreRegistered.bluetoothClassicDevice && combinedRecord.exploreRegistered.bluetoothLowEnergyDevice
            val liveTrackingId: String? = null

            val pairingFeatures = emptyList<String>()
            // Names are matched exactly against PairingOwner constants, and unknown names are
            // dropped. A null string defaults to Connect, but an empty string splits into [""] and
            // yields an empty list. Example: "Connect,Foo" gives [Connect].
            val pairingOwners = combinedRecord.exploreRegistered.commaDelimitedPairingOwners?.split(",")?.mapNotNull { str -> PairingOwner::class.java.enumConstants?.firstOrNull { entry -> entry.name == str } } ?: listOf(PairingOwner.Connect)
            val pairingFlow = combinedRecord.exploreRegistered.pairingFlow
            val isNavigationEnabled = false
            val isSyncEnabled = combinedRecord.exploreRegistered.supportsExplore
            val isInReachCapable = combinedRecord.exploreRegistered.isInReachCapable
            val bluetoothName = combinedRecord.paired?.name
            val isWeatherSupported = false
            val trackingInstructionsId = combinedRecord.exploreRegistered.pairingInstructions
            val softwareVersion = combinedRecord.exploreRegistered.lteSubscriptionStatus

            // Sync status comes from the global lock. When UNLOCKED, every device is AVAILABLE.
            // When locked on unit 42, unit 42 is SYNCING and all others are UNAVAILABLE.
            DeviceListItemEntry(
                isConnectDevice,
                DeviceListItemModel(
                    unitId.toParcelableUnitId(),
                    deviceName.orEmpty(),
                    macAddress.orEmpty(),
                    modelName.orEmpty(),
                    customName,
                    isDeviceConnected == true || isBt540Connected,
                    if (syncState.syncLockState.lockType == SyncLockType.UNLOCKED) DeviceListItemModel.SyncStatus.AVAILABLE else if (syncState.syncLockState.unitId == unitId) DeviceListItemModel.SyncStatus.SYNCING else DeviceListItemModel.SyncStatus.UNAVAILABLE,
                    lastFailedSyncDate?.time ?: 0,
                    lastSyncDate?.time ?: 0,
                    hasConnectDevices = hasConnectDevices,
                    isPreferredDevice = isPreferredDevice,
                    lastSyncResult = lastSyncResult ?: DeviceSyncResult.UNKNOWN,
                    deviceCategories = deviceCategories,
                    activeCollection = actCol[unitId]?.collectionUuid,
                    showSDCardIndicator = false,
                    showWifiIndicator = hasWifiSetup,
                    productName = productName,
                    currentRecording = recording,
                    inreachFeatureItems = inreachFeatureItems,
                    isDeviceType2 = false,
                    liveTrackingId = liveTrackingId,
                    isConnectMobileA = isConnectMobileA,
                    trackingFeaturesEnabled = pairingFeatures,
                    pairingOwners = pairingOwners,
                    addDeviceInstructions = PairingInstructions.fromId(trackingInstructionsId),
                    pairingStrategy = PairingStrategyResolver.resolve(pairingFlow, pairingOwners, isConnectMobileA),
                    isNavigationEnabled = isNavigationEnabled,
                    isSyncEnabled = isSyncEnabled,
                    bluetoothName = bluetoothName,
                    isWeatherSupported = isWeatherSupported,
                    lteSubscriptionStatus = LteSubscriptionStatus.fromValue(softwareVersion),
                    isInReachCapable = isInReachCapable,
                    companionDeviceName = combinedRecord.exploreRegistered.companionDeviceName,
                    serialNumber = combinedRecord.exploreRegistered.serialNumber,
                    isBetaDevice = combinedRecord.exploreRegistered.isExploreExternalBetaDevice,
                    deviceId = combinedRecord.exploreRegistered.deviceId.orEmpty(),
                    hasDeviceSettings = combinedRecord.exploreRegistered.supportsZalbeNor,
                )
            )
        }

        // Paired entries (visible) are displayed. Unpaired ones form the syncable list, in the
        // original record order.
        val (displayedDevices, syncableDevices) = devicesList.partition { it.visible }

        // Only unpaired entries whose model reports isSyncEnabled go into the new-devices list.
        val newDevices = syncableDevices.filter { it.deviceListItemModel.isSyncEnabled }.map { it.deviceListItemModel }

        // Arguments are positional: displayed, syncable, then new devices.
        return GarminDevicesModel(
            displayedDevices.map { it.deviceListItemModel },
            syncableDevices.map { it.deviceListItemModel },
            newDevices,
        )
    }

    /**
     * Checks run in order, and each failure returns without syncing. A disconnected model shows
     * the power-on reminder dialog. Any lock state other than UNLOCKED, including a null current
     * state, returns silently. An unknown MAC, where fetchDeviceInfo gives null, does nothing.
     */
    suspend fun doSyncWithDevice(context: Context, supportFragmentManager: FragmentManager, devModel: DeviceListItemModel, syncAllData: Boolean = false) {
        if (!devModel.isConnected) {
            PowerOnReminderDialogFragment.newInstance().show(supportFragmentManager, "NOT_CONNECTED")
            return
        }

        if (syncLockService.currentState?.lockType != SyncLockType.UNLOCKED) {
            return
        }

        iExploreDeviceManager.fetchDeviceInfo(devModel.macAddress)?.let { remoteDevice ->
            if (syncAllData) {
                // The clear finishes on the IO dispatcher before the service is started, so the
                // sync never begins with the old items still stored. The clear uses the fetched
                // device's unitId.
                withContext(Dispatchers.IO) {
                    deviceDao.clearItems(remoteDevice.unitId)
                }
            }
            // The service intent carries the model's unitId, not the one reported by
            // fetchDeviceInfo.
            context.startService(SyncSchedulerAndroidService.createIntent(context, devModel.unitId.toUnitId()))
        }
    }

    private fun buildInreachFeatures(
        unitId: UnitId,
        isDeviceConnected: Boolean,
        featuresModel: DeviceFeaturesModel,
        inReachCapabilities: Set<Capabilities.InReachCapability>,
        idsWithUnreadMessages: Boolean,
    ): List<InreachFeatureItem> {
        // Items follow the declaration order of InreachFeatureType. LiveTrack and SOS are always
        // kept, while Weather needs the WEATHER capability. The exhaustive when forces both
        // branches to be updated if a constant is added.
        return InreachFeatureType.values().filter { featureType ->
            when (featureType) {
                InreachFeatureType.LiveTrack,
                InreachFeatureType.SOS -> true
                InreachFeatureType.Weather -> inReachCapabilities.contains(Capabilities.InReachCapability.WEATHER)
            }
        }.map { featureType ->
            when (featureType) {
                // When no live-track model matches the unit, the trailing ?: supplies a default
                // item for this type. Unread messages force isChecked to false.
                InreachFeatureType.LiveTrack -> featuresModel.liveTrack
                    .firstOrNull { it.deviceUnitId == unitId }
                    ?.let { liveTrackModel ->
                        InreachFeatureItem(
                            featureType = featureType,
                            extraInfo = null,
                            isChecked = liveTrackModel.sessionState == TrackingState.Normal && !idsWithUnreadMessages,
                            isEnabled = isDeviceConnected
                        )
                    }

                // The SOS item is checked only when its model reports an active session and the
                // unit has no unread messages. No matching SOS model falls to the default item
                // below.
                InreachFeatureType.SOS -> featuresModel.sos
                    .firstOrNull { it.deviceUnitId == unitId }
                    ?.let {
                        InreachFeatureItem(
                            featureType = featureType,
                            extraInfo = null,
                            isChecked = it.hasActiveSession() && !idsWithUnreadMessages,
                            isEnabled = isDeviceConnected
                        )
                    }

                // Weather always gets its own item and leaves isChecked at the model default. It
                // is enabled only while the device is connected.
                InreachFeatureType.Weather -> InreachFeatureItem(
                    featureType = featureType,
                    extraInfo = null,
                    isEnabled = isDeviceConnected,
                )
            } ?: InreachFeatureItem(
                featureType = featureType,
                isEnabled = isDeviceConnected,
            )
        }
    }

    suspend fun purgeCache(unitId: Long) = gcmCacheDevicesDao.isDeviceAlreadyPaired(unitId)
}
