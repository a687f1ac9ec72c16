package com.garmin.android.ancs

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The notification events waiting for ANCSMessageManager's queue thread, in the order they were
 * added; each is sent to every subscribed device.
 */
class ANCSNotificationSourceQueue {

    /** An event with the flags that tell the queue thread how to send it. */
    class NotificationSource(val ancs: ANCSNotificationSource, val flags: List<Flag>) {
        enum class Flag {
            /** A new notification that replaces one still shown; sent as MODIFIED where the device takes that. */
            PROMOTED_TO_NEW_FROM_MODIFIED
        }
    }

    private val queue = LinkedBlockingQueue<NotificationSource>()

    fun add(source: NotificationSource) {
        queue.add(source)
    }

    /** The next event, waiting at most [timeout]; null when none came in that time. */
    @Throws(InterruptedException::class)
    fun poll(timeout: Long, unit: TimeUnit): NotificationSource? = queue.poll(timeout, unit)

    companion object {
        @JvmStatic
        fun toLog(flags: List<NotificationSource.Flag>): String = flags.joinToString(", ") { it.name }
    }
}
