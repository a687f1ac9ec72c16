/*
 * Builds Android notifications for message threads. There is an inbox-style summary across unread
 * threads, and a per-thread conversation whose mark-as-read and reply actions start the foreground
 * service. A third kind reports whether a reply was delivered. Each kind fills one builder held in
 * a field and reused on every call, so a call replaces only what it sets and keeps the rest from
 * earlier calls. The messages channel is created in the lazy initializer of the per-thread
 * builder, and cancelNotifications removes posted notifications by id.
 */
package devices.messages

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationCompat.Action
import androidx.core.app.NotificationCompat.Builder as NotificationCompatBuilder
import androidx.core.app.Person
import androidx.core.app.RemoteInput
import androidx.core.content.ContextCompat
import androidx.navigation.NavDeepLinkBuilder
import com.garmin.android.apps.explore.R
import app.device.unitIdToString
import app.device.unitIdUnsignedValue
import devices.toUnitId
import java.util.Date
import ui.messages.models.ThreadItemModel
import ui.messages.models.ThreadWithMessagesModel
import ui.messages.models.friendlyNames
import ui.notifications.createChannel

class MessagesNotifications(private val context: Context) {

    /**
     * The app's main activity and its foreground service, which the intents below start, named as
     * the manifest declares them.
     */
    companion object {
        private const val MAIN_ACTIVITY = "ui.MainActivity"
        private const val FOREGROUNDER_SERVICE = "devices.gdi.GdiForegrounderService"
    }

    /**
     * On first access this creates the messages channel, then returns the builder. Later accesses
     * get the same instance, so settings made in buildThreadNotification remain for the next
     * thread.
     */
    private val unreadMessagesNotificationBuilder by lazy {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).run {
            createChannel(
                "com.garmin.explore.CHANNEL_ID_MESSAGES",
                context.getString(R.string.navigation_title_messages),
                1,
                NotificationManager.IMPORTANCE_HIGH
            )

            NotificationCompatBuilder(context, "com.garmin.explore.CHANNEL_ID_MESSAGES")
                .setContentTitle(context.getString(R.string.navigation_title_messages))
                .setSmallIcon(R.drawable.ic_bottom_nav_messages)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setGroup("com.garmin.explore.UNREAD_MESSAGES")
                .setAutoCancel(true)
                .setShowWhen(true)
        }
    }

    /**
     * The group summary for the unread group, built at construction. Its content intent opens the
     * messagesMessages destination of the messages graph through the main activity and is made
     * once, with request code 0 and FLAG_IMMUTABLE.
     */
    private val messageBuilder =
        NotificationCompatBuilder(
            context,
            "com.garmin.explore.CHANNEL_ID_MESSAGES"
        )
            .setSmallIcon(R.drawable.ic_bottom_nav_messages)
            .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setGroup("com.garmin.explore.UNREAD_MESSAGES")
            .setGroupSummary(true)
            .setContentIntent(
                NavDeepLinkBuilder(context).setComponentName(ComponentName(context, MAIN_ACTIVITY))
                    .setGraph(R.navigation.nav_graph_messages)
                    .setDestination(R.id.messagesMessages)
                    .createTaskStackBuilder()
                    .getPendingIntent(0,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )
            .setAutoCancel(true)
            .setShowWhen(true)

    /**
     * Used for reply results; unlike the other two builders it sets no priority.
     */
    private val autoCancelBuilder = NotificationCompatBuilder(context, "com.garmin.explore.CHANNEL_ID_MESSAGES")
        .setSmallIcon(R.drawable.ic_bottom_nav_messages)
        .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
        .setGroup("com.garmin.explore.UNREAD_MESSAGES")
        .setAutoCancel(true)

    /**
     * Stands for the local user in MessagingStyle; incoming messages are attributed to a separate
     * sender built per thread.
     */
    private val userPerson = Person.Builder()
        .setName(context.getString(R.string.label_notification_user_person_name))
        .build()

    /**
     * NotificationManager.cancel(int) matches only notifications posted without a tag; an empty
     * set cancels nothing.
     */
    fun cancelNotifications(notificationIds: Set<Int>) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationIds.forEach {
            notificationManager.cancel(it)
        }
    }

    /**
     * Each thread must hold at least one message, since first() throws on an empty list. An empty
     * thread list yields no lines and a count of 0.
     */
    fun buildUnreadNotification(threadWithMessagesList: List<ThreadWithMessagesModel>): Notification {
        val unreadStyle = NotificationCompat.InboxStyle()
        val textStyle = TextAppearanceSpan(context, androidx.appcompat.R.style.TextAppearance_Compat_Notification_Title)

        threadWithMessagesList.forEach { threadWithMessages ->
            val address = getThreadAddress(threadWithMessages)
            val lastMessage = threadWithMessages.messages.first().contents
            val messageLine = SpannableString("$address $lastMessage")
            // The style covers only the address. For address Ann and message hi the line is "Ann
            // hi" and indices 0 to 3 are styled; an empty address gives a zero-length span.
            messageLine.setSpan(textStyle, 0, address.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            unreadStyle.addLine(messageLine)
        }

        var totalMessages = 0
        // Sums over all threads, so threads with 2 and 3 messages give 5, used both in the text
        // and as the badge number.
        threadWithMessagesList.forEach { totalMessages += it.messages.size }

        return messageBuilder
            .setContentTitle(context.getString(R.string.label_unread_messages))
            .setContentText(context.getString(R.string.label_number_unread_messages, totalMessages))
            .setStyle(unreadStyle)
            .setNumber(totalMessages)
            .setWhen(Date().time)
            .build()
    }

    fun buildThreadNotification(threadWithMessages: ThreadWithMessagesModel, notificationIdTag:Int): Notification {
        val threadViewingIntent = Intent().setClassName(context, MAIN_ACTIVITY)
        // Emergency threads use the SOS link with the unit id and false. Others use the thread
        // link with uuid, unit id and a flag that is true only when addresses is null or empty and
        // presetId is set: no addresses plus a preset gives true, and one address gives false.
        val deepLinkUri = if (threadWithMessages.thread.isEmergency) {
            Uri.parse(context.getString(R.string.deep_link_sos_message_thread_fmt,
                    threadWithMessages.thread.deviceUnitId.toUnitId().unitIdToString(),
                    false.toString()))
        } else
            Uri.parse(context.getString(R.string.deep_link_message_thread_fmt,
                threadWithMessages.thread.uuid,
                threadWithMessages.thread.deviceUnitId.toUnitId().unitIdToString(),
                threadWithMessages.thread.addresses.isNullOrEmpty().and(threadWithMessages.thread.presetId != null).toString()))

        threadViewingIntent.data = deepLinkUri

        val sender = Person.Builder()
            .setName(getThreadAddress(threadWithMessages))
            .build()

        val messagingStyle = NotificationCompat.MessagingStyle(userPerson)

        // Every message is shown as coming from the one sender, at its creation time in
        // milliseconds.
        threadWithMessages.messages.forEach {
            messagingStyle.addMessage(NotificationCompat.MessagingStyle.Message(it.contents, it.creationDate.time, sender))
        }

       val label = context.getString(R.string.label_notification_action_reply)
       // The service must read the typed reply under this key.
       val replyAction = RemoteInput.Builder("KEY_UNREAD_MESSAGE_REPLY").setLabel(label).build()

        val launcherIntent = Intent().setClassName(context, FOREGROUNDER_SERVICE).apply {
            action = "ACTION_MESSAGE_REPLY"
            putExtra("EXTRA_MESSAGE_TREAD", threadWithMessages.thread)
            putExtra("EXTRA_MESSAGE_REPLY_DEVICE_UNIT_ID", threadWithMessages.thread.deviceUnitId.toUnitId().unitIdUnsignedValue())
        }

        // Using stableId as the request code gives each thread its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes its extras. FLAG_MUTABLE lets the system add the
        // RemoteInput reply. Mark-as-read uses the same request code but a different action, so
        // the two intents stay distinct.
        val replyPendingIntent: PendingIntent =
            PendingIntent.getService(context, threadWithMessages.thread.stableId, launcherIntent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        val action: Action = Action.Builder(0,
            label, replyPendingIntent)
            .addRemoteInput(replyAction)
            .setSemanticAction(Action.SEMANTIC_ACTION_REPLY)
            .setShowsUserInterface(true)
            .build()

        val markAsReadIntent = Intent().setClassName(context, FOREGROUNDER_SERVICE).apply {
            this.action = "ACTION_MESSAGE_MARK_AS_READ"
            putExtra("EXTRA_MESSAGE_TREAD", threadWithMessages.thread)
            // The first message's uuid and the caller's notificationIdTag travel as tag and id;
            // first() again needs at least one message.
            putExtra("EXTRA_NOTIFICATION_TAG", threadWithMessages.messages.first().uuid.toString())
            putExtra("EXTRA_NOTIFICATION_ID", notificationIdTag)
        }

        val markAsReadPendingIntent = PendingIntent.getService(context,
            threadWithMessages.thread.stableId,
            markAsReadIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val reAction = Action.Builder(0,
            context.getString(R.string.label_notification_action_mark_as_read),
            markAsReadPendingIntent)
            .setSemanticAction(Action.SEMANTIC_ACTION_MARK_AS_READ)
            .build()

        // The shared builder keeps the actions of the previous notification
        unreadMessagesNotificationBuilder.run {
            // mActions is the builder's action list; without clearing it, the second thread
            // notification would carry four actions.
            mActions.clear()
        }

        // Request code 5000 is shared by every thread, but PendingIntent matching compares the
        // intent data, so threads with different deep-link URIs keep separate content intents.
        // Mark as read is added before reply.
        return unreadMessagesNotificationBuilder
            .setContentTitle(getThreadAddress(threadWithMessages))
            .setContentText(threadWithMessages.messages.first().contents)
            .setStyle(messagingStyle)
            .setContentIntent(PendingIntent.getActivity(context,
                5000,
                threadViewingIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            ))
            .setWhen(Date().time)
            .setNumber(threadWithMessages.messages.size)
            .addAction(reAction)
            .addAction(action)
            .build()
    }

    fun buildReplyResultNotification(messageThread: ThreadItemModel, success: Boolean) : Notification {
        val threadViewingIntent = Intent().setClassName(context, MAIN_ACTIVITY)
        val deepLinkUri = if (messageThread.isEmergency)
            Uri.parse(context.getString(R.string.deep_link_sos_message_thread_fmt,
                messageThread.deviceUnitId.toUnitId().unitIdToString(),
                false.toString())
            ) else

            Uri.parse(context.getString(R.string.deep_link_message_thread_fmt,
                messageThread.uuid,
                messageThread.deviceUnitId.toUnitId().unitIdToString(),
                (messageThread.addresses.isNullOrEmpty().and(messageThread.presetId != null)).toString()))

        threadViewingIntent.data = deepLinkUri

        val (title, textMessage) = if (success) {
            R.string.label_notification_message_delivered to R.string.message_notification_message_reply_success
        } else {
            R.string.label_notification_message_not_delivered to R.string.message_notification_message_reply_failed
        }

        // Title, text and content intent are replaced on each call. The intent reuses request code
        // 5000 like the thread notification and is told apart by its deep-link URI.
        return autoCancelBuilder.setContentTitle(context.getString(title))
            .setContentText(context.getString(textMessage))
            .setContentIntent(PendingIntent.getActivity(context,
                5000,
                threadViewingIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
            )
            .build()
    }

    /**
     * Emergency threads always show the fixed emergency label. Otherwise the result is the
     * friendly names of the model's addresses, or an empty string when they are null.
     */
    fun getThreadAddress(unreadGroup: ThreadWithMessagesModel): String {
        if(unreadGroup.thread.isEmergency) {
            return context.getString(R.string.label_emergency_response_address)
        }

        return unreadGroup.addresses?.friendlyNames() ?: ""
    }
}
