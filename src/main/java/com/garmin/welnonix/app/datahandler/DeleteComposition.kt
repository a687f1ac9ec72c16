/*
 * Deletes one composition's stored text file for a unit on the IO dispatcher, getting the path
 * from getCompositionFile.
 */
package com.garmin.welnonix.app.datahandler

import android.content.Context

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RTSPhoneStorageCoordinator.deleteComposition(
    context: Context,
    unitId: Long,
    compositionId: Int
): Boolean = withContext(Dispatchers.IO) {
    logger.d("deleteComposition: Started")
    val file = getCompositionFile(context, unitId, compositionId)
    // Stays false when the file is absent, so callers cannot tell a missing file from a failed
    // delete.
    var ret = false
    if (file.exists()) {
        logger.d("deleteComposition: Completed")
        ret = file.delete()
    } else {
        logger.d("deleteComposition: Completed")
    }
    ret
}
