/*
 * Sealed set of user actions on the line edit screen. Button clicks are plain objects, and data
 * classes carry a search result, a routing mode (possibly null) or a save target. Each event is
 * also a LineEditListener.
 */
package ui.lineedit

import com.garmin.sync.RoutingMode
import java.util.UUID
import ui.onlinefind.OnlineFindResultModel

sealed class LineEditEvent : LineEditListener {
    object ClearClicked : LineEditEvent()
    object LayersClicked : LineEditEvent()
    object ConfirmClicked : LineEditEvent()
    object UndoClicked : LineEditEvent()

    object SearchClicked : LineEditEvent()

    object HelpClicked : LineEditEvent()
    data class OnlineSearchSelected(val model: OnlineFindResultModel) : LineEditEvent()

    data class RoutingButtonClicked(val routingMode: RoutingMode?) : LineEditEvent()
    data class SaveButtonClicked(val isNewLine: Boolean, val lineUuid: UUID) : LineEditEvent()
}
