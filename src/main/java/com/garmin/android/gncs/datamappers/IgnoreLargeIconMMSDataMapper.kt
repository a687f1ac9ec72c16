/*
 * Logs the notification key, then runs the inherited media population with includeIconMedia forced
 * to true, so the caller's flag has no effect for mappers of this type.
 */
package com.garmin.android.gncs.datamappers

import android.content.Context
import android.os.Bundle
import com.garmin.android.gncs.GNCSNotificationInfo
import com.garmin.android.util.GNCSCoreUtil

class IgnoreLargeIconMMSDataMapper : ConfigurableDataMapper() {

    override fun populateMedia(
        context: Context,
        notificationInfo: GNCSNotificationInfo,
        appInfo: Bundle?,
        includeIconMedia: Boolean
    ) {
        GNCSCoreUtil.tracelog(TAG + " populateMedia for [" + notificationInfo.notificationKey + "] ")
        super.populateMedia(context, notificationInfo, appInfo, true)
    }

    companion object {
        const val TAG = "MMS# IgnoreLargeIconMMSDataMapper: "
    }
}
