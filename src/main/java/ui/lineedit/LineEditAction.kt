/*
 * Defines the closed set of line edit actions, each an immutable data class carrying one update,
 * event or view effect request. Because the base class is sealed, a `when` over LineEditAction can
 * cover every subclass without an else branch. The base class also implements LineEditListener, so
 * every action is a LineEditListener too. Most constructors are internal, so only code in the same
 * module can create those actions.
 */
package ui.lineedit

import com.garmin.sync.RoutingMode
import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d
import geomath.MapViewport
import geomath.ParcelableGeoPoint2d
import geomath.Rect2
import location.LocationInfo
import java.io.Serializable
import java.util.Optional
import ui.settings.units.DistanceSystem

sealed class LineEditAction : LineEditListener {
    data class TriggerViewEffect(val viewEffect: LineEditViewEffect) : LineEditAction()

    data class UpdateCoordinateSystem constructor(val coordinateSystem: GeoCoordinateSystem) :
        LineEditAction()
    
    /**
     * Uses java.util.Optional instead of a nullable type, so an empty Optional stands for no
     * viewport.
     */
    data class UpdateProjection internal constructor(val projection: Optional<MapViewport>) :
        LineEditAction()
    data class UpdateProjectionSettings(val mapCenter: GeoPoint2d, val mapScale: Float) : LineEditAction()
    data class UpdateCalculationInProgress internal constructor(val isInProgress: Boolean) : LineEditAction()
    /**
     * The point is nullable, so this action can also carry no point at all.
     */
    data class UpdateSelectedPlaceLocation constructor(val point: GeoPoint2d?) : LineEditAction()
    data class UpdateLastKnownLocation constructor(val location: LocationInfo) : LineEditAction()
    data class UpdateDeletePoint constructor(val point: GeoPoint2d?) : LineEditAction()
    data class UpdateStartingBannerVisibility internal constructor(val isVisible: Boolean) : LineEditAction()
    data class UpdateOperationState internal constructor(val state: OperationState) : LineEditAction()
    data class UpdateUnitsSettings internal constructor(val distanceSystem: DistanceSystem) : LineEditAction()
    /**
     * mapBounds and initialScale are required, while initialCenter may be null.
     */
    data class UpdateInitialProjection internal constructor(
        val mapBounds: Rect2,
        val initialScale: Float,
        val initialCenter: ParcelableGeoPoint2d?
    ) : LineEditAction()

    data class UpdateInvalidZoomLevel internal constructor(val isInvalidZoomLevel : Boolean) :
        LineEditAction()

    data class HandleErrorBannerEvents internal constructor(val event: ErrorBannerEvents) :
        LineEditAction()

    data class UpdateViewModelState internal constructor(
        val lineEditState: LineEditState,
    ) : LineEditAction()

    data class UpdateCourseSegment internal constructor(val segment: CourseSegment) :
        LineEditAction()
    /**
     * The ids (segmentUuid) of the segments to recalculate, as the state's RecalculateOperation holds them.
     */
    data class RecalculateCourseSegments internal constructor(val segments: Set<Serializable>) : LineEditAction()
    /**
     * The routing mode is nullable, so this action can carry no mode.
     */
    data class UpdateRoutingMode constructor(val routingMode: RoutingMode?) : LineEditAction()
    data class MapSettingsVisibilityChanged internal constructor(val isShown: Boolean): LineEditAction()
}
