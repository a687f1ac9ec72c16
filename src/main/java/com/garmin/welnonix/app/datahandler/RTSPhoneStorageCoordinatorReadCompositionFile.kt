/*
 * Loads a composition's text for a unit, returning null when its file is absent.
 */
package com.garmin.welnonix.app.datahandler

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RTSPhoneStorageCoordinator.readCompositionFile(
    context: Context,
    unitId: Long,
    compositionId: Int
): String? = withContext(Dispatchers.IO) {
    val file = getCompositionFile(context, unitId, compositionId)
    // Null means there is no file; an existing but unreadable file yields readFileData's empty
    // string instead.
    if (file.exists()) {
        return@withContext readFileData(file)
    }
    null
}
