/*
 * Remaps a Messenger notification to NEW when the previous info was REMOVED, restamping its status
 * time, and otherwise leaves status mapping to GenericDataMapper.
 */
package com.garmin.android.gncs.datamappers

import android.os.Bundle
import com.garmin.android.gncs.GNCSNotificationInfo
import com.garmin.android.util.GNCSCoreUtil

class FacebookMessengerDataMapper : GenericDataMapper() {

    override fun mapStatus(
        ni: GNCSNotificationInfo,
        appInfo: Bundle?,
        prevNotificationInfo: GNCSNotificationInfo?
    ) {
        // A null previous info compares unequal to REMOVED, so it falls through to super; the
        // REMOVED branch skips super entirely.
        if (GNCSNotificationInfo.NotificationStatus.REMOVED == prevNotificationInfo?.status) {
            ni.status = GNCSNotificationInfo.NotificationStatus.NEW
            GNCSCoreUtil.tracelog(
                TAG + "mapStatus -> shouldSendToDevice incoming set to NEW, incoming type "
                        + ni.type.name
            )
            ni.statusTimestamp = System.currentTimeMillis()
        } else {
            super.mapStatus(ni, appInfo, prevNotificationInfo)
        }
    }

    companion object {
        private const val TAG = "FacebookMessengerDataMapper: "
    }
}
