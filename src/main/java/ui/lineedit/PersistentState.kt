package ui.lineedit

import java.util.Optional

/**
 * The defaults allow construction with no arguments: a fresh gesture state and an empty
 * projection.
 */
data class PersistentState(val lineEditState: LineGestureState = LineGestureState(), val projection: Optional<*> = Optional.empty<Any>())
