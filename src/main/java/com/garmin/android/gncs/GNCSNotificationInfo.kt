package com.garmin.android.gncs

import android.net.Uri
import com.garmin.android.ancs.ANCSMessageBase
import com.garmin.android.gncs.persistence.GNCSNotificationAction

/**
 * One phone notification as the device sees it: its cache identity, ANCS-style type and status,
 * texts, flags, actions and media. The data mappers fill and adjust it; the cache keeps it under
 * cacheKey.
 */
class GNCSNotificationInfo {

    /** The ANCS categories a notification is sent under; SMS is the phone's own text messages. */
    enum class NotificationType {
        OTHER, INCOMING_CALL, MISSED_CALL, VOICEMAIL, SOCIAL, SCHEDULE, EMAIL, NEWS,
        HEALTH_AND_FITNESS, BUSINESS_AND_FINANCE, LOCATION, ENTERTAINMENT, SMS
    }

    /** NEW_SILENT is new but not to be shown; REMOVED and DISMISSED end the notification. */
    enum class NotificationStatus {
        NEW, NEW_SILENT, UPDATED, REMOVED, DISMISSED
    }

    @JvmField var cacheId: Int = 0
    @JvmField var cacheKey: String = ""
    @JvmField var notificationKey: String = ""
    @JvmField var packageName: String = ""
    @JvmField var groupKey: String? = null
    @JvmField var category: String? = null
    @JvmField var type: NotificationType = NotificationType.OTHER
    @JvmField var status: NotificationStatus = NotificationStatus.NEW
    @JvmField var statusTimestamp: Long = 0L
    @JvmField var postTime: Long = 0L
    @JvmField var `when`: Long = 0L
    @JvmField var priority: Int = 0
    @JvmField var notificationFlags: Int = 0
    @JvmField var extraFlags: Int = 0
    var isGroupSummary: Boolean = false
    var isOngoing: Boolean = false
    var isProgressUpdateNotification: Boolean = false
    @JvmField var promotedToNewFromUpdate: Boolean = false
    @JvmField var title: String? = null
    @JvmField var subTitle: String? = null
    @JvmField var message: String? = null
    @JvmField var phoneNumber: String = ""
    @JvmField var conversationId: String = ""
    @JvmField var positiveAction: String = ""
    @JvmField var negativeAction: String = ""
    @JvmField var positiveActionIndex: Int = -1
    @JvmField var negativeActionIndex: Int = -1
    @JvmField var actions: List<GNCSNotificationAction> = emptyList()
    @JvmField var noReplyActions: List<GNCSNotificationAction> = emptyList()
    @JvmField var images: MutableList<Uri> = mutableListOf()
    @JvmField var hasLargeIcon: Boolean = false

    /** Still shown on the phone: neither removed nor dismissed. */
    val isActive: Boolean
        get() = status != NotificationStatus.REMOVED && status != NotificationStatus.DISMISSED

    val isRemoved: Boolean
        get() = status == NotificationStatus.REMOVED

    /** The ANCS event flags of the status: SILENT for a notification that is new but not to be shown. */
    val eventFlags: Int
        get() = if (status == NotificationStatus.NEW_SILENT) ANCSMessageBase.EventFlag.SILENT.flag.toInt() else 0

    /** The attached images; the large icon is not counted. */
    fun getMediaCount(): Int = images.size

    /**
     * True when other holds the same title, subtitle and message (and, with compareWhen, the
     * same time stamp); a null other never matches.
     */
    fun contentMatches(other: GNCSNotificationInfo?, compareWhen: Boolean): Boolean {
        if (other == null) return false
        return title == other.title && subTitle == other.subTitle && message == other.message &&
            (!compareWhen || `when` == other.`when`)
    }

    companion object {
        /** The cache key of a notification: its package and its key on the phone. */
        @JvmStatic
        fun createKey(notificationKey: String?, packageName: String?): String =
            "${packageName.orEmpty()}|${notificationKey.orEmpty()}"

        @JvmStatic
        fun createKey(info: GNCSNotificationInfo): String = createKey(info.notificationKey, info.packageName)
    }
}
