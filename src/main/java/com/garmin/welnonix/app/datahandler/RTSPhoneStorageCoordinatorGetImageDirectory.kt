/*
 * Resolves the icon_image_set directory under the coordinator's base directory on the IO
 * dispatcher; it only builds the path and creates nothing on disk.
 */
package com.garmin.welnonix.app.datahandler

import android.content.Context
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RTSPhoneStorageCoordinator.getImageDirectory(context: Context): File = withContext(Dispatchers.IO) {
    val baseDir = getBaseDirectory(context)
    File(baseDir, "icon_image_set")
}
