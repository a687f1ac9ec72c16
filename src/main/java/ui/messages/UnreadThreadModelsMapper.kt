package ui.messages

import com.garmin.explore.database.inreach.messages.tables.ThreadHolder
import app.device.UnitId
import ui.messages.models.AddressModel
import ui.messages.models.ThreadWithMessagesModel
import ui.messages.models.toThreadWithMessagesModel

/**
 * Maps each ThreadHolder and its address models to a ThreadWithMessagesModel, keeping list order.
 * The first argument is true when the holder's thread is null or its deviceUnitId is absent from
 * connectedDevices.
 */
internal object UnreadThreadModelsMapper {
    fun toUnreadThreadModels(
        threadWithMessagesList: List<Pair<ThreadHolder, List<AddressModel>>>,
        connectedDevices: Set<UnitId>
    ): List<ThreadWithMessagesModel> {
        return threadWithMessagesList.map { (threadWithMessages, addressModels) ->
            threadWithMessages.toThreadWithMessagesModel(
                connectedDevices.contains(threadWithMessages.thread?.deviceUnitId).not(),
                addressModels,
            )
        }
    }
}
