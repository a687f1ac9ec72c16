/*
 * Wraps MapDownloadDao queries with fixed status lists, splits large version lookups into chunks
 * and, for the stream helpers, drops repeated emissions. The version-pair lookup turns each pair
 * into an "id-version" key and restricts results to every status but DELETED. The other helpers
 * forward to DAO queries with installedStatuses or with the DAO defaults.
 */
package com.garmin.explore.mapdownload.database.dao

import com.garmin.explore.mapdownload.database.MapDownloadStatus
import mapping.dbIntValue
import io.reactivex.Flowable

fun MapDownloadDao.getMapPackagesByVersionPairs(
    listOfPackageIdsVersionPair: List<Pair<String, Int>>
): Flowable<List<MapDownloadFilterState>> {
    // Fewer than 50 pairs, including none, use a single query. With 120 pairs, chunked(50) gives
    // 50, 50 and 20, so three queries run. Exactly 50 pairs takes the chunked path as one chunk.
    if (listOfPackageIdsVersionPair.size < 50) {
        return getMapPackagesWithItemsByIdVersion(
            listOfPackageIdsVersionPair
                .map { packageIdVersionPair ->
                    "${packageIdVersionPair.first}-${packageIdVersionPair.second}"
                },
            MapDownloadStatus.versionLookupStatuses.map { it.dbIntValue() }
        )
    } else {
        // One query a chunk of 50 pairs; their latest results are joined into one list.
        return Flowable.combineLatest(
            listOfPackageIdsVersionPair.chunked(50)
                .map {
                    // Pair("a", 3) becomes the key "a-3". combineLatest waits until every chunk
                    // query has emitted once and then re-emits whenever any of them changes. The
                    // combiner receives an array, so it casts the entries back to lists and
                    // concatenates them in chunk order.
                    getMapPackagesWithItemsByIdVersion(
                        it
                            .map { pair ->
                                "${pair.first}-${pair.second}"
                            },
                        MapDownloadStatus.versionLookupStatuses.map { it.dbIntValue() }
                    )
                }
        ) { list ->
            @Suppress("UNCHECKED_CAST")
            (list.filterIsInstance(List::class.java) as List<List<MapDownloadFilterState>>).flatten()
        }
    }
}

/**
 * Selects QUEUED through COMPLETED, and distinctUntilChanged skips an emission equal to the one
 * before it.
 */
fun MapDownloadDao.getMapPackagesWithStatusFlowDistinct(): Flowable<List<MapDownloadFilterState>> {
    return getMapPackagesWithStatusFlow(
        MapDownloadStatus.installedStatuses.map { it.dbIntValue() }
    ).distinctUntilChanged()
}

suspend fun MapDownloadDao.getMapPackagesWithStatusSuspendable(): List<MapDownloadFilterState> {
    return getMapPackagesWithItemWithStatusSuspendable(
        MapDownloadStatus.installedStatuses.map { it.dbIntValue() }
    )
}

fun MapDownloadDao.getInstalledMapPackagesWithItemsFlow(): Flowable<List<MapDownloadFilterState>> {
    return getInstalledMapPackagesWithItems().distinctUntilChanged()
}

/**
 * Relies on the DAO default status, COMPLETED.
 */
fun MapDownloadDao.getCompletedMapPackagesWithItemsImmediate(): List<MapDownloadFilterState> {
    return getInstalledMapPackagesWithItemsImmediate()
}

/**
 * Relies on the DAO default that lists every status.
 */
fun MapDownloadDao.getAllMapPackagesWithItemsImmediate(): List<MapDownloadFilterState> {
    return getMapPackagesWithItemsWithStatusImmediate()
}

suspend fun MapDownloadDao.getAllMapPackagesWithItemsSuspendable(): List<MapDownloadFilterState> {
    return getMapPackagesWithItemWithStatusSuspendable()
}
