package com.garmin.explore.deviceinteraction.pairing

import com.garmin.account.database.RegisteredDeviceDao
import android.bluetooth.le.ScanResult
import app.discovery.DiscoveredDeviceMapper
import com.garmin.device.discovery.DiscoveredDevice
import com.garmin.device.discovery.DiscoveredDeviceInfo
import com.garmin.device.discovery.DiscoveryManager
import com.garmin.device.pairing.GarminDeviceType
import com.garmin.explore.devicedefs.pairing.PairingInstructions
import com.garmin.explore.devicedefs.pairing.PairingStrategy
import com.garmin.explore.deviceinteraction.adapter.ConnectedDeviceInfo
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import app.device.UnitId
import app.device.unitIdFromLong
import app.explore.ConnectionState
import devicediscovery.DiscoveryCriteria
import exploredevice.DeviceConnectionEvent
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.observables.ConnectableObservable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.rxCompletable
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The device setup machine. The screen sends [PairingEvent]s to [actionSubject] and stops a scan or
 * a setup through [cancelSubject]. Each event runs its step ([ActionResultTransformer]) and gives
 * [DeviceSetupEvent]s ([stateObservable]); the events fold into a [DeviceSetupState]
 * ([ReduceStateFunction]) and each state names the next step ([NextActionsHandler],
 * [resultObservable]), which the machine runs itself. Nothing flows before [resultObservable] is
 * connected.
 *
 * [createPairingOperation] builds the Bluetooth pairing operation for a scanned device, as
 * `PairingOperationFactory.createBtcPairingOperation` does.
 */
class DeviceSetupService(
    val deviceManager: ExploreDeviceManager,
    val collectionDatabaseDelegate: CollectionDatabaseDelegate,
    private val registeredDeviceDao: RegisteredDeviceDao,
    private val discoveryManager: DiscoveryManager,
    private val createPairingOperation: (PairingListener, List<String>) -> BlePairingCallback,
    private val scheduler: Scheduler = Schedulers.computation(),
) {
    val logger: Logger = LoggerFactory.getLogger("DeviceSetupService")

    val actionSubject: Subject<PairingEvent> = PublishSubject.create<PairingEvent>().toSerialized()

    val cancelSubject: Subject<CancelAction> = PublishSubject.create<CancelAction>().toSerialized()

    val newGcmSearchTransformer = ObservableTransformer<PairingEvent.SearchForNewDevicesPairedInGcm, DeviceSetupEvent> {
        it.switchMap { start -> SearchForNewGCMDevicesTransformer(this).searchForNewGCMDevices(start) }
    }

    val allBluetoothSearchTransformer = ObservableTransformer<PairingEvent.SearchForAvailableBluetoothDevices, DeviceSetupEvent> {
        it.switchMap { start ->
            StartSearchForAllAvailableBluetoothDevicesTransformer(this).startSearchForAllAvailableBluetoothDevices(start)
        }
    }

    val alreadyPairedSearchTransformer = ObservableTransformer<PairingEvent.UnspecifiedEvent, DeviceSetupEvent> {
        it.flatMapSingle { event -> AlreadyPairedDevicesHandler(this)(event) }
    }

    val gcmSearchTransformer = ObservableTransformer<PairingEvent.SearchForGcmPairedDevices, DeviceSetupEvent> {
        it.switchMap { start -> SearchForGCMDevicesTransformer(this).searchForGCMDevices(start) }
    }

    val scannedDeviceSetupTransformer = ObservableTransformer<PairingEvent.StartDeviceSetupForScannedDevice, DeviceSetupEvent> {
        it.switchMap { start -> StartDeviceSetupForScannedDeviceTransformer(this).startDeviceSetupForScannedDevice(start) }
    }

    val gcmSetupTransformer = ObservableTransformer<PairingEvent.StartDeviceSetupForGcmDevice, DeviceSetupEvent> {
        it.switchMap { start -> StartSetupForGcmDeviceTransformer(this).startSetupForGCMDevice(start) }
    }

    val alreadyPairedSetupTransformer = ObservableTransformer<PairingEvent.StartDeviceSetupForPairedDevice, DeviceSetupEvent> {
        it.switchMap { start -> StartSetupForAlreadyPairedDeviceTransformer(this).startSetupForAlreadyPairedDevice(start) }
    }

    val deviceSettingsTransformer = ObservableTransformer<PairingEvent.CheckForDeviceSpecificSettings, DeviceSetupEvent> {
        it.flatMapSingle(DeviceSettingsFlowMapper)
    }

    val registeredDeviceDataTransformer = ObservableTransformer<PairingEvent.GetRegisteredDeviceData, DeviceSetupEvent> {
        it.switchMap { event -> RegisteredDeviceDataHandler(this)(event) }
    }

    val deviceNamingTransformer = ObservableTransformer<PairingEvent.CompleteDeviceNaming, DeviceSetupEvent> {
        it.flatMapSingle(DeviceNamingFlowMapper)
    }

    val subscriptionInfoTransformer = ObservableTransformer<PairingEvent.FetchSubscriptionInfo, DeviceSetupEvent> {
        it.flatMapSingle { event -> FetchSubscriptionInfoHandler(this)(event) }
    }

    val deviceSetupCompletionTransformer = ObservableTransformer<PairingEvent.CompleteDeviceSetup, DeviceSetupEvent> {
        it.flatMapSingle(SetupCompletionFlowMapper(this))
    }

    // After the step transformers: the router reads them when the stream is built.
    val stateObservable: Observable<DeviceSetupEvent> =
        actionSubject.compose { ActionResultTransformer(this)(it) }.share()

    val resultObservable: ConnectableObservable<PairingEvent> =
        stateObservable
            .scan(DeviceSetupState(deviceModel = DeviceSetupModel()), ReduceStateFunction)
            .skip(1)
            .concatMap { NextActionsHandler(this)(it) }
            .map { it!! }
            .publish()

    init {
        // Each next step goes back into the machine
        resultObservable.subscribe { actionSubject.onNext(it) }
    }

    /**
     * The step that follows a state, or null where the setup waits for the screen (naming, the
     * choice of a scanned device) or has ended.
     */
    fun toDeviceSetupActionFor(state: DeviceSetupState): PairingEvent? =
        when (val result = state.lastSetupResult) {
            is DeviceSetupEvent.DeviceSetupStart -> when {
                result.deviceModel.deviceUnitId != null -> PairingEvent.SearchForGcmPairedDevices(result.deviceModel)
                result.deviceModel.pairingStrategy == PairingStrategy.PairInGarminConnect ->
                    PairingEvent.SearchForNewDevicesPairedInGcm(result.initialGcmDevices, result.deviceModel, result.userProfileId)
                else -> PairingEvent.SearchForAvailableBluetoothDevices(result.deviceModel)
            }
            is DeviceSetupEvent.RetryBluetoothSearchForAvailableDevices ->
                PairingEvent.SearchForAvailableBluetoothDevices(result.deviceSetupModel)
            is DeviceSetupEvent.SearchForGcmDeviceResult -> when {
                result.gcmDevice != null -> PairingEvent.StartDeviceSetupForGcmDevice(result.gcmDevice)
                state.deviceModel.pairingStrategy == PairingStrategy.PairInGarminConnect ->
                    PairingEvent.SearchForNewDevicesPairedInGcm(state.initialGcmDevices, state.deviceModel, state.profileId)
                else -> PairingEvent.SearchForAvailableBluetoothDevices(state.deviceModel)
            }
            is DeviceSetupEvent.DeviceConnectionComplete ->
                PairingEvent.CheckForDeviceSpecificSettings(result.deviceInfoDTO, state.deviceModel)
            is DeviceSetupEvent.DeviceSpecificSettingsComplete -> PairingEvent.StartDeviceNaming(result.deviceInfoDTO)
            is DeviceSetupEvent.DeviceNamingComplete ->
                if (result.deviceModel.pairingInstructions == PairingInstructions.ALPHA_LTE) {
                    PairingEvent.FetchSubscriptionInfo(result.deviceInfoDTO)
                } else {
                    PairingEvent.CompleteDeviceSetup(result.deviceInfoDTO)
                }
            is DeviceSetupEvent.SubscriptionInfoFetched -> PairingEvent.CompleteDeviceSetup(result.deviceInfoDTO)
            else -> null
        }

    /** The devices that the Connect app shares and this app doesn't hold yet. */
    private fun gcmDevices(): List<ConnectedDeviceInfo> = deviceManager.getDevicesByType(GarminDeviceType.NONE)

    /** The registered device's entry among the Connect app's devices. */
    fun createDeviceLookupFor(start: PairingEvent.SearchForGcmPairedDevices): Observable<DeviceSetupEvent> =
        Observable.fromCallable {
            DeviceSetupEvent.SearchForGcmDeviceResult(gcmDevices().firstOrNull { it.unitId == start.deviceModel.deviceUnitId })
        }

    /** Waits until a device that wasn't there at the start shows up in the Connect app. */
    fun resolveDeviceCandidateFor(start: PairingEvent.SearchForNewDevicesPairedInGcm): Observable<DeviceSetupEvent> =
        Observable.interval(0, GCM_POLL_SECONDS, TimeUnit.SECONDS, scheduler)
            .map { gcmDevices().filter { device -> start.initialList.none { it.unitId == device.unitId } } }
            .filter { it.isNotEmpty() }
            .firstElement()
            .map<DeviceSetupEvent> { DeviceSetupEvent.SearchForGcmDeviceResult(it.first()) }
            .toObservable()
            .takeUntil(cancelSubject.filter(SetupGcmDeviceCancelCheck::isCancelDeviceSetup))

    /** A device of the Connect app that is already paired with the phone. */
    fun createPairingSourceFor(event: PairingEvent.UnspecifiedEvent): io.reactivex.Single<DeviceSetupEvent> =
        io.reactivex.Single.fromCallable {
            DeviceSetupEvent.SearchForGcmDeviceResult(gcmDevices().firstOrNull { deviceManager.isPaired(it.address) })
        }

    /** Connects the Connect app's device and waits for its device info. */
    fun setupGcmDeviceFor(start: PairingEvent.StartDeviceSetupForGcmDevice): Observable<DeviceSetupEvent> {
        val matching = IsMatchingDevice(start)
        return awaitConnection(start.gcmDevice.unitId) { matching.isMatchingDevice(it) }
            .takeUntil(cancelSubject.filter(SetupGcmDeviceCancelCheck::isCancelDeviceSetup))
    }

    /** Connects a device that is already paired with the phone and waits for its device info. */
    fun setupAlreadyPairedDeviceFor(start: PairingEvent.StartDeviceSetupForPairedDevice): Observable<DeviceSetupEvent> {
        val unitId = start.deviceProfile.unitId
        return awaitConnection(UnitId.unitIdFromLong(unitId)) {
            (it as? ConnectionState.Connected)?.deviceInfoDTO?.unitId == unitId
        }.takeUntil(cancelSubject.filter(SetupGcmDeviceCancelCheck::isCancelDeviceSetup))
    }

    @Suppress("UNCHECKED_CAST")
    private fun awaitConnection(unitId: UnitId, matches: (ConnectionState) -> Boolean): Observable<DeviceSetupEvent> =
        (deviceManager.connectionEvents as Flow<Any>).asObservable()
            .ofType(DeviceConnectionEvent.Connected::class.java)
            .map<ConnectionState> { ConnectionState.Connected(it.device) }
            .filter { matches(it) }
            .map<DeviceSetupEvent> { DeviceSetupEvent.DeviceConnectionComplete(ExtractDeviceInfo.extractDeviceInfo(it)!!) }
            .mergeWith(rxCompletable { deviceManager.connectDevice(unitId) })
            .firstElement()
            .toObservable()
            .timeout(CONNECTION_TIMEOUT_SECONDS, TimeUnit.SECONDS, scheduler)
            .onErrorResumeNext(SetupAlreadyPairedDeviceTimeout::mapTimeoutToFailure)

    /**
     * Scans for Bluetooth devices until a device is chosen or the scan is cancelled: each device
     * that discovery finds ([DeviceDiscoveryCallback]) joins the found set by address, and the set
     * is split into BLE and classic devices ([PartitionScannedDevicesFunction]).
     */
    fun searchForAvailableBluetoothDevicesFor(start: PairingEvent.SearchForAvailableBluetoothDevices): Observable<DeviceSetupEvent> =
        Observable.create<PairingDevice> { emitter ->
            discoveryManager.startDiscovery(DiscoveryCriteria(), DeviceDiscoveryCallback(this, emitter))
            emitter.setCancellable { discoveryManager.stopDiscovery() }
        }
            .scan(LinkedHashMap<String, PairingDevice>()) { found, device -> LinkedHashMap(found).apply { put(addressOf(device), device) } }
            .map { PartitionScannedDevicesFunction(it.values.toList()) }
            .distinctUntilChanged(DeviceListsEqualityCheck)
            .map<DeviceSetupEvent>(PassThroughDevicesFunction)
            .takeUntil(cancelSubject.filter(CancelBluetoothScanPredicate))

    private fun addressOf(device: PairingDevice): String = when (device) {
        is PairingDevice.BluetoothLe -> device.device.macAddress
        is PairingDevice.BluetoothClassic -> device.device.address
    }

    /**
     * The model name of a product number, as the discovery scanner records it for each scanned
     * device ([ModelNameFunction]): the pairing adapter's name for it, else the number itself.
     */
    fun getModelName(productNumber: String): String = DiscoveredDeviceMapper.resolveProductName(productNumber)

    /** A BLE scan result as a discovered device (the discovery scanner's parser), null if not one. */
    fun parseScanResult(result: ScanResult): DiscoveredDeviceInfo? =
        DiscoveredDevice.fromScanResult(result, ModelNameFunction(this))

    /**
     * A discovered device as this app lists it; a device without a signal strength was found
     * among the bonded ones (a probed device's details are copied without one).
     */
    fun toExploreDiscoveredDevice(deviceInfo: DiscoveredDeviceInfo): ExploreDiscoveredDevice? =
        (deviceInfo as? DiscoveredDevice ?: DiscoveredDevice(deviceInfo, deviceInfo.device)).let {
            ExploreDiscoveredDevice(it, isOsBonded = it.rssi == null, timestamp = it.discoveryTime ?: System.currentTimeMillis())
        }

    /** A discovered device found at [time], as the scan lists it. */
    fun toPeriodicCheckDeviceWithTime(deviceInfo: DiscoveredDeviceInfo, time: Long): PairingDevice? =
        toExploreDiscoveredDevice(deviceInfo)?.let { PairingDevice.BluetoothLe(it, time) }

    /** Pairs the chosen scanned device through a pairing operation. */
    fun setupScannedDeviceFor(start: PairingEvent.StartDeviceSetupForScannedDevice): Observable<DeviceSetupEvent> =
        Observable.create<DeviceSetupEvent> { emitter ->
            val operation = createPairingOperation(PairingCallback(emitter, this), start.expectedPartNumber.toList())
            emitter.setCancellable { operation.cleanup() }
            start.bleDevice?.let { operation.onBleDeviceScanned(it) }
            start.btcDevice?.let { operation.onDeviceFound(it) }
        }.takeUntil(cancelSubject.filter(SetupScannedDeviceCancelCheck::isCancelDeviceSetup))

    /** The registered devices of the customer with that unit id. */
    fun getRegisteredDeviceDataObservable(event: PairingEvent.GetRegisteredDeviceData): Observable<DeviceSetupEvent> =
        registeredDeviceDao.getByCustomerAndUnitMaybe(event.customerId, UnitId.unitIdFromLong(event.unitId))
            .filter(HasDevicesFilter)
            .map(FirstRegisteredDeviceMapper)
            .take(1)

    /** The device's LTE subscription as its registration holds it, null without one. */
    suspend fun fetchLteSubscriptionInfoFor(unitId: UnitId): String? =
        registeredDeviceDao.getByUnitIdSuspend(unitId)?.lteSubscriptionStatus

    companion object {
        const val GCM_POLL_SECONDS = 2L
        const val CONNECTION_TIMEOUT_SECONDS = 60L
    }
}
