/*
 * Builds the device's notification record in a fixed order. First it copies the status-bar fields
 * and actions. Then it looks up the app's version code, which picks the matcher, the data mapper
 * and the app handler. The matcher finds the cached notification this one replaces, which
 * mapStatus needs before it can set the status. The send decision comes last, so the app handler
 * sees the mapped status and media.
 */
package com.garmin.android.gncs

import android.app.Notification
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.service.notification.StatusBarNotification

import com.garmin.android.gncs.datamappers.AbstractDataMapper
import com.garmin.android.gncs.handlers.AbstractAppHandler
import com.garmin.android.gncs.notificationmatcher.NotificationMatcher
import com.garmin.android.gncs.persistence.GNCSNotificationAction
import com.garmin.android.gncs.settings.GNCSSettings
import com.garmin.android.gncs.settings.SmartNotificationsConfig
import com.garmin.android.util.GNCSCoreUtil

/**
 * Turns a phone notification into what the device is told: its key, texts, time stamps, flags,
 * type and actions, its status against the cached notification it replaces (the app's
 * [NotificationMatcher]) as the app's data mapper maps it, and its media.
 *
 * Whether it goes to the device at all: the app must be enabled ([GNCSSettings]) and its type not
 * restricted, and then the app's handler has the last word. A notification that doesn't go is
 * returned without its texts, so SmartNotificationsModule finds nothing in it to send.
 */
object GNCSNotificationParser {

    /**
     * Builds a fresh record on each call and keeps no state between calls, so each posted or
     * updated status-bar notification is parsed on its own.
     */
    @JvmStatic
    fun parseNotification(context: Context, sbn: StatusBarNotification): GNCSParsedNotification {
        val notification = sbn.notification
        val extras = notification.extras
        val info = GNCSNotificationInfo().apply {
            packageName = sbn.packageName
            notificationKey = sbn.key
            cacheKey = GNCSNotificationInfo.createKey(sbn.key, sbn.packageName)
            groupKey = notification.group
            category = notification.category
            postTime = sbn.postTime
            // A `when` of 0 or below counts as unset. For example, when = 0 and postTime = 1000
            // give `when` = 1000.
            `when` = if (notification.`when` > 0) notification.`when` else sbn.postTime
            @Suppress("DEPRECATION")
            priority = notification.priority
            notificationFlags = notification.flags
            // The summary flag is read from the notification's flags, so it holds whatever the
            // group key is.
            isGroupSummary = (notification.flags and Notification.FLAG_GROUP_SUMMARY) != 0
            isOngoing = sbn.isOngoing
            // The expanded title and big text win over the short ones. A null from both leaves the
            // field null.
            title = (extras.getCharSequence(Notification.EXTRA_TITLE_BIG) ?: extras.getCharSequence(Notification.EXTRA_TITLE))?.toString()
            subTitle = extras.getCharSequence(Notification.EXTRA_SUB_TEXT)?.toString()
            message = (extras.getCharSequence(Notification.EXTRA_BIG_TEXT) ?: extras.getCharSequence(Notification.EXTRA_TEXT))?.toString()
            hasLargeIcon = notification.getLargeIcon() != null
            type = typeOf(sbn.packageName, notification.category)
        }

        // Each action's index is its position in the notification's own action array. It needs
        // input when it carries any remote input.
        val actions = notification.actions.orEmpty().mapIndexed { index, action ->
            GNCSNotificationAction(index, action.title?.toString().orEmpty(), !action.remoteInputs.isNullOrEmpty())
        }
        // The wearable actions are indexed in their own list and are not stored on info; they are
        // only passed on in the result.
        val wearableActions = Notification.WearableExtender(notification).actions.mapIndexed { index, action ->
            GNCSNotificationAction(index, action.title?.toString().orEmpty(), !action.remoteInputs.isNullOrEmpty())
        }
        info.actions = actions
        info.noReplyActions = actions.filter { !it.requiresInput }
        // The simple actions are the first two actions that take no reply.
        info.noReplyActions.getOrNull(0)?.let {
            it.actionType = GNCSNotificationAction.ActionType.POSITIVE
            info.positiveAction = it.title
            info.positiveActionIndex = 0
        }
        info.noReplyActions.getOrNull(1)?.let {
            it.actionType = GNCSNotificationAction.ActionType.NEGATIVE
            info.negativeAction = it.title
            info.negativeActionIndex = 1
        }

        // An app that is not installed gets version code 0, so the registries give only classes
        // registered at version 0 or below.
        val versionCode = versionCodeOf(context, sbn.packageName)
        // The lookup runs before mapStatus, which compares texts against this cached notification
        // and may copy its status time stamp.
        val existing = NotificationMatcher.getNotificationMatcher(sbn.packageName, versionCode).findExisting(info)
        val dataMapper = AbstractDataMapper.getDataMapper(sbn.packageName, versionCode)
        dataMapper.mapStatus(info, extras, existing)
        // Passing false leaves out message images when the notification shows a large icon.
        dataMapper.populateMedia(context, info, extras, false)

        // This is the default decision only. The app handler, when one is registered, is given it
        // and may turn it either way.
        var shouldSend = GNCSSettings.getInstance().isPackageEnabled(sbn.packageName) &&
            !SmartNotificationsConfig.getInstance().isRestrictedType(info.type)
        AbstractAppHandler.getApplicationHandler(sbn.packageName, versionCode)?.let {
            shouldSend = it.shouldSendToDevice(info, shouldSend)
        }
        if (!shouldSend) {
            GNCSCoreUtil.tracelog("GNCSNotificationParser.parseNotification -> not sending [${sbn.id}], [${sbn.packageName}]")
            // Only the texts are cleared. Status, actions and media stay, so `existing` and the
            // mapped status still reach the caller.
            info.title = null
            info.subTitle = null
            info.message = null
        }

        return GNCSParsedNotification(info, existing, extras, actions, wearableActions)
    }

    /** The type the remote configuration gives the app, else the one its category names. */
    private fun typeOf(packageName: String, category: String?): GNCSNotificationInfo.NotificationType =
        GNCSSettings.getInstance().getNotificationType(packageName) ?: when (category) {
            // This table is used only when the settings give the app no type; any unknown or null
            // category becomes OTHER.
            Notification.CATEGORY_CALL -> GNCSNotificationInfo.NotificationType.INCOMING_CALL
            Notification.CATEGORY_MISSED_CALL -> GNCSNotificationInfo.NotificationType.MISSED_CALL
            Notification.CATEGORY_VOICEMAIL -> GNCSNotificationInfo.NotificationType.VOICEMAIL
            Notification.CATEGORY_MESSAGE -> GNCSNotificationInfo.NotificationType.SMS
            Notification.CATEGORY_SOCIAL -> GNCSNotificationInfo.NotificationType.SOCIAL
            Notification.CATEGORY_EMAIL -> GNCSNotificationInfo.NotificationType.EMAIL
            // Events, reminders and alarms all map to one SCHEDULE type.
            Notification.CATEGORY_EVENT, Notification.CATEGORY_REMINDER, Notification.CATEGORY_ALARM ->
                GNCSNotificationInfo.NotificationType.SCHEDULE
            Notification.CATEGORY_NAVIGATION -> GNCSNotificationInfo.NotificationType.LOCATION
            Notification.CATEGORY_TRANSPORT -> GNCSNotificationInfo.NotificationType.ENTERTAINMENT
            else -> GNCSNotificationInfo.NotificationType.OTHER
        }

    private fun versionCodeOf(context: Context, packageName: String): Long = try {
        val packageInfo = context.packageManager.getPackageInfo(packageName, 0)
        // From Android P on, the long version code is read; older systems widen the int one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode else {
            @Suppress("DEPRECATION")
            packageInfo.versionCode.toLong()
        }
    } catch (e: PackageManager.NameNotFoundException) {
        // A missing package is not an error here. It yields 0, which the registries treat as the
        // lowest version.
        0L
    }
}
