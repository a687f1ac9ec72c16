package com.garmin.android.gncs.datamappers

import android.os.Bundle

import com.garmin.android.gncs.GNCSNotificationInfo

/**
 * The generic rules, except that a new notification is never silent: the app posts its messages
 * below default priority.
 */
class OverrideNewSilentDataMapper : ConfigurableDataMapper() {
    override fun mapStatus(ni: GNCSNotificationInfo, appInfo: Bundle?, prevNotificationInfo: GNCSNotificationInfo?) {
        super.mapStatus(ni, appInfo, prevNotificationInfo)
        if (ni.status == GNCSNotificationInfo.NotificationStatus.NEW_SILENT) {
            ni.status = GNCSNotificationInfo.NotificationStatus.NEW
        }
    }
}
