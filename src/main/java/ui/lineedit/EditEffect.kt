/*
 * Closed set of side effects that line editing can emit. Effects without data are singleton
 * objects, and the others are data classes carrying an operation, a map or pixel point, or an
 * optional viewport. Every case is also a LineEditListener.
 */
package ui.lineedit

import geomath.GeoPoint2d
import geomath.MapViewport
import geomath.PixelPoint

import java.util.Optional

sealed class EditEffect : LineEditListener {
    object LongPressHaptic : EditEffect()
    object HideDeleteButton : EditEffect()
    object DropHaptic : EditEffect()
    object HidePlacePin : EditEffect()
    object DeletePin : EditEffect()
    data class ApplyOperation(val operation: EditOperation) : EditEffect()
    object StopDragging : EditEffect()
    data class ShowDeleteButton(val point: GeoPoint2d) : EditEffect()
    data class MoveDragIndicator(val doublePoint: PixelPoint) : EditEffect()
    object HideDragIndicator : EditEffect()
    data class ApplyProjection(val projection: Optional<MapViewport>) : EditEffect()
}
