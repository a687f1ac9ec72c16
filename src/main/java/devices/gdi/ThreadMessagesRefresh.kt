/*
 * Loads the thread's messages by awaiting the Rx call, then passes them to
 * sendMessageStatusNotification, without sending any new message.
 */
package devices.gdi

import kotlinx.coroutines.rx2.await
import ui.messages.models.ThreadItemModel

internal class ThreadMessagesRefresh(
    private val service: GdiForegrounderService,
    private val thread: ThreadItemModel
) {
    suspend fun refreshThreadMessages() {
        val messages = service.messagesDataSource
            .getThreadMessages(thread.uuid).await()

        service.messagesDataSource
            .sendMessageStatusNotification(messages)
    }
}
