package com.garmin.android.gncs.datamappers

import android.os.Bundle
import com.garmin.android.gncs.GNCSNotificationInfo

/**
 * Duo notifications are never reported as UPDATED; updates are mapped to NEW
 */
class DuoDataMapper : ConfigurableDataMapper() {
    public override fun mapStatus(
        ni: GNCSNotificationInfo,
        appInfo: Bundle?,
        prevNotificationInfo: GNCSNotificationInfo?
    ) {
        // The base mapping runs first so that any UPDATED it assigns can be rewritten here.
        // NEW_SILENT and other statuses pass through unchanged.
        super.mapStatus(ni, appInfo, prevNotificationInfo)
        if (ni.status == GNCSNotificationInfo.NotificationStatus.UPDATED) {
            ni.status = GNCSNotificationInfo.NotificationStatus.NEW
        }
    }
}
