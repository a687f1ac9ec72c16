/*
 * Drives a map camera and its annotations from gestures, heading, position, online-find state and
 * map-pick events. The current MapMode is the shared state: gesture handlers, heading updates and
 * tap handling read it to decide whether the camera follows the user, and after construction it
 * changes only through setMapMode, which also publishes it to modeObservable. Camera moves are
 * expressed as lists of MapCameraState entries that renderAnnotations folds, in order, into a copy
 * of the current projection before handing the result to the projection controller. The public
 * consumers and the two subscribe methods are the entry points, and callers own the returned
 * Disposables.
 */
package ui.map

import android.opengl.GLSurfaceView

import com.garmin.mapengine.MapAnnotationController
import com.garmin.mapengine.MapProjectionController
import com.jakewharton.rxrelay2.BehaviorRelay

import geomath.CompassHeading
import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d
import geomath.GeoPointConverter
import geomath.GeoRect2
import geomath.HasBearing
import geomath.MapViewport
import geomath.Rect2
import geomath.ScreenPoint
import geomath.GeoMath
import geomath.anchorAtPixel
import geomath.anchorGeoScale
import geomath.boundingRectOf
import geomath.fitGeoRect
import geomath.rectCenter
import geomath.setScale
import geomath.center
import geomath.containsPoint
import geomath.convertPoint
import geomath.fromOrigin
import geomath.inset
import geomath.scale
import rf.Angle

import location.LocationProvider

import io.reactivex.Observable

import ui.map.pick.MapPickEvent
import ui.map.pick.MapPickRequest
import ui.map.pick.MapPickStore
import ui.onlinefind.OnlineFindPlaceDetailsSource
import ui.onlinefind.OnlineFindViewModel
import ui.onlinefind.SearchMapState
import ui.settings.units.BearingReference

import io.reactivex.disposables.Disposable

import io.reactivex.functions.Consumer

import java.util.Optional

class MapViewController(
    private val mapCallback: MapStateListener?,
    private val headingSource: HasBearing?,
    private val mapViewModel: MapProjectionController,
    private val annotationController: MapAnnotationController,
    private val mapView: GLSurfaceView,
    private val mapPickHolder: MapPickStore,
    private val usableAnnotationBounds: Rect2,
    private val pickPadding: Int,
    private val onlineFindState: OnlineFindViewModel,
) {
    /**
     * Never reassigned in this class, so the heading conversions in cycleMapMode and lockToBearing
     * always use true north.
     */
    private var bearingReference = BearingReference.TRUE_NORTH

    /**
     * Last position received through selectedPointConsumer; it stays null until the first one
     * arrives. annotationsForMode and selectedAnnotation read it.
     */
    private var selectedPoint: GeoPoint2d? = null

    private var mapMode: MapMode = MapMode.Locked
    /**
     * Seeded with the starting mode, so a new subscriber of modeObservable receives the current
     * mode at once; setMapMode keeps it in step with mapMode.
     */
    private val modeRelay = BehaviorRelay.createDefault<MapMode?>(mapMode)

    /**
     * Pairs the mode with the live projection; restoreState later reads back its scale, center and
     * mode.
     */
    fun createState(): MapViewControllerRestorableState =
        MapViewControllerRestorableState(mapMode, mapViewModel.currentProjection)

    /**
     * Writes scale and center straight into the current projection, then restores the mode, then
     * re-renders only the orientation so the camera rotation matches that mode.
     */
    fun restoreState(restored: MapViewControllerRestorableState) {
        mapViewModel.currentProjection.setScale(restored.scale)
        mapViewModel.currentProjection.mapCenter = restored.center

        // Without clearing the bearing, getCameraTarget would return Rotated with the old angle
        // and the map would come back rotated although the saved follow choice was north-up.
        val restoredMode = restored.mapMode?.let {
            // if the saved mode is north up then don't restore the bearing
            if (it is MapMode.Unlocked && it.savedMode == SavedMapMode.LOCKED_NORTH_UP) {
                it.copy(bearing = null)
            } else {
                it
            }
        }

        restoredMode?.let { setMapMode(it) }

        renderAnnotations(listOf(createSelfAnnotation()), false)
    }

    /**
     * Cycles follow modes: Locked becomes LockedCourseUp, LockedCourseUp becomes Locked, and
     * Unlocked returns to whichever locked mode it saved. For example, an Unlocked(bearing,
     * LOCKED_COURSE_UP) left after a pan goes back to course-up with the live heading, or with the
     * bearing stored at unlock time when no heading is available.
     */
    fun cycleMapMode(immediateMapRedraw: Boolean) {
        val newMode = when (mapMode) {
            is MapMode.Unlocked -> {
                when ((mapMode as MapMode.Unlocked).savedMode) {
                    SavedMapMode.LOCKED_NORTH_UP -> MapMode.Locked
                    SavedMapMode.LOCKED_COURSE_UP -> {
                        val bearing = headingSource?.bearing?.angle
                            ?: (mapMode as MapMode.Unlocked).bearing
                        MapMode.LockedCourseUp(bearing)
                    }
                }
            }
            MapMode.Locked -> {
                // With no heading source or no bearing, the mode gets a null bearing, which
                // applyBearingTo renders as 0.
                val bearing =
                    headingSource?.bearing?.let {
                        it.toBearingValue(bearingReference)
                    }
                MapMode.LockedCourseUp(bearing)
            }

            is MapMode.LockedCourseUp -> MapMode.Locked
        }

        setMapMode(newMode)

        // createSelfAnnotation reads the mode just set, so the orientation matches the new mode.
        val orientation = createSelfAnnotation()

        val newAnnotations = mutableListOf(orientation)
        // When the new mode follows, the camera also recenters on the last selected point.
        if (isFollowingMode()) {
            selectedAnnotation?.let { selected -> newAnnotations.add(selected) }
        }

        // Any open pick marker is cleared because the camera is about to move.
        clearPickState()
        renderAnnotations(annotations = newAnnotations, immediate = immediateMapRedraw)
    }


    /**
     * If convertPoint yields null, the same coordinate values are kept and only relabelled with
     * the new system. The change is made on a copy, which is then set as the projection.
     */
    private fun recenterOnCoordinateSystem(system: GeoCoordinateSystem) {
        val newCenter = mapViewModel.currentProjection.copy().apply {
            val updatedCenter = mapCenter.convertPoint(system) ?: mapCenter.copy(
                coordinateSystem = system
            )
            mapCenter = updatedCenter
        }

        mapViewModel.setProjection(newCenter, newCenter.mapCenter)
    }

    private fun applyVisibility(isVisible: Boolean) {
        annotationController.setUserAnnotationActive(isVisible)
        mapView.requestRender()
    }

    /**
     * Writes the rotation into the given projection in radians. Unrotated and a Rotated with a
     * null bearing both give 0; any other bearing is normalized first.
     */
    private fun applyBearingTo(rotation: MapRotation, mapProjection: MapViewport) {
        val defaultBearing = Angle(0.0)
        val bearing = when (rotation) {
            MapRotation.Unrotated -> defaultBearing

            is MapRotation.Rotated -> Angle(Angle.normalizeRadians(rotation.bearing ?: defaultBearing))
        }

        mapProjection.bearing = bearing.radians
    }


    /**
     * For each present heading, turns the user annotation and, while in course-up, replaces the
     * mode with the new bearing and re-renders the orientation, so the map rotates with the
     * heading. An empty Optional changes nothing.
     */
    private fun applyBearing(headingOpt: Optional<CompassHeading>) {
        val bearing = headingOpt.map { it.angle }

        bearing.ifPresent {
            if (isAttached()) {
                annotationController.setUserAnnotationAngle(it.radians)
                mapView.requestRender()
            }

            if (mapMode is MapMode.LockedCourseUp) {
                setMapMode(MapMode.LockedCourseUp(it))
                renderAnnotations(listOf(createSelfAnnotation()), false)
            }
        }
    }

    /**
     * The device-active flag is true for only one LocationProvider value; the active flag comes
     * from the Boolean half of the pair.
     */
    private fun applyLocationMode(locationModeSymbolCorrectionPair: Pair<LocationProvider, Boolean>) {
        val (locationMode, symbolCorrection) = locationModeSymbolCorrectionPair
        if (isAttached())
            annotationController.updateUserAnnotationSymbol(
                isDeviceActive = locationMode == LocationProvider.GarminDevice,
                isActive = symbolCorrection
            )
    }

    val bearingConsumer: Consumer<Optional<CompassHeading>> = Consumer {
        applyBearing(it)
    }

    private val mapAttachConsumer: Consumer<Boolean> = Consumer {
        applyVisibility(it)
    }

    val actionConsumer: Consumer<MapEvent> = Consumer { mapAction ->
        handleMapAction(mapAction)
    }

    /**
     * Pan, pinch and set-bounds events move only the projection and leave the mode alone, while
     * stop, none, clear and tap events go through mode changes or picking.
     */
    private fun handleMapAction(mapAction: MapEvent) {
        when (mapAction) {

            is MapEvent.MapEventPan -> {
                // implement moving and rendering
                val temporaryScreenScale = mapViewModel.currentProjection.copy()
                // change location not scale
                val centerPixel = temporaryScreenScale.toScreenPoint(temporaryScreenScale.mapCenter)
                // Moves the center by the drag delta in pixels: the center is projected to the
                // screen, offset by dx and dy, and projected back, so the scale stays the same.
                temporaryScreenScale.mapCenter =
                    temporaryScreenScale.fromScreen(ScreenPoint(centerPixel.x + mapAction.dx, centerPixel.y + mapAction.dy))
                mapViewModel.setProjection(
                    temporaryScreenScale,
                    temporaryScreenScale.mapCenter
                )
            }

            is MapEvent.MapEventScale -> {
                // While following, the zoom anchors at the map center so the followed position
                // stays put; otherwise the geo point under the fingers stays fixed.
                val gestureAnchor: GeoPoint2d =
                    if (this.isFollowingMode()) {
                        mapViewModel.currentProjection.mapCenter
                    } else {
                        mapViewModel.currentProjection.fromScreen(mapAction.screenLocation)
                    }

                val temporaryScreenScale =
                    mapViewModel.currentProjection.anchorGeoScale(
                        scale = mapViewModel.currentProjection.scale * mapAction.scale,
                        anchorGeoPoint = gestureAnchor
                    )

                // Example: a pinch factor of 1.1 over 20 ms gives a rate of 0.005 per ms, so the
                // predicted factor is 1.1 + 0.005 * 160 = 1.9 times the current scale.
                val scaleRate = (mapAction.scale - 1) / mapAction.timeDeltaMs

                // extrapolate the scale ahead of the gesture to publish the next density early
                val predictedNewScreenScale = mapViewModel.currentProjection.anchorGeoScale(
                        scale = (mapViewModel.currentProjection.scale * (mapAction.scale + scaleRate * 16 * 10)),
                        anchorGeoPoint = gestureAnchor
                    )

                // The predicted projection is published early only when its densityDpi differs
                // from that of the projection actually set.
                if (temporaryScreenScale.densityDpi != predictedNewScreenScale.densityDpi)
                    mapViewModel.publishFocusProjection(predictedNewScreenScale)

                mapViewModel.setProjection(temporaryScreenScale, gestureAnchor)
            }

            is MapEvent.MapEventSetMbr -> {
                // The viewport is set on the factory before the tile is fetched; the tile at the
                // rectangle's center then fits the rectangle into the display bounds.
                val mapTileSource = mapViewModel.mapProjectionFactory
                mapTileSource.setViewport(mapAction.displayBounds)
                val mapTile =
                    mapTileSource.getTile(mapAction.mbr.rectCenter(), 15)
                val screenScale = mapTile.fitGeoRect(
                    geoRect = mapAction.mbr,
                    screenBounds = mapAction.displayBounds
                )

                mapViewModel.setProjection(screenScale, screenScale.mapCenter)
            }

            // A stop event resets to north-up and a none event cycles the follow mode, both
            // without an immediate redraw.
            MapEvent.MapEventStop -> resetNorthUp(false)

            MapEvent.MapEventNone -> cycleMapMode(false)

            is MapEvent.MapEventDoubleTap -> {
                // anchor the point if in course up or north up mode
                val anchor =
                    if (isFollowingMode()) {
                        mapViewModel.currentProjection.mapCenter
                    } else {
                        mapViewModel.currentProjection.fromScreen(mapAction.screenLocation)
                    }

                // Doubles the scale, e.g. 2.0 becomes 4.0, anchored the same way as the pinch
                // zoom.
                val newDensity = mapViewModel.currentProjection.scale * 2

                val centered = mapViewModel.currentProjection.anchorGeoScale(
                        scale = newDensity,
                        anchorGeoPoint = anchor
                    )

                mapViewModel.setProjection(centered, anchor)
            }

            is MapEvent.MapEventSingleTap -> onMapTapped(mapAction.screenLocation)

            MapEvent.MapEventReady -> Unit
            // A clear event ends following but keeps the saved north-up or course-up choice.
            MapEvent.MapEventClear -> unlockMap()
        }
    }

    /**
     * Moves into Unlocked and remembers which locked mode was active, so cycleMapMode can return
     * to it. Course-up keeps its bearing, north-up stores none, and an already unlocked mode is
     * republished unchanged.
     */
    private fun unlockMap() {
        val newMode =
            when (mapMode) {
                // already unlocked, don't replace it
                is MapMode.Unlocked -> mapMode

                // switch to unlocked and retain the current course up / north up state
                is MapMode.LockedCourseUp -> MapMode.Unlocked(
                    (mapMode as MapMode.LockedCourseUp).bearing, SavedMapMode.LOCKED_COURSE_UP
                )
                MapMode.Locked -> MapMode.Unlocked(null, SavedMapMode.LOCKED_NORTH_UP)
            }

        setMapMode(newMode)
    }

    /**
     * Follow mode is whatever MapMode reports as locked; zoom anchoring, recentering on position
     * and the mode cycle all branch on it.
     */
    private fun isFollowingMode(): Boolean = mapMode.isLocked

    val selectedPointConsumer = Consumer<GeoPoint2d> {
        onSelectedPointChanged(it)
    }

    /**
     * While following, a valid point recenters the camera, converted into the projection's
     * coordinate system when convertPoint succeeds. The second block stores the point and moves
     * the user annotation whatever the mode.
     */
    private fun onSelectedPointChanged(geoPoint2d: GeoPoint2d) {
        if (this.isFollowingMode() && GeoMath.isValid(geoPoint2d)) {
            renderAnnotations(
                listOf(
                    MapCameraState.Center(
                        geoPoint2d.convertPoint(mapViewModel.currentProjection.coordinateSystem)
                            ?: geoPoint2d
                    )
                ),
                false
            )
        }

        if (isAttached()) {
            selectedPoint = geoPoint2d
            annotationController.setUserAnnotationPosition(geoPoint2d)
            mapView.requestRender()
        }
    }

    val coordinateSystemConsumer = Consumer<GeoCoordinateSystem> {
        recenterOnCoordinateSystem(it)
    }

    val locationPairConsumer = Consumer<Pair<LocationProvider, Boolean>> {
        applyLocationMode(it)
    }

    private fun isAttached(): Boolean = true

    /**
     * Idle and Closed clear the search annotations. Results are converted, filtered to valid
     * coordinates and shown only when some remain. Auto-suggest place details show the single
     * point, and search-result details query the annotation at that point with a zero-size rect.
     */
    fun subscribeOnlineFind(): Disposable =
        onlineFindState.stateStream
            .subscribe { state ->

                if (state is SearchMapState.Idle || state == SearchMapState.Closed) {
                    clearAllAnnotations()
                } else if (state is SearchMapState.SearchResultsOnMap) {

                    state.results.map { GeoPointConverter.convert(it.position) }
                        .filter { GeoMath.isValid(it) }.let { updatedAnnotations ->
                            if (updatedAnnotations.isNotEmpty()) {
                                showSearchResults(updatedAnnotations)
                            }
                        }
                } else if (state is SearchMapState.PlaceDetails) {
                    when (state.source) {
                        OnlineFindPlaceDetailsSource.AUTO_SUGGEST_RESULTS ->
                            showSearchResults(listOf(state.point))
                        OnlineFindPlaceDetailsSource.SEARCH_RESULTS ->
                            annotationController.queryAnnotationId(
                                state.point, GeoRect2(state.point, state.point)
                            )
                        else -> {}
                    }
                } else {
                    // the remaining map pick state is ignored
                    state is SearchMapState.MapPick
                }
            }

    private fun clearAllAnnotations() {
        annotationController.addAnnotationPoints(emptyList())
    }

    /**
     * hide() keeps subscribers from casting back to the relay and pushing modes themselves.
     */
    val modeObservable: Observable<out MapMode?> = modeRelay.hide()

    /**
     * The field is updated before the relay emits, so a subscriber that reads back into the
     * controller sees the new mode.
     */
    private fun setMapMode(mode: MapMode) {
        mapMode = mode
        modeRelay.accept(mapMode)
    }

    /**
     * Enters course-up with the current heading, or null if there is none, clears any pick, and
     * renders the orientation plus the selected point when one exists; listOfNotNull drops the
     * missing center.
     */
    fun lockToBearing() {

        val bearingResult =
            headingSource?.bearing?.let { it.toBearingValue(bearingReference) }

        setMapMode(MapMode.LockedCourseUp(bearingResult))
        clearPickState()
        val orientation = createSelfAnnotation()
        val selected = selectedAnnotation
        renderAnnotations(listOfNotNull(orientation, selected), false)
    }

    /**
     * Both locked modes become Locked, and an unlocked mode stays unlocked with north-up saved.
     * The mode changes before annotationsForMode runs, so every orientation built there has no
     * bearing and renders at 0.
     */
    fun resetNorthUp(immediateMapRedraw: Boolean) {
        fun MapMode.toNorthUp(): MapMode = when (this) {
            MapMode.Locked, is MapMode.LockedCourseUp -> MapMode.Locked
            is MapMode.Unlocked -> MapMode.Unlocked(null, SavedMapMode.LOCKED_NORTH_UP)
        }

        val previousMode = mapMode

        setMapMode(previousMode.toNorthUp())

        // Annotations are chosen by the previous mode: from Locked nothing moves, from course-up
        // only the rotation resets, and from unlocked the selected point may also be pinned to its
        // current pixel.
        renderAnnotations(annotationsForMode(previousMode), immediateMapRedraw)
    }

    /**
     * A Rotated with a null bearing occurs for course-up without a heading and for unlocked
     * north-up; both render at 0 and make renderAnnotations call setTracking.
     */
    fun getCameraTarget(): MapRotation {
        return when (val mode = mapMode) {
            is MapMode.Unlocked -> MapRotation.Rotated(mode.bearing)
            MapMode.Locked -> MapRotation.Unrotated
            is MapMode.LockedCourseUp -> MapRotation.Rotated(mode.bearing)
        }
    }

    private fun createSelfAnnotation(): MapCameraState =
        MapCameraState.Orientation(getCameraTarget())


    /**
     * Example for the unlocked case: if the selected point projects to pixel (120, 300) inside
     * displayBounds, an Anchor keeps it at (120, 300) while the map un-rotates; points outside the
     * display are not anchored.
     */
    private fun annotationsForMode(previousMode: MapMode): List<MapCameraState> {
        return when (previousMode) {
            MapMode.Locked -> listOf()
            is MapMode.LockedCourseUp -> listOf(createSelfAnnotation())
            is MapMode.Unlocked -> {
                val oldSelectedPoint = selectedPoint
                if (oldSelectedPoint != null) {
                    val anchorPoint =
                        mapViewModel.currentProjection.toScreenPoint(oldSelectedPoint)
                    if (mapViewModel.currentProjection.displayBounds.containsPoint(anchorPoint)) {
                        listOf(
                            createSelfAnnotation(),
                            MapCameraState.Anchor(oldSelectedPoint, anchorPoint)
                        )
                    } else {
                        listOf(createSelfAnnotation())
                    }
                } else {
                    listOf(createSelfAnnotation())
                }
            }
        }
    }

    /**
     * Folds the entries over a copy of the projection in list order, so later entries win: a
     * Center sets the center, an Anchor or Rect replaces the projection, and the last Orientation
     * decides the rotation. The projection is then set unanimated, with option value 1 when
     * immediate and 3 otherwise.
     */
    private fun renderAnnotations(annotations: List<MapCameraState>, immediate: Boolean) {
        var target = mapViewModel.currentProjection.copy()
        var rotation: MapRotation? = null

        annotations.forEach {
            when (it) {
                is MapCameraState.Center -> target.mapCenter = it.point
                is MapCameraState.Orientation -> {
                    applyBearingTo(it.orientation, target)
                    rotation = it.orientation
                }

                is MapCameraState.Anchor -> {
                    target = target.anchorAtPixel(
                        anchorPoint = it.anchorPoint,
                        screenPoint = it.screenPoint
                    )
                }

                is MapCameraState.Rect -> {
                    target = target.fitGeoRect(
                        geoRect = it.rect,
                        screenBounds = it.displayBounds
                    )
                }
            }
        }

        // With no Orientation entry the callback is not notified; a null bearing leads to
        // setTracking instead of zoomTo.
        rotation?.let {
            when (it) {
                MapRotation.Unrotated ->
                    mapCallback?.setTracking(immediate)

                is MapRotation.Rotated ->
                    it.bearing?.let { angle ->
                        mapCallback?.zoomTo(
                            angle.radians,
                            immediate
                        )
                    } ?: mapCallback?.setTracking(immediate)
            }
        }

        mapViewModel.setProjection(
            projection = target,
            focusPoint = target.mapCenter,
            animated = false,
            options = if (immediate) 1 else 3
        )
    }

    /**
     * subscribeMapPick turns the Empty state into a null pick marker position.
     */
    private fun clearPickState() {
        mapPickHolder.setState(MapPickEvent.Empty)
    }

    /**
     * A request uses its geo center, a result its picked coordinate, and Empty passes null. Errors
     * go to the second consumer instead of ending as unhandled errors, and the caller disposes the
     * subscription.
     */
    fun subscribeMapPick(): Disposable {
        val mapPickConsumer = Consumer<MapPickEvent> {

            // view model knows best what state we're in
            val selectedPoint: GeoPoint2d? = when (it) {
                is MapPickEvent.PickRequest -> it.request.geoCenter
                is MapPickEvent.PickResult -> it.pickInfo.coordinate
                MapPickEvent.Empty -> null
            }

            annotationController.setPickAnnotationPosition(selectedPoint)
            mapView.requestRender()
        }

        return mapPickHolder.states.subscribe(
            mapPickConsumer,
            Consumer<Throwable> { dk.Logger.d(it) })
    }

    /**
     * Recomputed on each read from selectedPoint and converted into the projection's current
     * coordinate system when possible; null while no point has been received.
     */
    private val selectedAnnotation: MapCameraState?
        get() = selectedPoint?.let { point ->
            MapCameraState.Center(
                point =
                    point.convertPoint(mapViewModel.currentProjection.coordinateSystem)
                        ?: point
            )
        }

    /**
     * The pick area is a zero-size rect at the tap, grown by pickPadding on each side through a
     * negative inset, and its geo bounds are taken before any camera move. With no search active,
     * a pick request is posted; while results or place details are shown, an annotation within
     * that area is looked up and, if found, published as a MapPick.
     */
    fun onMapTapped(screenPoint: ScreenPoint) {
        val pickRect = fromOrigin(screenPoint, 0, 0)
        val avoidZoomRect = pickRect.inset(-pickPadding, -pickPadding)
        val geoCenter = mapViewModel.currentProjection.fromScreen(screenPoint)
        val geoRect = mapViewModel.currentProjection.boundsToRect(avoidZoomRect)

        val state = onlineFindState.state
        if (state == SearchMapState.Idle) {
            // Send a map pick event to drop annotations on the tap location
            val effectiveScreenPoint =
                if (usableAnnotationBounds.containsPoint(screenPoint)) {
                    screenPoint
                } else {
                    unlockMap()
                    // recenter to avoid overlapping annotation view
                    val effectiveScreenPoint = usableAnnotationBounds.center()
                    val selfAnnotation =
                        listOf(MapCameraState.Anchor(geoCenter, effectiveScreenPoint))
                    renderAnnotations(selfAnnotation, true)
                    effectiveScreenPoint
                }

            mapPickHolder.setState(
                MapPickEvent.PickRequest(
                    request = MapPickRequest(
                        screenCenter = effectiveScreenPoint,
                        screenRect = fromOrigin(effectiveScreenPoint, 0, 0).inset(-pickPadding, -pickPadding),
                        geoCenter = geoCenter,
                        geoRect = geoRect,
                        mapProjection = mapViewModel.currentProjection
                    )
                )
            )
        } else if (state is SearchMapState.SearchResultsOnMap || state is SearchMapState.PlaceDetails) {
            // Search a map pick event for nearby POI
            val picked = annotationController.queryAnnotationId(geoCenter, geoRect)

            picked?.let {
                onlineFindState.publishState(SearchMapState.MapPick(it))
            }
        }
    }

    /**
     * Unlocks first so later position updates do not recenter the camera, then fits the bounding
     * rect of the results into usableAnnotationBounds, and only then adds the markers.
     */
    private fun showSearchResults(searchResults: List<GeoPoint2d>) {
        unlockMap()

        renderAnnotations(
            listOf(
                MapCameraState.Rect(
                    searchResults.boundingRectOf(), usableAnnotationBounds
                )
            ),
            false
        )
        annotationController.addAnnotationPoints(searchResults)
    }

}
