package ui.messages

import com.garmin.explore.database.inreach.messages.tables.DbMessageId
import com.garmin.explore.database.inreach.messages.tables.DbMessageStatusWithId
import com.garmin.explore.devicedefs.smart.MessageStatus

/**
 * Resolves the stored status code of a message, recomputing it from the statuses known for its id.
 */
internal class StatusCodeResolver(
    private val statusByDbId: Map<DbMessageId, Set<MessageStatus>>,
    private val source: MessagesDataSource,
) {
    /**
     * Without an entry for the id, the stored code is returned as is.
     */
    fun resolveStatusCode(dbValue: DbMessageStatusWithId): Int =
        statusByDbId[dbValue.id]
            ?.let { status ->
                val dbAdapter = source.dbAdapter
                // The stored code is expanded to statuses, merged with the known ones, then
                // encoded back.
                dbAdapter.statusToCode(source.applyUnreadStatus(dbAdapter.statusesFor(dbValue.status), status))
            }
            ?: dbValue.status
}
