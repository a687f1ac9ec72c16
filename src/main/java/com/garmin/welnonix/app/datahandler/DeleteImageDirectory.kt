/*
 * Removes the whole icon_image_set tree under the base directory, which holds every icon set and
 * theme mode that getIconSetDirectory resolves.
 */
package com.garmin.welnonix.app.datahandler

import android.content.Context

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RTSPhoneStorageCoordinator.deleteImageDirectory(context: Context): Boolean =
    withContext(Dispatchers.IO) {
        val baseDirectory = getBaseDirectory(context)
        val ret = File(baseDirectory, "icon_image_set").deleteRecursively()
        logger.d("deleteImageDirectory: Completed")
        ret
    }
