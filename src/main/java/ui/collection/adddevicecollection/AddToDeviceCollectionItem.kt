package ui.collection.adddevicecollection

import ui.details.line.LineDetailsModel
import ui.waypoint.WaypointDetailsModel

/** The item that the add-to-device-collection prompt offers to add: a waypoint or a line. */
sealed class AddToDeviceCollectionItem {
    data class WaypointItem(val waypointDetailsModel: WaypointDetailsModel) : AddToDeviceCollectionItem()

    data class LineItem(val lineDetailsModel: LineDetailsModel) : AddToDeviceCollectionItem()
}
