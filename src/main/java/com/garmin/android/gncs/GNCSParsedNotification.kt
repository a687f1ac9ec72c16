/*
 * Immutable holder of a parsed notification's info, any earlier info for it, its extras, and its
 * regular and wearable actions.
 */
package com.garmin.android.gncs

import android.os.Bundle
import com.garmin.android.gncs.persistence.GNCSNotificationAction

class GNCSParsedNotification(
    @JvmField val notificationInfo: GNCSNotificationInfo,
    @JvmField val existingInfo: GNCSNotificationInfo?,
    @JvmField val extras: Bundle?,
    @JvmField val actions: List<GNCSNotificationAction>,
    @JvmField val wearableActions: List<GNCSNotificationAction>
)
