package com.garmin.android.gncs.datamappers

import android.os.Bundle
import com.garmin.android.gncs.GNCSNotificationInfo

class GoogleNowDataMapper : ConfigurableDataMapper() {

    // Last notification seen, used to mark repeated content as UPDATED
    private var lastNotification: GNCSNotificationInfo? = null

    public override fun mapStatus(
        ni: GNCSNotificationInfo,
        appInfo: Bundle?,
        prevNotificationInfo: GNCSNotificationInfo?
    ) {
        // The base status is kept unless the content repeats the previous notification seen by
        // this mapper instance.
        super.mapStatus(ni, appInfo, prevNotificationInfo)

        if (ni.contentMatches(lastNotification, false)) {
            // Repeated content is treated as an update
            ni.status = GNCSNotificationInfo.NotificationStatus.UPDATED
        }
        // Updated on every call, matched or not, so comparison is always with the one just before.
        lastNotification = ni
    }
}
