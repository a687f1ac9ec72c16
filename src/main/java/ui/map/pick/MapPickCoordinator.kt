package ui.map.pick

import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.explore.activeline.database.ActiveLine
import com.garmin.explore.activeline.database.ActiveLineDao
import com.garmin.explore.database.inreach.messages.dao.ContactsDao
import com.garmin.explore.database.inreach.messages.dao.MessagesDao
import com.garmin.explore.database.inreach.messages.dao.getMessagesByUuids
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.mapengine.AnnotationIdRegistry
import com.garmin.mapengine.ElevationService
import com.garmin.mapengine.MapAnnotationAtlasSymbol
import com.garmin.mapengine.MapAnnotationController
import com.garmin.mapengine.MapEngine
import com.garmin.mapengine.MapEngineMapThread
import app.device.UnitId
import app.device.unitIdFromInt
import devices.ExploreDeviceFeaturesDataSource
import devices.messages.MessengerIntegrationService
import app.coordinates.CoordinateFormatter
import app.coordinates.ElevationFormatter
import geomath.GeoRect2
import geomath.containsPoint
import geomath.fromOrigin
import geomath.ScreenPoint
import geomath.toGeoDatum
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle
import rf.Distance
import app.settings2.UnitPreferences
import app.tracking.TrackedDeviceDao
import ui.collection.collectionitems.CollectionItemModel
import ui.collection.collectionitems.CollectionItemModelFactory
import ui.map.MapPickInReachTrackPointIndex
import ui.map.MapPickMessageIndex
import ui.map.MapPickWaypointIndex
import util.NaturalOrderComparator
import util.ZipFunctions
import java.util.Optional

/**
 * Turns each pick request in the pick store into a MapPickInfo and writes it back to the same
 * store as a PickResult. For each request it gathers everything near the picked point: grouped map
 * places, waypoints, tracked-device track points, messages, collection lines, active lines,
 * tracked devices, elevation, unit settings and device names.
 */
class MapPickCoordinator(
    private val map: MapEngineMapThread,
    private val mapEngine: MapEngine,
    private val mapPickHolder: MapPickStore,
    private val mapPickWaypointIndex: MapPickWaypointIndex,
    private val mapPickInReachTrackPointIndex: MapPickInReachTrackPointIndex,
    private val mapPickMessageIndex: MapPickMessageIndex,
    private val elevationLookup: ElevationService,
    private val collectionItemModelFromDb: CollectionItemModelFactory,
    private val unitsSettingsRepository: UnitPreferences,
    private val coordinateFormatter: CoordinateFormatter,
    private val mapLineIdGenerator: AnnotationIdRegistry,
    private val mapActiveLineIdGenerator: AnnotationIdRegistry,
    private val collectionDao: CollectionLineStore,
    private val activeLineDao: ActiveLineDao,
    private val elevationFormatter: ElevationFormatter,
    private val registeredDeviceDao: RegisteredDeviceDao,
    private val messagesDao: MessagesDao,
    private val contactsDao: ContactsDao,
    private val trackedDeviceDao: TrackedDeviceDao,
    private val mapAnnotationController: MapAnnotationController,
    private val featuresDataSource: ExploreDeviceFeaturesDataSource,
    private val messengerIntegrationService: MessengerIntegrationService,
) {

    /**
     * Resets the store only while a request is still pending, so a PickResult already written for
     * the user stays in place after the subscriber leaves.
     */
    private fun clearPickOnDispose() {
        val current = mapPickHolder.state
        if (current is MapPickEvent.PickRequest) {
            mapPickHolder.setState(MapPickEvent.Empty)
        }
    }

    /**
     * Map annotation ids inside the rectangle are turned into active-line uuids through
     * mapActiveLineIdGenerator and then read from the database. When the map returns null, the
     * result is an empty list rather than an error.
     */
    private fun loadActiveLines(geoRect: GeoRect2): Single<List<ActiveLine>> =
        (map.loadAnnotations(geoRect)?.map { map ->
            mapActiveLineIdGenerator.findUuids(map)
        }?.flatMap { uuids ->
            Single.fromCallable { activeLineDao.getAllByUuids(uuids) }
        } ?: Single.just(emptyList()))

    /**
     * Uses the same id-to-uuid path as loadActiveLines, but with the line registry and the
     * suspending collection store. The lines are turned into item models and sorted with
     * NaturalOrderComparator, with a null name compared as an empty string.
     */
    private fun loadLines(geoRect: GeoRect2): Single<List<CollectionItemModel>> =
        (map.loadLines(geoRect)?.map { map ->
            mapLineIdGenerator.findUuids(map)
        }?.flatMap { uuids ->
            rxSingle { collectionDao.getLinesByUuid(uuids) }
        }?.map { lines ->
            lines.map { line ->
                collectionItemModelFromDb.createModel(line)
            }.sortedWith { lhs, rhs -> NaturalOrderComparator.compare(lhs.name ?: "", rhs.name ?: "") }
        } ?: Single.just(emptyList()))

    /**
     * Uuids of the message points in the rectangle are passed to the DAO, so messages come back in
     * whatever order the DAO returns them.
     */
    private fun loadMessagePoints(geoRect: GeoRect2) =
        mapPickMessageIndex.pointsInRectSingle(geoRect).flatMap { index ->
            messagesDao.getMessagesByUuids(index.map { it.uuid })
        }

    /**
     * Track points go out exactly as the index returns them, with no database lookup or sorting.
     */
    private fun loadTrackPoints(geoRect: GeoRect2) =
        mapPickInReachTrackPointIndex.pointsInRectSingle(geoRect)

    /**
     * Waypoints found by the spatial index become item models and are sorted by name in the same
     * way as lines.
     */
    private fun loadWaypoints(geoRect: GeoRect2): Single<List<CollectionItemModel>> =
        mapPickWaypointIndex.waypointsInRectSingle(geoRect)
            .map { waypoints ->
                waypoints.map { waypoint ->
                    collectionItemModelFromDb.createModel(waypoint)
                }.sortedWith { lhs, rhs -> NaturalOrderComparator.compare(lhs.name.orEmpty(), rhs.name.orEmpty())
                }
            }

    /**
     * Ids of map labels in the rectangle are read as unit ids, and each tracked device found for
     * them is paired with its unit id. observeOn(io) moves the DAO work off the thread that
     * emitted the labels, and a null label result gives an empty list.
     */
    private fun loadTrackedDeviceAssets(geoRect: GeoRect2): Single<List<MapPickAssetSummary>> =
        (map.loadLabels(geoRect)?.observeOn(Schedulers.io())?.flatMap { ids ->
            val unitIds = ids.map { UnitId.unitIdFromInt(it.toInt())}

            rxSingle { trackedDeviceDao.findForUnitIds(unitIds).map { MapPickAssetSummary(it, it.unitId) } }
        } ?: Single.just(emptyList()))

    // True when the picked screen point lies on the user's position arrow.
    private fun isWithinPickArea(pickRequest: MapPickRequest): Boolean {
        // Without a known user position, the check below is skipped and the pick never counts as
        // hitting the arrow.
        val geoPoint = mapAnnotationController.activeUserPosition
        // Only this symbol's width and height are used, as the size of the hit box.
        val findGeoLine =
            map.findGeoLine(MapAnnotationAtlasSymbol.MAP_POSITION_ARROW_ACTIVE.symbolId)
        if (geoPoint != null) {
            val mapViewPoint = pickRequest.mapProjection.toScreenPoint(geoPoint)
            // The box is centred on the arrow's screen position. For example, an arrow at (100,
            // 200) with size 30×20 gives origin (85, 190), so it spans x 85 to 115 and y 190 to
            // 210.
            val rect = fromOrigin(
                ScreenPoint(
                    x = mapViewPoint.x - findGeoLine.width / 2,
                    y = mapViewPoint.y - findGeoLine.height / 2,
                ), findGeoLine.width, findGeoLine.height
            )
            // The tested point is the pick's screen centre, not its geographic rectangle.
            return rect.containsPoint(pickRequest.screenCenter)
        }
        return false
    }

    /**
     * Emits the current recording of a unit device only when the pick hits the position arrow, so
     * it can be picked even when its line is not in the rectangle.
     */
    private fun emitCurrentRecording(pickRequest: MapPickRequest, emitter: SingleEmitter<List<ActiveLine>>) {
        // Once the subscriber has disposed, nothing is emitted.
        if (emitter.isDisposed) return

        // Reads the database synchronously, which is why buildPickInfo subscribes to this source
        // on the io scheduler. If several rows match, the first one is used.
        val currentRecording = activeLineDao.getAll().find {
            it.type == ActiveLine.Type.CurrentRecording && it.device is ActiveLine.ActiveLineDevice.UnitDevice
        }
        // Exactly one value is emitted: a single-element list or an empty list.
        emitter.onSuccess(
            if (currentRecording != null
                && isWithinPickArea(pickRequest)
            ) {
                listOf(currentRecording)
            } else {
                emptyList()
            })
    }

    /**
     * Single.create defers the database read until subscription, so it runs on the scheduler
     * chosen by subscribeOn.
     */
    private fun createPickEmitter(pickRequest: MapPickRequest): Single<List<ActiveLine>> =
        Single.create { emitter ->
            emitCurrentRecording(pickRequest, emitter)
        }

    /**
     * Starts thirteen sources for one request and passes their results, in argument order, to the
     * lambda below. firstOrError takes the unit settings current at that moment as a single value.
     */
    private fun buildPickInfo(pickRequest: MapPickRequest): Single<MapPickInfo> =
        ZipFunctions.zip(
            mapEngine.placeInGroupings(
                pickRequest.screenCenter,
                PICK_RADIUS,
                pickRequest.mapProjection
            ),

            loadWaypoints(pickRequest.geoRect),
            loadTrackPoints(pickRequest.geoRect),
            loadMessagePoints(pickRequest.geoRect),
            elevationLookup.elevationAtPointAsync(pickRequest.geoCenter),
            unitsSettingsRepository.unitSettingsObservable.firstOrError(),
            loadLines(pickRequest.geoRect),
            loadActiveLines(pickRequest.geoRect),
            createPickEmitter(pickRequest).subscribeOn(Schedulers.io()),
            registeredDeviceDao.getAllRegisteredDevicesSingle().map { devices ->
                devices.associateTo(mutableMapOf()) { it.unitId to it.productName }
            },
            contactsDao.observeContactPartitions(),
            loadTrackedDeviceAssets(pickRequest.geoRect),
            rxSingle(Dispatchers.IO) {
                // The result is used as a pair: first holds the unit ids of navigation devices,
                // and second holds the optionally selected one.
                featuresDataSource.getNavigationDevices()
            },
        ) { pickResult, waypoints, trackPoints, messages, elevation, unitsSettings,
            lines, activeLines, myReining, namesByUnit, contacts, assets, navDevices ->
            val nonNullLines: Optional<Distance> = elevation
            // An absent elevation gives null both for the raw value and for its formatted text.
            // The formatted text uses the user's distance system, and the coordinate uses the
            // user's format and datum.
            MapPickInfo(
                pickRequest,
                pickResult,
                waypoints,
                trackPoints,
                lines,
                (activeLines.filter {
                    // Current recordings in the rectangle are merged with the one found by the
                    // arrow hit, and distinctBy keeps one line per unit when both sources hold it.
                    // The cast holds because both sources admit only UnitDevice lines.
                    it.device is ActiveLine.ActiveLineDevice.UnitDevice && it.type == ActiveLine.Type.CurrentRecording
                }
                        + myReining).distinctBy { (it.device as ActiveLine.ActiveLineDevice.UnitDevice).unitId },
                // Lines of navigation devices are only shown for the selected navigation device.
                activeLines.filter {
                    // For example, with navigation devices {A, B} and B selected, lines of A are
                    // dropped while lines of B and of a non-navigation unit C are kept. When
                    // nothing is selected, all active unit-device lines are kept.
                    it.type.isActive() && it.device is ActiveLine.ActiveLineDevice.UnitDevice
                }.filter {
                    (it.device as ActiveLine.ActiveLineDevice.UnitDevice).unitId !in navDevices.first
                            || navDevices.second.orElse(null) == null
                            || (it.device as ActiveLine.ActiveLineDevice.UnitDevice).unitId in navDevices.first
                            && (it.device as ActiveLine.ActiveLineDevice.UnitDevice).unitId == navDevices.second.orElse(null)
                },
                namesByUnit,
                elevation.orElse(null),
                nonNullLines.map { distance: Distance ->
                    elevationFormatter.formatDistance(distance.meters, unitsSettings.distanceSystem)
                }.orElse(null),
                coordinateFormatter.formatCoordinate(
                    pickRequest.geoCenter, unitsSettings.coordinateFormat, unitsSettings.datum.toGeoDatum()
                ),
                messages,
                contacts,
                assets,
                navDevices.first.any(),
                messengerIntegrationService.getIsDeviceRetrieverIdle()
            )
        }

    /**
     * Only PickRequest events start work, so the PickResult written in doOnNext does not trigger
     * another build. Each request is processed on the io scheduler, and disposing the stream
     * clears a request that is still pending.
     */
    fun getMapPickObservable(): Observable<MapPickInfo> =
        mapPickHolder.states.filter { it is MapPickEvent.PickRequest }
            .observeOn(Schedulers.io())
            .flatMapSingle { buildPickInfo((it as MapPickEvent.PickRequest).request) }
            .doOnDispose { clearPickOnDispose() }
            .doOnNext { info ->
                mapPickHolder.setState(MapPickEvent.PickResult(info))
            }

    private companion object {
        /** The pick radius in points, as the map's other picks (reverse geocoding) use it. */
        const val PICK_RADIUS = 15
    }
}
