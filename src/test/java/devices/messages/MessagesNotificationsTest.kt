/*
 * Builds message and SOS notifications and inspects them through the Robolectric notification and
 * pending intent shadows. The thread test posts a notification and follows its content intent and
 * both action intents. The summary test counts messages across threads, and the SOS test checks
 * the ongoing flag and deep link.
 */
package devices.messages

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import app.device.UnitId
import com.garmin.android.apps.explore.R
import com.garmin.explore.devicedefs.smart.EmergencySessionStatus
import devices.SosSessionModel
import devices.sos.SosStatusNotifications
import devices.toParcelableUnitId
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.messages.models.AddressModel
import ui.messages.models.MessageItemModel
import ui.messages.models.ThreadItemModel
import ui.messages.models.ThreadWithMessagesModel

/**
 * An incoming message's thread is posted as a notification that opens the thread in the main
 * activity and offers mark-as-read and reply to the foreground service; the unread summary opens
 * the messages list. An SOS session's notification opens its thread while it runs.
 */
@RunWith(RobolectricTestRunner::class)
class MessagesNotificationsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val unit = UnitId(42u)

    /**
     * Every message gets a fresh id and the same date and comes from unit 42; only its thread and
     * text vary.
     */
    private fun message(thread: UUID, text: String) = MessageItemModel(
        UUID.randomUUID(), thread, 1, Date(1_000), null, null, unit.toParcelableUnitId(), text,
        null, null, null, null, null, true, null,
    )

    @Test
    fun incomingMessagePostsItsThreadNotification() {
        // The factory is given a lambda that supplies the context and builds the notifications
        // object on get().
        val notifications = MessagesNotificationsFactory { context }.get()
        val thread = ThreadItemModel(UUID.randomUUID(), unit.toParcelableUnitId(), listOf("ann@example.com"))
        val incoming = message(thread.uuid, "On my way")
        val model = ThreadWithMessagesModel(thread, listOf(incoming), listOf(AddressModel("ann@example.com", null, 2)))

        // The notification is posted with the message's id as its tag and 7 as its id; the
        // mark-as-read action carries this same tag.
        manager.notify(incoming.uuid.toString(), 7, notifications.buildThreadNotification(model, 7))

        val posted = shadowOf(manager).getNotification(incoming.uuid.toString(), 7)
        assertEquals("com.garmin.explore.CHANNEL_ID_MESSAGES", posted.channelId)
        assertEquals("ann@example.com", posted.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString())
        assertEquals("On my way", posted.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())
        val opened = shadowOf(posted.contentIntent).savedIntent
        assertEquals("ui.MainActivity", opened.component?.className)
        // Trace: the link carries the thread id, unit 42 and hideMessageEntry=false.
        assertEquals("explore://messages/thread?messageThread=${thread.uuid}&deviceUnitId=42&hideMessageEntry=false", opened.dataString)
        assertEquals(
            listOf(context.getString(R.string.label_notification_action_mark_as_read), context.getString(R.string.label_notification_action_reply)),
            posted.actions.map { it.title.toString() },
        )
        // Both actions are aimed at the foreground service, not at an activity.
        val markAsRead = shadowOf(posted.actions[0].actionIntent).savedIntent
        assertEquals("devices.gdi.GdiForegrounderService", markAsRead.component?.className)
        assertEquals("ACTION_MESSAGE_MARK_AS_READ", markAsRead.action)
        assertEquals(incoming.uuid.toString(), markAsRead.getStringExtra("EXTRA_NOTIFICATION_TAG"))
        val reply = shadowOf(posted.actions[1].actionIntent).savedIntent
        assertEquals("ACTION_MESSAGE_REPLY", reply.action)
        // The reply extra holds the unit id as a long, so it is read with getLongExtra.
        assertEquals(42L, reply.getLongExtra("EXTRA_MESSAGE_REPLY_DEVICE_UNIT_ID", 0))
        assertEquals("KEY_UNREAD_MESSAGE_REPLY", posted.actions[1].remoteInputs.single().resultKey)

        // The next thread's notification carries only its own two actions.
        val next = ThreadWithMessagesModel(thread.copy(uuid = UUID.randomUUID()), listOf(message(thread.uuid, "Later")), null)
        // A second build on the same instance still has two actions, so actions from the first
        // notification do not carry over.
        assertEquals(2, notifications.buildThreadNotification(next, 8).actions.size)
    }

    @Test
    fun unreadSummaryCountsEveryThreadsMessagesAndOpensTheMessagesList() {
        val notifications = MessagesNotifications(context)
        val first = ThreadItemModel(UUID.randomUUID(), unit.toParcelableUnitId())
        val sos = ThreadItemModel(UUID.randomUUID(), unit.toParcelableUnitId(), isEmergency = true)
        val summary = notifications.buildUnreadNotification(listOf(
            ThreadWithMessagesModel(first, listOf(message(first.uuid, "a"), message(first.uuid, "b")), null),
            ThreadWithMessagesModel(sos, listOf(message(sos.uuid, "help")), null),
        ))

        // Three counts all messages, two in the first thread and one in the SOS thread, not the
        // two threads.
        assertEquals(3, summary.number)
        assertEquals(context.getString(R.string.label_number_unread_messages, 3), summary.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())
        val lines = summary.extras.getCharSequenceArray(NotificationCompat.EXTRA_TEXT_LINES)!!.map { it.toString() }
        // There is one line per thread, not per message: the two-message thread gives only " a",
        // and the SOS thread's line starts with the emergency response label.
        assertEquals(listOf(" a", context.getString(R.string.label_emergency_response_address) + " help"), lines)
        // The content intent may hold several intents; the last one is the activity it opens.
        val opened = shadowOf(summary.contentIntent).savedIntents.last()
        assertEquals("ui.MainActivity", opened.component?.className)
    }

    @Test
    fun sosNotificationStaysWhileTheSessionRunsAndOpensItsThread() {
        val session = SosSessionModel(deviceUnitId = unit, status = EmergencySessionStatus.Confirmed)
        val notification = SosStatusNotifications(context).buildNotification(session)

        assertEquals(context.getString(R.string.label_sos_in_progress), notification.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString())
        // A Confirmed session must set FLAG_ONGOING_EVENT so the notification stays while the
        // session runs.
        assertTrue(notification.flags and android.app.Notification.FLAG_ONGOING_EVENT != 0)
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals("ui.MainActivity", opened.component?.className)
        assertEquals("explore://devices/sos/thread?deviceUnitId=42&isHistory=false", opened.dataString)
    }
}
