/*
 * Posts the reply-result notification built from the thread and success flag, using the thread's
 * stableId as the notification id.
 */
package devices.gdi

import ui.messages.models.ThreadItemModel

internal class ThreadReplyNotification(
    private val service: GdiForegrounderService,
    private val thread: ThreadItemModel,
    private val success: Boolean
) {
    fun notifyReplyResult() {
        service.notificationManager.notify(
            thread.stableId,
            service.messagesNotifications.buildReplyResultNotification(thread, success)
        )
    }
}
