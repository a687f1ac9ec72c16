/*
 * Resolves a unit's directory under the base directory, using the unit id in decimal as the folder
 * name, so unit 42 gives folder 42.
 */
package com.garmin.welnonix.app.datahandler

import android.content.Context

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RTSPhoneStorageCoordinator.getDeviceDirectory(context: Context, unitId: Long): File =
    withContext(Dispatchers.IO) {
        val baseDirectory = getBaseDirectory(context)
        File(baseDirectory, "$unitId")
    }
