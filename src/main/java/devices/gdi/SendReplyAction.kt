/*
 * Fetches the thread's messages and reports their status before sending the reply. The reply goes
 * out as a normal message, or as an emergency request when the thread is an emergency one.
 * sendReply returns the data source's Boolean.
 */
package devices.gdi

import app.device.UnitId
import kotlinx.coroutines.rx2.await
import java.util.Date
import ui.messages.models.ThreadItemModel

internal class SendReplyAction(
    private val service: GdiForegrounderService,
    private val thread: ThreadItemModel,
    private val replyContent: String,
    private val unitId: UnitId
) {
    suspend fun sendReply(): Boolean {
        val messages = service.messagesDataSource
            .getThreadMessages(thread.uuid).await()

        service.messagesDataSource
            .sendMessageStatusNotification(messages)

        // Emergency threads skip the timestamp and thread uuid.
        return if (!thread.isEmergency) {
            service.messagesDataSource.sendMessage(
                thread.uuid,
                replyContent,
                Date(),
                null,
                unitId
            )
        } else {
            service.messagesDataSource.sendEmergencyMessageRequest(unitId, replyContent)
        }
    }
}
