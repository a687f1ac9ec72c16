package util

import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.Status
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Whether the queue holds a download that is queued or running, or paused when [includePaused].
 */
suspend fun Fetch.hasAnyDownloads(includePaused: Boolean): Boolean = suspendCoroutine { continuation ->
    val statuses = listOf(Status.QUEUED, Status.DOWNLOADING) + if (includePaused) listOf(Status.PAUSED) else emptyList()
    getDownloadsWithStatus(statuses) { continuation.resume(it.isNotEmpty()) }
}
