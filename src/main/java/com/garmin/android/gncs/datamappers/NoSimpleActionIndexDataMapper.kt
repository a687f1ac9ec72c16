package com.garmin.android.gncs.datamappers

import android.os.Bundle

import com.garmin.android.gncs.GNCSNotificationInfo

/**
 * The generic rules without the simple (positive and negative) actions: the device's quick
 * actions dismiss the notification instead of running one of the app's actions.
 */
class NoSimpleActionIndexDataMapper : ConfigurableDataMapper() {
    override fun mapStatus(ni: GNCSNotificationInfo, appInfo: Bundle?, prevNotificationInfo: GNCSNotificationInfo?) {
        super.mapStatus(ni, appInfo, prevNotificationInfo)
        ni.positiveActionIndex = -1
        ni.negativeActionIndex = -1
    }
}
