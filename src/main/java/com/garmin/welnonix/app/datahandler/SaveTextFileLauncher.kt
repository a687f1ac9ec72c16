/*
 * Writes a composition text file in a coroutine on the IO dispatcher, launched in the receiver
 * scope.
 */
package com.garmin.welnonix.app.datahandler

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Returns the launched Job, so callers can wait for or cancel the write.
 */
fun CoroutineScope.launchSaveTextFile(
    fileName: String,
    context: Context,
    unitId: Long,
    uiComposition: String
) = launch(Dispatchers.IO) {
    writeTextFile(fileName, context, unitId, uiComposition)
}
