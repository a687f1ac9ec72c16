/*
 * Posts a notification for a message thread, keyed by the thread's newest message. A message that
 * already has a notification is left alone.
 */
package devices.gdi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ui.messages.models.ThreadWithMessagesModel

class ThreadNotifier(
    private val service: GdiForegrounderService,
    private val threadWithMessages: ThreadWithMessagesModel,
) {
    suspend fun run() {
        // All repository reads and writes, and the notify call, run on the IO dispatcher.
        withContext(Dispatchers.IO) {
            val repository = service.messagesDataSource
            // Only the last message counts, and a thread with no messages makes last() throw
            // NoSuchElementException.
            val messageUuid = threadWithMessages.messages.last().uuid
            // Skip messages that already have a notification
            if (repository.hasNotification(messageUuid)) {
                return@withContext
            }
            // The new id is saved against the message UUID before posting, so a repeat run stops
            // at the check above. The builder receives the same id.
            val id = repository.getNextNotificationId()
            repository.setMessageNotificationId(messageUuid, id)
            // The message UUID string is the tag, so posts for different messages stay distinct
            // even if their ids match.
            service.notificationManager.notify(
                messageUuid.toString(),
                id,
                service.messagesNotifications.buildThreadNotification(threadWithMessages, id)
            )
        }
    }
}
