/*
 * Builds the path of one composition's text file without touching the disk, so the file need not
 * exist.
 */
package com.garmin.welnonix.app.datahandler

import android.content.Context

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RTSPhoneStorageCoordinator.getCompositionFile(context: Context, unitId: Long, compositionId: Int): File =
    withContext(Dispatchers.IO) {
        logger.d("getCompositionFile: Started")
        val compositionDirectory = getCompositionsDirectory(context, unitId)
        // For example, compositionId 7 maps to 7.txt inside the unit's composition_files
        // directory.
        val compositionFile = File(compositionDirectory, "$compositionId.txt")
        logger.d("getCompositionFile: Completed")
        compositionFile
    }
