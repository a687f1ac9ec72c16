/*
 * Holds the line gesture state together with an optional map viewport, which is empty by default.
 */
package ui.lineedit

import geomath.MapViewport
import java.util.Optional

data class PersistentState(val lineEditState: LineGestureState = LineGestureState(), val projection: Optional<MapViewport> = Optional.empty())
