/*
 * Builds the strings_files path inside the device directory returned for unitId, on the IO
 * dispatcher; nothing is created on disk.
 */
package com.garmin.welnonix.app.datahandler

import android.content.Context
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RTSPhoneStorageCoordinator.getStringsDirectory(context: Context, unitId: Long): File = withContext(Dispatchers.IO) {
    val deviceDir = getDeviceDirectory(context, unitId)
    File(deviceDir, "strings_files")
}
