package devices

import com.garmin.android.deviceinterface.GdiClientConfiguration
import com.garmin.explore.activeline.database.ActiveLine
import com.garmin.explore.activeline.database.ActiveLineDao
import com.garmin.explore.activeline.database.RealtimePointDao
import com.garmin.explore.database.inreach.messages.tables.CapabilityDao
import com.garmin.explore.devicedefs.smart.ActivationStatus
import com.garmin.explore.devicedefs.smart.MessagingCapability
import com.garmin.explore.deviceinteraction.GfdiSupportedCapability
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager
import com.garmin.explore.deviceinteraction.adapter.DeviceManager2
import com.garmin.explore.deviceinteraction.features.FeatureTaskScheduler
import com.garmin.explore.deviceinteraction.livetrack.InReachTrackingDelegate
import com.garmin.explore.deviceinteraction.messages.EmergencyMessagingDelegate
import com.garmin.explore.deviceinteraction.messages.observeMessagingStatus
import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate
import com.garmin.explore.sync.library.device.ActiveLineDataSource
import devices.messages.MessengerIntegrationService
import geomath.GeoPoint2d
import geomath.GeoPointConverter
import geomath.ParcelableQuantityConverter
import app.device.UnitId
import device.pairing.Device
import ui.collection.CollectionDbToUiConverter
import ui.collection.LibraryObjectModel
import ui.collection.LibraryLineUtils
import ui.details.activity.ActivityDetailsModel
import ui.gpx.GpxFeature
import location.ExploreLocationManager
import sf.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.G
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.z
import java.util.Optional
import java.util.UUID

/**
 * Data source providing device feature state observables.
 */
class ExploreDeviceFeaturesDataSource(
    private val remoteDeviceManager: DeviceManager2,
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
     * Each of these observables maps the capability stream separately. A device appears only when
     * its capability set contains the required capability, and devices keep the order the stream
     * gives them.
     */
    private val pairedMessagingDevicesObservable = gfdiSupportedCapabilityManager.pairedDevicesCapabilitiesStream()
        .map { perDeviceCapabilities ->
            perDeviceCapabilities.mapNotNull {
                if (it.capabilities.contains(GfdiSupportedCapability.INREACH)) {
                    it.unitId
                } else null
            }
        }

    private val pairedNavigationCapableDevicesObservable =
        gfdiSupportedCapabilityManager.pairedDevicesCapabilitiesStream().map { deviceCapabilities ->
            deviceCapabilities.mapNotNull {
                if (it.capabilities.contains(GfdiSupportedCapability.NAVIGATION_SYNC_SUPPORT)) {
                    it.unitId
                } else null
            }
        }

    // Errors and a missing stream fall back to an empty device list.
    private val pairedGncsDeviceCapableObservable: Observable<List<UnitId>> =
        gfdiSupportedCapabilityManager.pairedDevicesCapabilitiesStream()?.map { deviceCapabilities ->
            deviceCapabilities.mapNotNull {
                if (it.capabilities.contains(GfdiSupportedCapability.GNCS)) {
                    it.unitId
                } else null
            }
        }?.doOnError { }
            ?.K0(emptyList())
            ?: Observable.just(emptyList())

    private fun getLiveTrackStatusUpdateObservable(): Observable<List<LiveTrackStateModel>> {
        // Each map entry becomes one model per unit. Consecutive equal lists are suppressed so
        // subscribers see only real changes.
        return inReachTrackingManager.observeTrackingStates().map { data ->
            data.map { entry ->
                LiveTrackStateModel(entry.key, entry.value.trackingStatus)
            }
        }.distinctUntilChanged()
    }

    fun getMailboxCheckObservable(unitId: UnitId): Observable<Boolean> {
        // This emits only when the checking-mailbox flag changes, not on every status update.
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
     * This is a one-shot snapshot that pairs the navigation-capable devices with the current
     * activation status.
     */
    suspend fun getNavigationDevices(): Pair<List<UnitId>, Optional<ActivationStatus>> {
        val pairedNavigationDevices = getPairedNavigationCapableDevices()
        // The activation status becomes an empty Optional when the navigation manager returns
        // null.
        return pairedNavigationDevices to Optional.ofNullable(navigationManager.getActivationStatus())
    }

    suspend fun getPairedMessagingCapableDevices(): List<UnitId> {
        return gfdiSupportedCapabilityManager.pairedDevicesCapabilitiesSuspendable().filter {
            it.capabilities.contains(GfdiSupportedCapability.INREACH)
        }.map { it.unitId }.k0()
    }

    suspend fun getPairedNavigationCapableDevices(): List<UnitId> {
        return gfdiSupportedCapabilityManager.pairedDevicesCapabilitiesSuspendable().filter {
            it.capabilities.contains(GfdiSupportedCapability.NAVIGATION_SYNC_SUPPORT)
        }.map { it.unitId }.k0()
    }

    suspend fun requestCapability(capability: GfdiSupportedCapability): Boolean {
        return gfdiSupportedCapabilityManager.pairedDevicesHaveCapabilitySuspend(capability)
    }

    suspend fun getDeviceCapabilities(unitId: UnitId) =
        gfdiSupportedCapabilityManager.deviceCapabilities(unitId)

    suspend fun sendCheckMailBoxRequestForConnectedDevices() {
        val connectedDevices =
            withContext(Dispatchers.b()) { remoteDeviceManager.getConnectedDevices() }
        for (deviceUnitId in connectedDevices) {
            // The mailbox request runs as a child of the device's own job, so cancelling that job
            // cancels the request. Connected devices with no job get no request.
            connectedDeviceJobTable.getJob(deviceUnitId)?.let { job ->
                withContext(job) {
                    messagingManager.requestMailboxCheck(deviceUnitId)
                }
            }
        }
    }

    suspend fun clearMessages(unitId: UnitId) {
        messagingManager.requestMailboxCheck(unitId)
    }

    private fun createMessagingStateStream(): Observable<List<SosSessionModel>> {
        return Observable.combineLatest(
            remoteDeviceManager.observeConnectedDevices(),
            dbCapabilityDao.observeCapabilities(),
            messagingManager.observeMessagingModels(),
        ) { connected, capabilities, messagingModels ->

            // Only emergency-capable devices that are not integrated with the messenger service
            val visibleDevices = capabilities.mapNotNull { capabilityData ->
                capabilityData.unitId.takeIf {
                    capabilityData.messagingCapabilities.contains(MessagingCapability.EMERGENCY) &&
                            !messengerIntegrationService.isIntegrated(it)
                }
            }

            visibleDevices.map { unitId ->
                SosSessionModel(
                    unitId = unitId,
                    statusModel = messagingModels.getValue(unitId).statusModel,
                    isDeviceDisconnected = !connected.contains(unitId)
                )
            }
        }
    }

    /**
     * Callers must subscribe for device positions to reach the line store at all.
     */
    fun updateCurrentActivityWithDevicePositionsSubscription(): Observable<Unit> {
        return locationManager.observeDevicePositions()
            .X { it.isPresent }
            .map {
                val (unitId, points) = it.get()
                // The position write is a side effect of map, so it happens only while this
                // observable is subscribed. It runs once per emitted update, and each emission
                // carries Unit.
                lineDataStore.updateDevicePositions(unitId, points)
            }
    }

    fun createActivityDetailsStream(lineUuid: UUID): Observable<CurrentActivityLineModel> {
        return Observable.combineLatest(
            lineDataStore.observeLine(lineUuid)
                .v(collectionDbToUiConverter.libraryLineModelMapper()),
            lineDataStore.observeCurrentLineUuid().d1(lineUuid)
        ) { libraryLineModel: LibraryObjectModel.LibraryLineModel, _: UUID ->
            val particleDataPointer = lineDataStore.getLineData(lineUuid)
            val geometry =
                LibraryLineUtils.getLinePoints(libraryLineModel, particleDataPointer)
            val summary =
                LibraryLineUtils.getLineSummary(
                    libraryLineModel,
                    particleDataPointer
                )

            val location: GeoPoint2d? =
                geometry.track.points.F0()

            val lastTrackingPoint = trackingPointsDao.getPoints(lineUuid).F0()

            // This is null when the line has no tracking points, and the bearing below is then
            // null too.
            val lastKnownLocation: GeoPoint2d? = lastTrackingPoint?.run {
                GeoPoint2d(latitude, longitude)
            }

            val lastKnownBearing = lastTrackingPoint?.bearing

            val activityModel = ActivityDetailsModel(
                activeLineUuid = lineUuid,
                name = libraryLineModel.name,
                sportType = if (libraryLineModel is LibraryObjectModel.LibraryLineModel.Activity) {
                    // Only Activity lines carry their own sport and sub-sport. Every other line
                    // type gets 255 for both.
                    libraryLineModel.sportType
                } else 255,
                subSportType = if (libraryLineModel is LibraryObjectModel.LibraryLineModel.Activity) {
                    libraryLineModel.subSportType
                } else 255,
                description = null,
                activityType = libraryLineModel.activityType.typeId,
                distance = summary.distance
                    .run(
                        ParcelableQuantityConverter::toParcelable
                    ),
                movingTime = summary.movingTime.run(ParcelableQuantityConverter::toParcelable),
                startTime = summary.startTime ?: libraryLineModel.date,
                pointCount = summary.pointCount,
                isEditable = false,
                backgroundLocation = LibraryLineUtils.getBounds(geometry)
                    ?.run(GeoPointConverter::toParcelableGeoRect),
                coordinateSystem = LibraryLineUtils.getCoordinateSystem(geometry),
                gpxFeatureInstalled = gpxFeature.presence == GpxFeature.Presence.INSTALLED
            )

            // A recorded tracking point's position takes precedence over the track geometry. The
            // geometry point is used only when there is no tracking point.
            CurrentActivityLineModel(activityModel, lastKnownLocation ?: location, lastKnownBearing)
        }
    }

    fun getStatusStream(): Observable<DeviceFeaturesModel> {
        return statusStream
    }

    // The latest status is replayed to all subscribers while any are subscribed.
    private val statusStream = Observable.p(
        remoteDeviceManager.observeConnectedDevices(),
        lineDataStore.observeRecordingStatuses().j1(gg.a_2.c()),
        activeLinesDao.observeActiveLines().j1(gg.a_2.c()),
        getLiveTrackStatusUpdateObservable(),
        createMessagingStateStream()
    ) { connectedDevices, currentRecordingStatusMap, activeLines, liveTrackState, sosSessions ->

        val currentRecordings =
            buildCurrentRecordingModels(currentRecordingStatusMap, activeLines, connectedDevices)

        // Only sessions of disconnected devices are reported here. Sessions of connected devices
        // are dropped even when they are emergency-capable.
        val sosSessionsFiltered = sosSessions.filter { it.isDeviceDisconnected }

        DeviceFeaturesModel(
            currentRecording = currentRecordings,
            liveTrackState = liveTrackState,
            disconnectedDeviceSessions = sosSessionsFiltered,
            connectedDevices = connectedDevices
        )
    }.replay(1).refCount()

    /**
     * deviceUnitId defaults to UnitId(0u) when a caller does not pass one, as in
     * createActivityDetailsStream.
     */
    data class CurrentActivityLineModel(
        val activityModel: ActivityDetailsModel,
        val lastKnownLocation: GeoPoint2d?,
        val lastKnownBearing: Double?,
        val deviceUnitId: UnitId = UnitId(0u),
    )

    fun getInreachActiveObservable(unitId: UnitId): Observable<Optional<Boolean>> {
        return messagingManager.observeMessagingStatus(unitId).map {
            // This is empty while the activation status is unknown (null), and otherwise holds
            // isActive.
            Optional.ofNullable(it.activationStatus?.let { status -> status.isActive() })
        }
    }

    suspend fun getCurrentActivityStatistics(
        line: ActiveLine,
        device: Device
    ): CurrentActivityLineModel? {
        return getCurrentActivityStatisticsFlow(line, device).z()
    }

    private fun getCurrentActivityStatisticsFlow(
        activeLine: ActiveLine,
        device: Device
    ): Flow<CurrentActivityLineModel> {
        // The line data is read once, when the flow is built, and reused for every activity
        // emission. The stream version re-reads it on each combined emission instead.
        val particleDataPointer = lineDataStore.getLineData(activeLine.uuid)
        val statisticsFlow = lineDataStore.activityFlow(activeLine.uuid)
            .map { activityEntity ->
                val libraryLineModel = collectionDbToUiConverter.toLibraryLineModel(activityEntity)
                val summary =
                    LibraryLineUtils.getLineSummary(
                        libraryLineModel,
                        particleDataPointer
                    )
                val geometry =
                    LibraryLineUtils.getLinePoints(libraryLineModel, particleDataPointer)

                val model = ActivityDetailsModel(
                    activeLineUuid = activeLine.uuid,
                    name = libraryLineModel.name,
                    sportType = activeLine.sport,
                    subSportType = activeLine.subSport,
                    description = null,
                    activityType = libraryLineModel.activityType.typeId,
                    distance = summary.distance
                        .run(
                            ParcelableQuantityConverter::toParcelable
                        ),
                    movingTime = summary.movingTime.run(ParcelableQuantityConverter::toParcelable),
                    startTime = summary.startTime ?: libraryLineModel.date,
                    pointCount = summary.pointCount,
                    isEditable = false,
                    backgroundLocation = LibraryLineUtils.getBounds(geometry)
                        ?.run(GeoPointConverter::toParcelableGeoRect),
                    coordinateSystem = LibraryLineUtils.getCoordinateSystem(geometry),
                    gpxFeatureInstalled = gpxFeature.presence == GpxFeature.Presence.INSTALLED
                )
                // This path never sets a location or bearing, but it does set the device's unit
                // id. The stream path does the reverse and leaves the default unit id.
                CurrentActivityLineModel(model, null, null, device.unitID)
            }
        // The current line UUID value is discarded. Every emission is the latest statistics model.
        return lineDataStore.currentLineUuidFlow().G(statisticsFlow)
        { _, currentActivityLineModel ->
            currentActivityLineModel
        }
    }

    private fun buildCurrentRecordingModels(
        currentRecordingStatusMap: Map<UnitId, Boolean>,
        activeLines: List<ActiveLine>,
        connectedDevices: Set<UnitId>
    ): List<CurrentRecordingModel> {
        // Only units whose recording status is true are kept. A unit is then dropped unless it has
        // a CurrentRecording line whose device is ExploreCompatible with the same unit id. The
        // cast below holds because only ExploreCompatible lines pass the filter before find.
        return currentRecordingStatusMap.filterValues { it }
            .keys
            .x0(connectedDevices)
            .mapNotNull { unitId ->
                activeLines.filter { it.device is ActiveLine.Device.ExploreCompatible }.find {
                    (it.device as ActiveLine.Device.ExploreCompatible).unitId == unitId
                            && it.type == ActiveLine.Type.CurrentRecording
                }?.let { activeLine ->
                    CurrentRecordingModel(
                        unitId = unitId.toModelUnitId(),
                        sportType = activeLine.sport,
                        subSportType = activeLine.subSport
                    )
                }
            }
    }
}
