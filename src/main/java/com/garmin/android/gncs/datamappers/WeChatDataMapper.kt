/*
 * Marks repeated ongoing WeChat notifications that have no category as UPDATED after the base
 * status mapping, keeping the last such notification to compare against.
 */
package com.garmin.android.gncs.datamappers

import android.os.Bundle
import com.garmin.android.gncs.GNCSNotificationInfo

class WeChatDataMapper : ConfigurableDataMapper() {

    // Last ongoing notification without a category, used to mark repeated content as UPDATED
    private var lastOngoingUnknownCategory: GNCSNotificationInfo? = null

    public override fun mapStatus(
        ni: GNCSNotificationInfo,
        appInfo: Bundle?,
        prevNotificationInfo: GNCSNotificationInfo?
    ) {
        super.mapStatus(ni, appInfo, prevNotificationInfo)

        if (ni.category == null && ni.isOngoing) {
            var matchNotification = false
            val incomingTitle = ni.title
            val incomingSubTitle = ni.subTitle
            val incomingMessage = ni.message

            // Only notifications with a non-empty title, subtitle or message are compared; if all
            // three are null or empty, the base status stands.
            if ((incomingTitle?.isNotEmpty()) ?: false ||
                (incomingSubTitle?.isNotEmpty()) ?: false ||
                (incomingMessage?.isNotEmpty()) ?: false
            ) {
                matchNotification = true
            }

            if (matchNotification) {
                if (ni.contentMatches(lastOngoingUnknownCategory, false)) {
                    // Repeated content is treated as an update
                    ni.status = GNCSNotificationInfo.NotificationStatus.UPDATED
                }
            }
            // Stored even when no comparison ran, so the next notification is compared with this
            // one.
            lastOngoingUnknownCategory = ni
        }
    }
}
