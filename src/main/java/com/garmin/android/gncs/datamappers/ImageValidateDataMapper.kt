/*
 * Guards MMS image attachment: each image URI is checked with
 * SmartNotificationsUtil.isImageAccessible before the inherited addImagesToMMSNotification is
 * called, and images that fail the check are logged and dropped.
 */
package com.garmin.android.gncs.datamappers

import android.content.Context
import android.net.Uri
import com.garmin.android.gncs.GNCSNotificationInfo
import com.garmin.android.gncs.SmartNotificationsUtil
import com.garmin.android.util.GNCSCoreUtil

class ImageValidateDataMapper : ConfigurableDataMapper() {

    override fun addImagesToMMSNotification(
        context: Context,
        notificationInfo: GNCSNotificationInfo,
        imageUri: Uri
    ) {

        GNCSCoreUtil.tracelog(TAG + " addImagesToMMSNotification for [" + notificationInfo.notificationKey + "] ")
        // When the check fails, nothing is added and no error is raised; the URI appears only in
        // the trace log.
        if (SmartNotificationsUtil.isImageAccessible(context, imageUri)) {
            GNCSCoreUtil.tracelog(TAG + "  Valid Image. Adding image to [" + notificationInfo.notificationKey + "] ")
            super.addImagesToMMSNotification(context, notificationInfo, imageUri)
        } else {
            GNCSCoreUtil.tracelog(TAG + " Skipping invalid Image $imageUri  ")
        }
    }

    companion object {
        const val TAG = "MMS# ImageValidateDataMapper: "
    }
}
