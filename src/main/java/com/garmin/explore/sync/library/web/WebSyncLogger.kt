/*
 * Turns sync digests, wanted changes, requested items and sync events into info lines on a
 * SyncLogger. The two digest methods make two passes over the same SyncUpdates. The first pass
 * logs the deletes in groups of four per line, and the second gives each update its own line with
 * a zero-based index and the list size. The other methods branch on the SyncChanges or SyncItems
 * subtype to pick a readable type label, and subtypes they do not match produce no output. The
 * class keeps no state beyond the logger and prefix, so its methods can be called in any order.
 */
package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.logging.SyncLogger
import app.library.entity.SyncEventEntity

/**
 * Writes sync traffic to the sync logger. Every message starts with the tag (syncLogPrefix) so lines from
 * different sync runs or sources can be told apart.
 */
class WebSyncLogger(
    private val syncLogger: SyncLogger,
    tag: String
) {
    /**
     * Fills the first placeholder of every message below.
     */
    private val syncLogPrefix = tag

    //    Logging. (Digests/Changes/DataItems/SyncEvents)
    fun logRequestDigest(syncDigest: SyncUpdates) {
        // Deletes are chunked in fours, so ten deletes give three lines holding 4, 4 and 2
        // entries, and an empty delete list logs nothing. Subtypes not listed fall to else and log
        // nothing.
        when (syncDigest) {
            is SyncUpdates.WaypointUpdates -> syncDigest.deletes.chunked(4).forEach {
                // Each chunk is a List, so one line shows up to four delete entries together.
                syncLogger.info("{}: Request {} digest deletes: {}", syncLogPrefix, "waypoint", it)
            }

            is SyncUpdates.CollectionUpdates -> syncDigest.deletes.chunked(4).forEach {
                syncLogger.info("{}: Request {} digest deletes: {}", syncLogPrefix, "collection", it)
            }

            is SyncUpdates.CollectionListUpdates -> syncDigest.deletes.chunked(4).forEach {
                syncLogger.info("{}: Request {} digest deletes: {}", syncLogPrefix, "collection list", it)
            }

            is SyncUpdates.LineUpdates -> syncDigest.deletes.chunked(4).forEach {
                syncLogger.info("{}: Request {} digest deletes: {}", syncLogPrefix, "line", it)
            }

            else -> { }
        }

        // This second pass over the same digest puts every delete line before any update line. The
        // index i starts at 0, so three updates log as 0/3, 1/3 and 2/3, and the last index is
        // always one less than total.
        when (syncDigest) {
            is SyncUpdates.WaypointUpdates -> syncDigest.updates.forEachIndexed { i, it ->
                val total = syncDigest.updates.size
                syncLogger.info("{}: Request {} digest update({}/{}): {}", syncLogPrefix, "waypoint", i, total, it)
            }

            is SyncUpdates.CollectionUpdates -> syncDigest.updates.forEachIndexed { i, it ->
                val total = syncDigest.updates.size
                syncLogger.info("{}: Request {} digest update({}/{}): {}", syncLogPrefix, "collection", i, total, it)
            }

            is SyncUpdates.CollectionListUpdates -> syncDigest.updates.forEachIndexed { i, it ->
                val total = syncDigest.updates.size
                syncLogger.info("{}: Request {} digest update({}/{}): {}", syncLogPrefix, "collection list", i, total, it)
            }

            is SyncUpdates.LineUpdates -> syncDigest.updates.forEachIndexed { i, it ->
                val total = syncDigest.updates.size
                syncLogger.info("{}: Request {} digest update({}/{}): {}", syncLogPrefix, "line", i, total, it)
            }

            else -> { }
        }
    }

    /**
     * Mirrors logRequestDigest with the "Send app" wording: deletes are chunked by four first,
     * then each update gets its own indexed line.
     */
    fun logSendDigest(digest: SyncUpdates) {
        when (digest) {
            is SyncUpdates.WaypointUpdates -> digest.deletes.chunked(4).forEach {
                syncLogger.info("{}: Send app {} digest deletes: {}", syncLogPrefix, "waypoint", it)
            }

            is SyncUpdates.CollectionUpdates -> digest.deletes.chunked(4).forEach {
                syncLogger.info("{}: Send app {} digest deletes: {}", syncLogPrefix, "collection", it)
            }

            is SyncUpdates.CollectionListUpdates -> digest.deletes.chunked(4).forEach {
                syncLogger.info("{}: Send app {} digest deletes: {}", syncLogPrefix, "collection list", it)
            }

            is SyncUpdates.LineUpdates -> digest.deletes.chunked(4).forEach {
                syncLogger.info("{}: Send app {} digest deletes: {}", syncLogPrefix, "line", it)
            }

            else -> { }
        }

        // Update lines come only after all the delete chunks from the block above.
        when (digest) {
            is SyncUpdates.WaypointUpdates -> digest.updates.forEachIndexed { i, it ->
                val total = digest.updates.size
                syncLogger.info("{}: Send app {} digest update({}/{}): {}", syncLogPrefix, "waypoint", i, total, it)
            }

            is SyncUpdates.CollectionUpdates -> digest.updates.forEachIndexed { i, it ->
                val total = digest.updates.size
                syncLogger.info("{}: Send app {} digest update({}/{}): {}", syncLogPrefix, "collection", i, total, it)
            }

            is SyncUpdates.CollectionListUpdates -> digest.updates.forEachIndexed { i, it ->
                val total = digest.updates.size
                syncLogger.info("{}: Send app {} digest update({}/{}): {}", syncLogPrefix, "collection list", i, total, it)
            }

            is SyncUpdates.LineUpdates -> digest.updates.forEachIndexed { i, it ->
                val total = digest.updates.size
                syncLogger.info("{}: Send app {} digest update({}/{}): {}", syncLogPrefix, "line", i, total, it)
            }

            else -> { }
        }
    }

    /**
     * One line per wanted change, with the same zero-based index. SyncChanges types not matched
     * here log nothing.
     */
    fun logServerWants(syncDataList: SyncChanges) {
        when (syncDataList) {
            is SyncChanges.WaypointChanges -> syncDataList.changes.forEachIndexed { i, it ->
                val total = syncDataList.changes.size
                // The call spans several lines but keeps the same argument order as the other
                // branches: prefix, label, index, total, change.
                syncLogger.info(
                    "{}: Server wants {} ({}/{}): {}",
                    syncLogPrefix, "waypoint", i, total, it
                )
            }

            is SyncChanges.CollectionChanges -> syncDataList.changes.forEachIndexed { i, it ->
                val total = syncDataList.changes.size
                syncLogger.info(
                    "{}: Server wants {} ({}/{}): {}",
                    syncLogPrefix, "collection", i, total, it
                )
            }

            is SyncChanges.CollectionListChanges -> syncDataList.changes.forEachIndexed { i, it ->
                val total = syncDataList.changes.size
                syncLogger.info(
                    "{}: Server wants {} ({}/{}): {}",
                    syncLogPrefix, "collection list", i, total, it
                )
            }

            is SyncChanges.LineChanges -> syncDataList.changes.forEachIndexed { i, it ->
                val total = syncDataList.changes.size
                // Unlike the other branches, the label here comes from the change list's own
                // lineType, so line changes with different lineType values can be told apart in
                // the log.
                syncLogger.info(
                    "{}: Server wants {} ({}/{}): {}",
                    syncLogPrefix, syncDataList.lineType, i, total, it
                )
            }

            else -> { }
        }
    }

    /**
     * One line per item requested from the server, with a zero-based index. SyncItems
     * types not matched here log nothing.
     */
    fun logWantedFromServer(syncDigestResponse: SyncItems) {
        // Each branch reads items.size inside the loop, which gives the same total on every
        // iteration. With an empty items list the loop body never runs, so nothing is logged.
        when (syncDigestResponse) {
            is SyncItems.WaypointItems -> syncDigestResponse.items
                .forEachIndexed { i, it ->
                    val total = syncDigestResponse.items.size
                    syncLogger.info("{}: Want {} from server ({}/{}): {}", syncLogPrefix, "waypoint", i, total, it)
                }

            is SyncItems.CollectionItems -> syncDigestResponse.items
                .forEachIndexed { i, it ->
                    val total = syncDigestResponse.items.size
                    syncLogger.info("{}: Want {} from server ({}/{}): {}", syncLogPrefix, "collection", i, total, it)
                }

            is SyncItems.CollectionListItems -> syncDigestResponse.items
                .forEachIndexed { i, it ->
                    val total = syncDigestResponse.items.size
                    syncLogger.info("{}: Want {} from server ({}/{}): {}", syncLogPrefix, "collection list", i, total, it)
                }

            is SyncItems.LineItems -> syncDigestResponse.items
                .forEachIndexed { i, it ->
                    val total = syncDigestResponse.items.size
                    syncLogger.info("{}: Want {} from server ({}/{}): {}", syncLogPrefix, "line", i, total, it)
                }

            else -> { }
        }
    }

    /**
     * There is no index or count here. Each entity is logged through its own string form, in list
     * order, and an empty list logs nothing.
     */
    fun logSyncEvents(syncEventEntities: List<SyncEventEntity>) {
        syncEventEntities.forEach {
            syncLogger.info("{}: Logging sync event: {}", syncLogPrefix, it)
        }
    }

    /**
     * The whole set goes on one line through its string form, unlike the per-item methods above,
     * so a large set gives one long line.
     */
    fun logChanges(changed: Set<*>) {
        syncLogger.info("{}: Changes: {}", syncLogPrefix, changed)
    }

    /**
     * Takes no arguments, and the logged line holds only the prefix and the word Start.
     */
    fun logStart() {
        syncLogger.info("{}: Start", syncLogPrefix)
    }
}
