package ui.lineedit

import geomath.GeoPoint2d
import geomath.MapViewport
import geomath.PixelPoint

import java.util.Optional

/**
 * Every effect is also a LineEditListener, so it can be passed wherever a listener is expected.
 */
sealed class EditEffect : LineEditListener {
    object Cancel : EditEffect()
    object Confirm : EditEffect()
    object Undo : EditEffect()
    object Redo : EditEffect()
    object DeletePin : EditEffect()
    data class OperationsEffect(val operation: EditOperation) : EditEffect()
    object Done : EditEffect()
    data class ShowDeletePinEvent(val point: GeoPoint2d) : EditEffect()
    data class ShowMagnifier(val doublePoint: PixelPoint) : EditEffect()
    object HideMagnifier : EditEffect()
    data class UpdateProjection(val projection: Optional<MapViewport>) : EditEffect()
}
