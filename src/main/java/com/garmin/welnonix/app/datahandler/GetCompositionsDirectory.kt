/*
 * Resolves the composition_files folder inside a unit's directory; it only builds a File and
 * creates nothing on disk.
 */
package com.garmin.welnonix.app.datahandler

import android.content.Context

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RTSPhoneStorageCoordinator.getCompositionsDirectory(context: Context, unitId: Long): File =
    withContext(Dispatchers.IO) {
        val baseDirectory = getDeviceDirectory(context, unitId)
        File(baseDirectory, "composition_files")
    }
