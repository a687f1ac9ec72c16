package com.garmin.welnonix.app.datahandler

import android.content.Context
import java.io.FileOutputStream

internal suspend fun writeTextFile(
    fileName: String,
    context: Context,
    unitId: Long,
    uiComposition: String
) {
    RTSPhoneStorageCoordinator.logger.d("saveTextFileToCompositionFolder: started saving for $fileName")
    val textFile = RTSPhoneStorageCoordinator.createCompositionTextFile(context, unitId, fileName)
    // Opening truncates any existing file, and an open failure propagates to the caller.
    val os = FileOutputStream(textFile)

    try {
        // Kotlin's toByteArray() encodes the text as UTF-8.
        os.write(uiComposition.toByteArray())
    } catch (e: Exception) {
        // A failed write removes the partial file and propagates to the caller; the stream is
        // still closed.
        textFile.delete()
        throw e
    } finally {
        os.flush()
        os.close()
    }
    RTSPhoneStorageCoordinator.logger.d("saveTextFileToCompositionFolder: save completed $fileName")
}
