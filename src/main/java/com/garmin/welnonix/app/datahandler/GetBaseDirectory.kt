/*
 * Gives the private root directory that every other path helper in this package builds on.
 */
package com.garmin.welnonix.app.datahandler

import android.content.Context
import android.content.ContextWrapper

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RTSPhoneStorageCoordinator.getBaseDirectory(context: Context): File =
    withContext(Dispatchers.IO) {
        // getDir creates the directory when it is missing and limits access to this app.
        val directory = ContextWrapper(context).getDir("garmin_real_time_settings", Context.MODE_PRIVATE)
        directory
    }
