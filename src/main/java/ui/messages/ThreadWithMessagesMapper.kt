/*
 * Converts one ThreadHolder to a ThreadWithMessagesModel, passing true when its thread's
 * deviceUnitId is not in connectedDevices. A missing thread gives a null id, which the set never
 * contains, so it also passes true.
 */
package ui.messages

import com.garmin.explore.database.inreach.messages.tables.ThreadHolder
import app.device.UnitId
import ui.messages.models.ThreadWithMessagesModel
import ui.messages.models.toThreadWithMessagesModel

internal object ThreadWithMessagesMapper {
    fun toThreadWithMessagesModel(
        threadWithMessages: ThreadHolder,
        connectedDevices: Set<UnitId>
    ): ThreadWithMessagesModel {
        return threadWithMessages
            .toThreadWithMessagesModel(
                connectedDevices.contains(threadWithMessages.thread?.deviceUnitId).not()
            )
    }
}
