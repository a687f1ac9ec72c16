/*
 * Turns each thread overview and its address models into a thread list item, keeping list order.
 * The last argument is true when the thread's deviceUnitId is not among connectedDevices.
 */
package ui.messages

import com.garmin.explore.database.inreach.messages.tables.MessageThreadOverview
import app.device.UnitId
import ui.messages.models.AddressModel
import ui.messages.models.MessageListItem
import ui.messages.models.toThreadListItem

internal object ThreadListItemsMapper {
    fun toThreadListItems(
        threadOverviewList: List<Pair<MessageThreadOverview, List<AddressModel>>>,
        connectedDevices: Set<UnitId>,
    ): List<MessageListItem.MessageThreadListItemModel> {
        return threadOverviewList.map { (overview, addressModels) ->
            overview.toThreadListItem(
                addressModels,
                connectedDevices.contains(overview.thread.deviceUnitId).not()
            )
        }
    }
}
