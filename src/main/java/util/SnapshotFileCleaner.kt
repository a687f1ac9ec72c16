/*
 * Deletes snapshot files from the app-private "snapshots" directory, either all of them or the one
 * named after a UUID; failures are logged, not thrown.
 */
package util

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.ContextWrapper
import java.util.UUID
import logging.logError

object SnapshotFileCleaner {

    fun clearSnapshots(context: Context) {
        try {
            // A null listing skips deletion, and per-file delete results are ignored.
            ContextWrapper(context).getDir("snapshots", MODE_PRIVATE).listFiles()
                ?.forEach { file -> file.delete() }
        } catch (e: Throwable) {
            logError(e)
        }
    }

    fun deleteSnapshot(context: Context, uuid: UUID) {
        try {
            // A missing snapshot throws and is logged below
            ContextWrapper(context).getDir("snapshots", MODE_PRIVATE).listFiles()?.first { file ->
                file.name == "${uuid}.png"
            }?.delete()
        } catch (e: Throwable) {
            logError(e)
        }
    }
}
