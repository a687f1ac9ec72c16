package com.garmin.android.gncs.datamappers

import android.os.Bundle

import com.garmin.android.gncs.GNCSNotificationInfo

/**
 * The generic rules, with the app's actions left out: the device offers none for its
 * notifications (only dismissing them).
 */
class NoActionDataMapper : ConfigurableDataMapper() {
    override fun mapStatus(ni: GNCSNotificationInfo, appInfo: Bundle?, prevNotificationInfo: GNCSNotificationInfo?) {
        super.mapStatus(ni, appInfo, prevNotificationInfo)
        ni.actions = emptyList()
        ni.noReplyActions = emptyList()
        ni.positiveActionIndex = -1
        ni.negativeActionIndex = -1
    }
}
