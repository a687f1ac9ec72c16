/*
 * Builds the folder for one icon set and theme mode under icon_image_set, the same tree that
 * deleteImageDirectory removes.
 */
package com.garmin.welnonix.app.datahandler

import android.content.Context

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RTSPhoneStorageCoordinator.getIconSetDirectory(context: Context, iconSetDirectory: String, phoneThemeMode: String): File =
    withContext(Dispatchers.IO) {
        val baseDirectory = getBaseDirectory(context)
        // Both strings go into the path as given, joined by the platform separator.
        File(baseDirectory, "icon_image_set${File.separator}$iconSetDirectory${File.separator}$phoneThemeMode")
    }
