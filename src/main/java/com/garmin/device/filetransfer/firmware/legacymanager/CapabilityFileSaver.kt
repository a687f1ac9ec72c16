/*
 * Bridges a callback-based file save on a device capability into a suspending call that returns
 * true on success and false on failure. downloadFirmware starts the save with fixed firmware
 * constants and then suspends. A FileSaveListener owns the continuation, passes progress values to
 * the caller's callback, and resumes the coroutine with the outcome.
 */
package com.garmin.device.filetransfer.firmware.legacymanager

import com.garmin.android.deviceinterface.capabilities.SyncDownloadCapability
import com.garmin.gfdi.file.FileException
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class CapabilityFileSaver : LegacyDownloader {
    override suspend fun downloadFirmware(
        itemId: String,
        capability: SyncDownloadCapability,
        file: File,
        fileName: String,
        onProgress: (Long) -> Unit
    ): Boolean {
        // The coroutine stays suspended until a completion callback on the listener resumes it,
        // and a failed save is reported as false rather than as an exception.
        return suspendCoroutine { continuation ->
            capability.saveFile(
                itemId,
                file,
                UPDATE_FIRMWARE,
                TYPE_FIRMWARE,
                fileName,
                TIMEOUT_MILLIS,
                CONTINUE_ATTEMPTS,
                FileSaveListener(continuation, onProgress)
            )
        }
    }

    /**
     * Listener to handle file save progress.
     * @property continuation the continuation dispatch result back to [suspendCoroutine].
     * @property onProgressUpdate update progress when receiving progress from [SyncDownloadCapability.ResultListener.onFileSaveProgress].
     */
    class FileSaveListener(
        private val continuation: Continuation<Boolean>,
        private val onProgressUpdate: (Long) -> Unit,
    ) : SyncDownloadCapability.ResultListener {
        override fun onFileSaveFailure(itemId: String?, fileException: FileException?) {
            continuation.resume(false)
        }

        /**
         * This only forwards the value and leaves the coroutine suspended.
         */
        override fun onFileSaveProgress(itemId: String, progress: Long) {
            onProgressUpdate(progress)
        }

        /**
         * A saved callback that has no item id counts as a failure, so the caller sees false.
         */
        override fun onFileSaved(itemId: String?) {
            if (itemId != null) {
                continuation.resume(true)
            } else {
                continuation.resume(false)
            }
        }
    }

    companion object {
        const val UPDATE_FIRMWARE = 0xff.toByte()
        const val TYPE_FIRMWARE = 8.toByte()
        const val TIMEOUT_MILLIS = 30000L
        const val CONTINUE_ATTEMPTS = true
    }
}
