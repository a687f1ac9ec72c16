/*
 * Turns device capability reports, connection state, messaging and tracking status, and stored
 * line data into RxJava observables, coroutine flows and one-shot suspend results for the UI. The
 * paired-device lists come from the capability manager's stream or its suspend query, filtered by
 * one capability each. The status stream joins connection, sync state, active lines, live tracking
 * and SOS state into one DeviceFeaturesModel. The two activity paths rebuild an
 * ActivityDetailsModel from a stored line each time that line or the set of navigation lines
 * changes. The class keeps no mutable state: every field is a stream built once, at construction,
 * from the injected collaborators.
 */
package devices

import com.garmin.android.deviceinterface.GdiClientConfiguration
import com.garmin.explore.activeline.database.ActiveLine
import com.garmin.explore.activeline.database.ActiveLineDao
import com.garmin.explore.activeline.database.RealtimePointDao
import com.garmin.explore.database.inreach.messages.tables.CapabilityDao
import com.garmin.explore.database.inreach.messages.tables.CapabilityData
import com.garmin.explore.devicedefs.smart.MessagingCapability
import com.garmin.explore.deviceinteraction.GfdiSupportedCapability
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.features.FeatureTaskScheduler
import com.garmin.explore.deviceinteraction.livetrack.InReachTrackingDelegate
import com.garmin.explore.deviceinteraction.messages.EmergencyMessagingDelegate
import com.garmin.explore.deviceinteraction.messages.observeMessagingStatus
import com.garmin.explore.deviceinteraction.messages.MessagesStatusModel
import com.garmin.explore.deviceinteraction.adapter.ConnectionStatus
import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate
import com.garmin.explore.sync.library.device.ActiveLineDataSource
import devices.messages.MessengerIntegrationService
import geomath.GeoPoint2d
import geomath.GeoPointConverter
import geomath.ParcelableQuantityConverter
import com.garmin.explore.activeline.database.RealtimeTrackingPointEntity
import app.device.UnitId
import device.pairing.ActivitySummary
import ui.collection.CollectionDbToUiConverter
import ui.collection.LibraryObjectModel
import ui.collection.computeBounds
import ui.collection.computeStatistics
import ui.collection.coordinateSystem
import ui.collection.toLibraryLinePoints
import ui.details.activity.ActivityDetailsModel
import ui.gpx.GpxFeature
import location.ExploreLocationManager
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import java.util.Optional
import java.util.UUID

/**
 * Data source providing device feature state observables.
 */
class ExploreDeviceFeaturesDataSource internal constructor(
    private val remoteDeviceManager: ExploreDeviceManager,
    private val activeLinesDao: ActiveLineDao,
    private val trackingPointsDao: RealtimePointDao,
    private val lineDataStore: ActiveLineDataSource,
    private val collectionDbToUiConverter: CollectionDbToUiConverter,
    private val locationManager: ExploreLocationManager,
    private val connectedDeviceJobTable: FeatureTaskScheduler,
    private val inReachTrackingManager: InReachTrackingDelegate,
    private val gfdiSupportedCapabilityManager: GfdiSupportedCapabilityManager,
    private val dbCapabilityDao: CapabilityDao,
    private val messagingManager: EmergencyMessagingDelegate,
    private val gdiClientConfiguration: GdiClientConfiguration,
    private val navigationManager: NavigationDelegate,
    private val gpxFeature: GpxFeature,
    private val messengerIntegrationService: MessengerIntegrationService
) {

    /**
     * Each capability-list emission becomes the unit ids that report INREACH. Duplicates are not
     * removed here, unlike in getPairedMessagingCapableDevices.
     */
    private val pairedMessagingDevicesObservable = gfdiSupportedCapabilityManager.pairedDevicesCapabilitiesStream()
        .map { perDeviceCapabilities ->
            perDeviceCapabilities.mapNotNull {
                if (it.supportedCapabilities.contains(GfdiSupportedCapability.INREACH)) {
                    it.unitId
                } else null
            }
        }

    /**
     * This field calls pairedDevicesCapabilitiesStream separately, so it does not share a
     * subscription with the messaging list. Only units reporting NAVIGATION_SYNC_SUPPORT are kept.
     */
    private val pairedNavigationCapableDevicesObservable =
        gfdiSupportedCapabilityManager.pairedDevicesCapabilitiesStream().map { deviceCapabilities ->
            deviceCapabilities.mapNotNull {
                if (it.supportedCapabilities.contains(GfdiSupportedCapability.NAVIGATION_SYNC_SUPPORT)) {
                    it.unitId
                } else null
            }
        }

    // Errors and a missing stream fall back to an empty device list.
    private val pairedGncsDeviceCapableObservable: Observable<List<UnitId>> =
        gfdiSupportedCapabilityManager.pairedDevicesCapabilitiesStream()?.map { deviceCapabilities ->
            deviceCapabilities.mapNotNull {
                if (it.supportedCapabilities.contains(GfdiSupportedCapability.GNCS)) {
                    it.unitId
                } else null
            }
        }?.doOnError { }
            ?.onErrorReturnItem(emptyList())
            ?: Observable.just(emptyList())

    /**
     * Each map entry becomes one LiveTrackModel, keyed by unit. A list that equals the previous
     * emission is dropped.
     */
    private fun getLiveTrackStatusUpdateObservable(): Observable<List<LiveTrackModel>> {
        return inReachTrackingManager.trackingStateFlow.map { data ->
            data.map { entry ->
                LiveTrackModel(entry.key, entry.value.trackingState)
            }
        }.distinctUntilChanged()
    }

    /**
     * This emits only when the unit's isCheckingMailbox flag flips, not on every messaging status
     * update.
     */
    fun getMailboxCheckObservable(unitId: UnitId): Observable<Boolean> {
        return messagingManager.observeMessagingStatus(unitId).map { it.isCheckingMailbox }.distinctUntilChanged()
    }

    fun getPairedMessagingDevices(): Observable<List<UnitId>> {
        return pairedMessagingDevicesObservable
    }

    fun getPairedNavigationDevices(): Observable<List<UnitId>> {
        return pairedNavigationCapableDevicesObservable
    }

    fun getGncsDevices(): Observable<List<UnitId>> {
        return pairedGncsDeviceCapableObservable
    }

    /**
     * This is a one-shot snapshot that pairs the navigation-capable devices with the unit that
     * leads the current navigation.
     */
    suspend fun getNavigationDevices(): Pair<List<UnitId>, Optional<UnitId>> {
        // The paired list comes from the suspend capability query, not from the cached observable.
        val pairedNavigationDevices = getPairedNavigationCapableDevices()
        // The lead unit becomes an empty Optional when no unit leads a navigation.
        val leadUnit = navigationManager.activeUnits.firstOrNull { navigationManager.getUnitNavigation(it)?.isPrimaryNavigation == true }
        return pairedNavigationDevices to Optional.ofNullable(leadUnit)
    }

    suspend fun getPairedMessagingCapableDevices(): List<UnitId> {
        // If a unit is reported twice, distinct() keeps its first occurrence only.
        return gfdiSupportedCapabilityManager.pairedDevicesCapabilitiesSuspendable().filter {
            it.supportedCapabilities.contains(GfdiSupportedCapability.INREACH)
        }.map { it.unitId }.distinct()
    }

    suspend fun getPairedNavigationCapableDevices(): List<UnitId> {
        return gfdiSupportedCapabilityManager.pairedDevicesCapabilitiesSuspendable().filter {
            it.supportedCapabilities.contains(GfdiSupportedCapability.NAVIGATION_SYNC_SUPPORT)
        }.map { it.unitId }.distinct()
    }

    suspend fun requestCapability(capability: GfdiSupportedCapability): Boolean {
        // The answer comes entirely from the capability manager's suspend check.
        return gfdiSupportedCapabilityManager.pairedDevicesHaveCapabilitySuspend(capability)
    }

    suspend fun getDeviceCapabilities(unitId: UnitId) =
        gfdiSupportedCapabilityManager.deviceCapabilities(unitId)

    suspend fun sendCheckMailBoxRequestForConnectedDevices() {
        val connectedDevices =
            withContext(Dispatchers.IO) {
                // The device list is read on the IO dispatcher, and only units whose status is
                // CONNECTED are kept.
                remoteDeviceManager.getAllDevices().filter { it.connectionStatus == ConnectionStatus.CONNECTED }.map { it.unitId }
            }
        for (deviceUnitId in connectedDevices) {
            // When startTask returns null, that unit is skipped. Otherwise withContext(job) makes
            // the work a child of the returned job, so cancelling that job cancels it. Units are
            // handled one after another, each waiting for the last.
            connectedDeviceJobTable.startTask(deviceUnitId)?.let { job ->
                withContext(job) {
                    // Despite the method's name, the work run for each unit is clearMessages.
                    messagingManager.clearMessages(deviceUnitId)
                }
            }
        }
    }

    suspend fun clearMessages(unitId: UnitId) {
        messagingManager.clearMessages(unitId)
    }

    fun createMessagingStateStream(): Observable<List<SosSessionModel>> {
        // combineLatest emits nothing until connections, capabilities and pending state have each
        // emitted once. After that, a change in any of them rebuilds the whole list.
        return Observable.combineLatest(
            remoteDeviceManager.observeConnectedDevices(),
            dbCapabilityDao.observeAll(),
            messagingManager.getPendingState(),
        ) { connected: Set<UnitId>, capabilities: List<CapabilityData>, messagingModels: Map<UnitId, MessagesStatusModel> ->

            // Only emergency-capable devices that are not integrated with the messenger service
            val visibleDevices = capabilities.mapNotNull { capabilityData ->
                capabilityData.unitId.takeIf {
                    // For example, a unit with EMERGENCY capability that is delegated to the
                    // messenger service is left out.
                    capabilityData.messagingCapabilities.contains(MessagingCapability.EMERGENCY) &&
                            !messengerIntegrationService.isUnitDelegated(it)
                }
            }

            // getValue requires that every visible unit has an entry in the pending-state map; a
            // missing entry throws and ends the stream with an error. A unit absent from the
            // connected set is marked disconnected.
            visibleDevices.map { unitId ->
                SosSessionModel(
                    deviceUnitId = unitId,
                    status = messagingModels.getValue(unitId).emergencySessionStatus,
                    deviceDisconnected = !connected.contains(unitId)
                )
            }
        }
    }

    fun updateCurrentActivityWithDevicePositionsSubscription(): Observable<Unit> {
        // Points are stored only while something subscribes to the returned observable, because
        // the storing happens inside map.
        return locationManager.deviceLocationObservable()
            .filter { it.isPresent }
            .map {
                // Empty optionals were filtered out above, so get() is always called on a present
                // value.
                val (unitId, points) = it.get()
                lineDataStore.addRecordedPoints(unitId, points)
            }
    }

    fun createActivityDetailsStream(lineUuid: UUID): Observable<CurrentActivityLineModel> {
        // The line entity must be non-null: the !! throws and errors the stream otherwise.
        return Observable.combineLatest(
            lineDataStore.getLineEntityModel(lineUuid)
                .map { collectionDbToUiConverter.toLineModel(it!!) },
            lineDataStore.getNavigationLinesObservable().startWith(lineUuid)
        ) { libraryLineModel: LibraryObjectModel.LibraryLineModel, _: UUID ->
            val particleDataPointer = lineDataStore.getLineData(lineUuid)
            val geometry =
                libraryLineModel.toLibraryLinePoints(particleDataPointer)
            val summary =
                libraryLineModel.computeStatistics(
                    particleDataPointer
                )

            // This fallback position is the last point of the stored geometry.
            val location: GeoPoint2d? =
                geometry.segmentedLine.getPositions().lastOrNull()

            val lastTrackingPoint: RealtimeTrackingPointEntity? = trackingPointsDao.getByLineUuid(lineUuid).lastOrNull()

            val lastKnownLocation: GeoPoint2d? = lastTrackingPoint?.run {
                GeoPoint2d(getPositionLat(), getPositionLon())
            }

            val lastKnownBearing = lastTrackingPoint?.getCourse()

            val activityModel = ActivityDetailsModel(
                uuid = lineUuid,
                name = libraryLineModel.name,
                sport = if (libraryLineModel is LibraryObjectModel.LibraryLineModel.Activity) {
                    // Lines that are not Activity get 255 for sport and subSport.
                    libraryLineModel.sport
                } else 255,
                subSport = if (libraryLineModel is LibraryObjectModel.LibraryLineModel.Activity) {
                    libraryLineModel.subSport
                } else 255,
                assetType = (libraryLineModel as? LibraryObjectModel.LibraryLineModel.Activity)?.assetType,
                colorIndex = null,
                length = ParcelableQuantityConverter.toParcelable(summary.length),
                duration = ParcelableQuantityConverter.toParcelable(summary.duration),
                startDate = summary.startDate ?: libraryLineModel.date,
                numPoints = summary.pointCount,
                isPlaybackCapable = false,
                mbr = geometry.computeBounds()
                    ?.run(GeoPointConverter::toParcelableGeoRect),
                coordinateSystem = geometry.coordinateSystem(),
                showExportButton = gpxFeature.presence == GpxFeature.Presence.INSTALLED
            )

            // A tracking point's position is preferred to the geometry's. With no tracking point,
            // location falls back to the geometry's last point, and bearing and speed are null.
            // deviceUnitId keeps its default.
            CurrentActivityLineModel(activityModel, lastKnownLocation ?: location, lastKnownBearing,
                lastKnownSpeed = lastTrackingPoint?.getSpeed())
        }
    }

    fun getStatusStream(): Observable<DeviceFeaturesModel> {
        // Every caller receives the same shared instance.
        return statusStream
    }

    // The latest status is replayed to all subscribers while any are subscribed.
    private val statusStream = Observable.combineLatest(
        remoteDeviceManager.observeConnectedDevices(),
        lineDataStore.getSyncStateObservable().subscribeOn(Schedulers.io()),
        activeLinesDao.observeAllWithTypes().subscribeOn(Schedulers.io()),
        getLiveTrackStatusUpdateObservable(),
        createMessagingStateStream()
    ) { connectedDevices: Set<UnitId>, currentRecordingStatusMap: Map<UnitId, Boolean>, activeLines: List<ActiveLine>,
        liveTrackState: List<LiveTrackModel>, sosSessions: List<SosSessionModel> ->

        val currentRecordings =
            buildCurrentRecordingModels(currentRecordingStatusMap, activeLines, connectedDevices)

        // Only SOS sessions marked deviceDisconnected are passed on as sos.
        val sosSessionsFiltered = sosSessions.filter { it.deviceDisconnected }

        DeviceFeaturesModel(
            currentRecording = currentRecordings,
            liveTrack = liveTrackState,
            sos = sosSessionsFiltered,
            connectedDevices = connectedDevices
        )
    }.replay(1).refCount()

    /**
     * deviceUnitId defaults to UnitId(0u) when a caller does not pass one, as in
     * createActivityDetailsStream. lastKnownSpeed (m/s) is the last tracking point's, which only
     * the stream path reads.
     */
    data class CurrentActivityLineModel(
        val activityModel: ActivityDetailsModel,
        val lastKnownLocation: GeoPoint2d?,
        val lastKnownBearing: Double?,
        val deviceUnitId: UnitId = UnitId(0u),
        val lastKnownSpeed: Double? = null,
    )

    /**
     * The result is an empty Optional when activationStatus is null, and otherwise holds
     * isActive(). Unlike the mailbox stream, repeated values are not suppressed.
     */
    fun getInreachActiveObservable(unitId: UnitId): Observable<Optional<Boolean>> {
        return messagingManager.observeMessagingStatus(unitId).map {
            Optional.ofNullable(it.activationStatus?.let { status -> status.isActive() })
        }
    }

    suspend fun getCurrentActivityStatistics(
        line: ActiveLine,
        device: ActivitySummary
    ): CurrentActivityLineModel? {
        // This suspends until both combined flows have emitted. It returns null only if the flow
        // completes without emitting.
        return getCurrentActivityStatisticsFlow(line, device).firstOrNull()
    }

    private fun getCurrentActivityStatisticsFlow(
        activeLine: ActiveLine,
        device: ActivitySummary
    ): Flow<CurrentActivityLineModel> {
        // Line data is fetched once, when the flow is built, and reused for every entity emission.
        // The Observable path instead re-reads it on each recomputation.
        val particleDataPointer = lineDataStore.getLineData(activeLine.lineUuid)
        // filterNotNull skips null entities instead of failing, unlike the !! in
        // createActivityDetailsStream.
        val statisticsFlow = lineDataStore.getLineEntityModelFlow(activeLine.lineUuid).filterNotNull()
            .map { activityEntity ->
                val libraryLineModel = collectionDbToUiConverter.toLineModel(activityEntity)
                val summary =
                    libraryLineModel.computeStatistics(
                        particleDataPointer
                    )
                val geometry =
                    libraryLineModel.toLibraryLinePoints(particleDataPointer)

                val model = ActivityDetailsModel(
                    uuid = activeLine.lineUuid,
                    name = libraryLineModel.name,
                    sport = activeLine.sport,
                    subSport = activeLine.subSport,
                    assetType = (libraryLineModel as? LibraryObjectModel.LibraryLineModel.Activity)?.assetType,
                    colorIndex = null,
                    length = ParcelableQuantityConverter.toParcelable(summary.length),
                    duration = ParcelableQuantityConverter.toParcelable(summary.duration),
                    startDate = summary.startDate ?: libraryLineModel.date,
                    numPoints = summary.pointCount,
                    isPlaybackCapable = false,
                    mbr = geometry.computeBounds()
                        ?.run(GeoPointConverter::toParcelableGeoRect),
                    coordinateSystem = geometry.coordinateSystem(),
                    showExportButton = gpxFeature.presence == GpxFeature.Presence.INSTALLED
                )
                // Location and bearing stay null, and the unit id comes from the device summary.
                CurrentActivityLineModel(model, null, null, device.unitId)
            }
        // combine waits for a first value from both flows. After that, each navigation-lines
        // change re-emits the latest statistics model, and the navigation value is discarded.
        return lineDataStore.getNavigationLinesFlow().combine(statisticsFlow)
        { _, currentActivityLineModel ->
            currentActivityLineModel
        }
    }

    /**
     * Units must also be connected. For example, with statuses {A: true, B: false, C: true} and
     * connected {A, B}, only A remains after the intersection. A yields a model only if a matching
     * CurrentRecording line exists; find takes the first such line. The output follows the order
     * of the status map's keys.
     */
    private fun buildCurrentRecordingModels(
        currentRecordingStatusMap: Map<UnitId, Boolean>,
        activeLines: List<ActiveLine>,
        connectedDevices: Set<UnitId>
    ): List<CurrentRecordingModel> {
        // Only units whose recording status is true are kept. A unit is then dropped unless it has
        // a CurrentRecording line whose device is a UnitDevice with the same unit id. The
        // cast below holds because only UnitDevice lines pass the filter before find.
        return currentRecordingStatusMap.filterValues { it }
            .keys
            .intersect(connectedDevices)
            .mapNotNull { unitId ->
                activeLines.filter { it.device is ActiveLine.ActiveLineDevice.UnitDevice }.find {
                    (it.device as ActiveLine.ActiveLineDevice.UnitDevice).unitId == unitId
                            && it.type == ActiveLine.Type.CurrentRecording
                }?.let { activeLine ->
                    CurrentRecordingModel(
                        deviceUnitId = unitId.toParcelableUnitId(),
                        sport = activeLine.sport,
                        subSport = activeLine.subSport
                    )
                }
            }
    }
}
