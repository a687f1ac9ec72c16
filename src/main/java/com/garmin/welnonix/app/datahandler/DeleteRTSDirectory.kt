/*
 * Wipes the entire base directory, so every unit's files and the icon image sets go with it.
 */
package com.garmin.welnonix.app.datahandler

import android.content.Context

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RTSPhoneStorageCoordinator.deleteRTSDirectory(context: Context): Boolean =
    withContext(Dispatchers.IO) {
        logger.d("deleteRTSDirectory: Started")
        val directory = getBaseDirectory(context)
        // Android's getDir recreates this directory on the next getBaseDirectory call.
        val ret = directory.deleteRecursively()

        logger.d("deleteRTSDirectory: Completed")
        ret
    }
