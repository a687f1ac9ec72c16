/*
 * Turns one saved waypoint into display-ready state for a details screen, and keeps small pieces
 * of map view state beside it. loadWaypointDetails combines six streams: the stored waypoint, the
 * collections that hold it, whether any navigation-capable device is listed, the install flag, the
 * hide-coordinates preference and the map snapshots. It rebuilds a whole WaypointDetailsUiState
 * from them and publishes it through getState and getWaypointCenter. The screen pushes zoom,
 * loading, centering and install presence in through the setters, and click events pass through
 * emitClick to collectors of getClickEvents.
 */
package ui.compose.saved.waypoint

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.Symbol
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.mapengine.ElevationService
import app.library.entity.CollectionOverviewWithEditDate
import app.library.entity.WaypointEntity
import app.coordinates.CoordinateFormatter
import app.coordinates.DistanceFormatter
import app.coordinates.ElevationFormatter
import app.coordinates.DisplayUnits
import geolocation.GeolocationPreferences
import geomath.CompassHeading
import geomath.CompassReference
import geomath.GeoPoint2d
import geomath.bearingBetween
import geomath.toGeoDatum
import app.display.getSymbolIcon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx2.asFlow
import location.ExploreLocationManager
import rf.Distance
import app.settings2.UnitPreferences
import ui.compose.saved.collections.CollectionItemModel
import ui.compose.util.SavedTabHelper
import ui.compose.util.boundsOf
import ui.gpx.GpxFeature
import ui.navigationv2.util.NavigationCapableDevicesHelper
import ui.navigationv2.util.cardinalDirectionStringRes
import ui.stringformat.DateFormatter
import util.SingleUseValue
import util.combine
import java.io.File
import java.util.UUID

class WaypointDetailsViewModel(
    private val collectionDao: CollectionLineStore,
    private val resources: Resources,
    private val elevationFormatter: ElevationFormatter,
    private val dateFormatter: DateFormatter,
    private val coordinateFormatter: CoordinateFormatter,
    private val distanceFormatter: DistanceFormatter,
    private val unitsSettingsRepository: UnitPreferences,
    private val locationManager: ExploreLocationManager,
    private val navigationCapableDevicesHelper: NavigationCapableDevicesHelper,
    private val geoLocationPreferences: GeolocationPreferences,
    private val savedTabHelper: SavedTabHelper,
    private val elevationLookup: ElevationService,
) : ViewModel() {
    /**
     * Only this class writes the mutable flow, and callers get the read-only view through
     * getState. It holds default state until the first combined result arrives.
     */
    private val _state = MutableStateFlow(WaypointDetailsUiState())
    private val state = _state.asStateFlow()

    /**
     * Starts at 0.59 and keeps that value until setZoomLevel is called.
     */
    private val zoomLevel = MutableStateFlow(0.59f)

    private val loading = MutableStateFlow(false)

    private val centered = MutableStateFlow(false)

    /**
     * Starts as null so that clickEvents can drop it. A StateFlow hands its latest value to each
     * new collector, so a new collector also receives the most recent click.
     */
    private val clickEvent = MutableStateFlow<SingleUseValue<WaypointEvent>?>(null)

    private val clickEvents = clickEvent.filterNotNull()

    /**
     * Feeds canExport in the combined state, so a change here alone makes the details state
     * rebuild.
     */
    private val installed = MutableStateFlow(false)

    fun setZoomLevel(zoomLevel: Float) {
        this.zoomLevel.value = zoomLevel
    }

    fun setLoading(loading: Boolean) {
        // The flow is written only when the value differs from the current one.
        if (loading != this.loading.value) {
            this.loading.value = loading
        }
    }

    fun setCentered(centered: Boolean) {
        if (centered != this.centered.value) {
            this.centered.value = centered
        }
    }

    fun setInstalled(presence: GpxFeature.Presence) {
        // Any presence other than INSTALLED counts as not installed.
        this.installed.value = presence == GpxFeature.Presence.INSTALLED
    }

    fun getZoomLevel(): Flow<Float> = zoomLevel
    fun getLoading(): Flow<Boolean> = loading
    fun getCentered(): Flow<Boolean> = centered
    fun getWaypointCenter(): Flow<GeoPoint2d?> = getState()
        .map {
            it.centerPoint
        }
    fun getClickEvents(): Flow<SingleUseValue<WaypointEvent>> = clickEvents
    fun getState(): StateFlow<WaypointDetailsUiState> = state

    fun emitClick(click: WaypointEvent) {
        // Each click is wrapped in a new SingleUseValue before it replaces the previous event.
        clickEvent.value = SingleUseValue(click)
    }

    fun loadWaypointDetails(
        waypointUuid: UUID,
    ) {
        // Each call starts a new collector in viewModelScope, and that collector keeps running
        // until the scope is cancelled when the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            val waypointStateFlow: Flow<WaypointEntity> =
                collectionDao.observeWaypoint(waypointUuid).asFlow()
            val collectionsStateFlow: Flow<List<CollectionOverviewWithEditDate>> =
                collectionDao.getCollectionOverviewWithMetadataForObject(waypointUuid)
            // A device list with at least one entry is enough to allow navigation.
            val hasCompatibleDevices: Flow<Boolean> =
                navigationCapableDevicesHelper.compatibleDevicesListStream
                    .asFlow()
                    .map { devices ->
                        devices.isNotEmpty()
                    }
            // The combined lambda rebuilds the entire state on each emission from any of the six
            // streams.
            combine(
                waypointStateFlow,
                collectionsStateFlow,
                hasCompatibleDevices,
                installed.asStateFlow(),
                geoLocationPreferences.shouldHideCoordinateObservable.asFlow(),
                savedTabHelper.getMapSnapshotsFlow(),
            ) { waypoint: WaypointEntity,
                collections: List<CollectionOverviewWithEditDate>,
                hasDevices: Boolean,
                isInstalled: Boolean,
                shouldHideCoordinates: Boolean,
                snapshotMap: Map<UUID, File?> ->
                val fallbackDeclination = locationManager.getLastKnownGeoPoint()
                // The location and unit settings are read on each rebuild rather than observed. A
                // change to them shows up only when one of the combined streams emits again.
                val distanceSystem = unitsSettingsRepository.measuresPreference.get()
                // A blank name is replaced by the unnamed-collection string. The line count adds
                // courses, routes and tracks, so 2 courses, 1 route and 3 tracks give 6.
                // distanceToCenter is fixed at 0.0. snapshotSize is the snapshot file's length in
                // bytes, or null when the map has no entry or a null file for that uuid.
                val collectionList: List<CollectionItemModel> = collections.map { collection ->
                    return@map CollectionItemModel(
                        uuid = collection.uuid,
                        name = collection.name.takeIf { name -> name.isNotBlank() }
                            ?: resources.getString(R.string.collection_name_unnamed),
                        numberOfWaypoints = collection.numWaypoints,
                        numberOfLines = collection.run { numCourses + numRoutes + numTracks },
                        editDate = collection.editDate,
                        distanceToCenter = 0.0,
                        snapshot = snapshotMap[collection.uuid],
                        snapshotSize = snapshotMap[collection.uuid]?.length()
                    )
                }.sortedByDescending {
                    // Most recently edited collections first
                    it.editDate
                }
                // A missing latitude or longitude becomes NaN instead of stopping the rebuild.
                val centerCoordinates = GeoPoint2d(
                    waypoint.latitude ?: Double.NaN,
                    waypoint.longitude ?: Double.NaN
                )
                val formattedCoordinates = coordinateFormatter.toWhitespaceString(
                    coordinateFormatter.formatCoordinate(
                        centerCoordinates,
                        unitsSettingsRepository.coordinateFormat,
                        unitsSettingsRepository.datum.toGeoDatum()
                    )
                )
                // When this result is null, formattedDistance falls back to an empty string
                // through orEmpty.
                val distanceToWaypoint = boundsOf(centerCoordinates, fallbackDeclination)
                // The bearing is measured from the last known point toward the waypoint.
                val bearing = rf.Angle(fallbackDeclination.bearingBetween(centerCoordinates).radians)
                // The same bearing is passed as the heading and as its bearing reference.
                val heading = CompassHeading(
                    angle = bearing,
                    bearingRef = bearing,
                    reference = CompassReference.Heading,
                )
                // A stored elevation is preferred. Only when the waypoint has none is the
                // elevation looked up at the waypoint's coordinates.
                val elevation = waypoint.dataPart.elevationMeters?.let { Distance(it) }
                    ?: elevationLookup.elevationAtPoint(
                        centerCoordinates
                    )
                // If the waypoint's symbol code does not resolve to a Symbol, the default symbol's
                // icon is used. If no cardinal direction can be derived from the heading, the
                // no-data string is shown.
                WaypointDetailsUiState(
                    uuid = waypoint.uuid,
                    name = waypoint.name,
                    centerPoint = centerCoordinates,
                    iconRes = Symbol.fromCode(waypoint.dataPart.rawSymbol)?.getSymbolIcon()
                        ?: Symbol.defaultSymbol().getSymbolIcon(),
                    canNavigate = hasDevices,
                    formattedCoordinates = formattedCoordinates,
                    notes = waypoint.noteText,
                    formattedCreationDate = dateFormatter.formatDate(
                        waypoint.dataPart.creationDate,
                        DateFormatter.Style.MONTH
                    ),
                    formattedDistance = distanceToWaypoint?.let { distance ->
                        distanceFormatter.formatWithLabel(
                            distance,
                            DisplayUnits.displayUnitFor(distanceSystem, distance)
                        )
                    }.orEmpty(),
                    formattedDirection = resources.getString(
                        heading.cardinalDirectionStringRes() ?: R.string.info_field_value_no_data
                    ),
                    formattedElevation = elevationFormatter.formatOrNoData(elevation, distanceSystem),
                    canExport = isInstalled,
                    collectionList = collectionList,
                    shouldShowCoordinates = !shouldHideCoordinates,
                )
            }.flowOn(Dispatchers.IO)
                .collect {
                    // Every rebuilt state replaces the previous one whole, so observers of
                    // getState and getWaypointCenter see each update.
                    _state.value = it
                }
        }
    }
}
