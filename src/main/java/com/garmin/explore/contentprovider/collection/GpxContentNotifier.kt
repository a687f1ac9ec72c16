/*
 * Turns one database change report into content change notifications so that observers of the
 * provider's URIs reload. For points, lines and collections, it notifies the per-item URI of every
 * updated or removed id. It also sends a whole-path notice when the added, removed and updated
 * sets leave a net difference. Tags only get the whole-path notice. URIs use the package name's
 * authority and the path constants shared with GpxUriMatcherBuilder, so they match the paths the
 * matcher registers.
 */
package com.garmin.explore.contentprovider.collection

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import com.garmin.explore.library.database.CollectionDatabaseChange
import java.util.UUID

internal class GpxContentNotifier(
    context: Context,
    private val contentResolver: ContentResolver,
) {
    private val authority = ContentAuthority(context.packageName)

    fun notifyChanges(change: CollectionDatabaseChange) {

        fun notify(path: String, pathGpx: String, uuid: UUID) {
            contentResolver.notifyChange(
                Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(authority.authority)
                    .appendPath(path)
                    .appendPath(uuid.toString())
                    .build(),
                null,
            )

            if (path == pathGpx) {
                contentResolver.notifyChange(
                    Uri.Builder()
                        .scheme(ContentResolver.SCHEME_CONTENT)
                        .authority(authority.authority)
                        .appendPath(GpxUriMatcherBuilder.LINES_GPX_PATH)
                        .appendPath(uuid.toString())
                        .build(),
                    null,
                )
            }
        }

        fun notifyAll(path: String) {
            contentResolver.notifyChange(
                Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(authority.authority)
                    .appendPath(path)
                    .build(),
                null,
            )
        }

        change.points.let {
            val changedIds = it.updated + it.removed
            // An id both added and removed in one change cancels out. With added {a}, removed {a}
            // and updated {}, all three differences are empty, so no whole-path notice goes out,
            // though a still gets its per-item notice through changedIds.
            val hasChanges = ((it.added - it.removed) + (it.removed - it.added) + (it.updated - it.removed)).isNotEmpty()

            changedIds.forEach { uuid ->
                notify(GpxUriMatcherBuilder.WTP_PATH, GpxUriMatcherBuilder.LINES_PATH, uuid)
            }

            if (hasChanges) {
                notifyAll(GpxUriMatcherBuilder.WTP_PATH)
            }
        }

        change.lines.let {
            val changedIds = it.updated + it.removed
            val hasChanges = ((it.added - it.removed) + (it.removed - it.added) + (it.updated - it.removed)).isNotEmpty()

            changedIds.forEach { uuid ->
                notify(GpxUriMatcherBuilder.LINES_PATH, GpxUriMatcherBuilder.LINES_PATH, uuid)
            }

            if (hasChanges) {
                notifyAll(GpxUriMatcherBuilder.LINES_PATH)
            }
        }

        change.collections.let {
            val changedIds = it.updated + it.removed
            val hasChanges = ((it.added - it.removed) + (it.removed - it.added) + (it.updated - it.removed)).isNotEmpty()

            changedIds.forEach { uuid ->
                notify(GpxUriMatcherBuilder.COLLECTIONS_PATH, GpxUriMatcherBuilder.LINES_PATH, uuid)
            }

            if (hasChanges) {
                notifyAll(GpxUriMatcherBuilder.COLLECTIONS_PATH)
            }
        }

        if (change.tagsChanged) {
            notifyAll(GpxUriMatcherBuilder.TAGS_PATH)
        }
    }
}
