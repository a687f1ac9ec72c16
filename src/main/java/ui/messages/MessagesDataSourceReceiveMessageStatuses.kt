package ui.messages

import com.garmin.explore.database.inreach.messages.tables.DbMessageId
import com.garmin.explore.devicedefs.smart.MessageStatus

internal class MessagesDataSourceReceiveMessageStatuses(
    private val source: MessagesDataSource,
    private val statusByDbId: Map<DbMessageId, Set<MessageStatus>>,
) {
    suspend fun receive(): Int {
        // Only rows whose ids are keys of statusByDbId are updated; the Int comes from
        // processMessagesWith.
        return source.messagesDao.processMessagesWith(
            statusByDbId.keys,
            StatusCodeResolver(statusByDbId, source)::resolveStatusCode,
        )
    }
}
