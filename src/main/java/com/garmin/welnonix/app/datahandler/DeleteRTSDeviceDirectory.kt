/*
 * Removes one unit's directory, including its composition files, under the base directory on the
 * IO dispatcher.
 */
package com.garmin.welnonix.app.datahandler

import android.content.Context

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RTSPhoneStorageCoordinator.deleteRTSDeviceDirectory(context: Context, unitId: Long): Boolean =
    withContext(Dispatchers.IO) {
        logger.d("deleteRTSDeviceDirectory: Started")
        val directory = getDeviceDirectory(context, unitId)
        // deleteRecursively yields false if any entry inside could not be removed.
        val ret = directory.deleteRecursively()

        logger.d("deleteRTSDeviceDirectory: Completed")
        ret
    }
