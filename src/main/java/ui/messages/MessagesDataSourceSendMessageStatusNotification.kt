/*
 * Groups message entities by deviceUnitId and forwards them to the messaging manager with one
 * sendMessages call per device, each entity converted by source.toServiceModel. An empty list
 * sends nothing.
 */
package ui.messages

import com.garmin.explore.database.inreach.messages.tables.MessageEntity

internal class MessagesDataSourceSendMessageStatusNotification(
    private val messages: List<MessageEntity>,
    private val source: MessagesDataSource,
) {
    suspend fun send() {
        // Group messages by device
        messages
            .groupBy { it.deviceUnitId }
            .forEach { (deviceId, messages) ->
                // Send to manager
                source.messagingManager.sendMessages(
                    deviceId,
                    messages.map { source.toServiceModel(it) },
                )
            }
    }
}
