/*
 * Finds, for each collection, the point count of its largest track line, using the line store's
 * observed lines and the point data derived for them. getCollectionLargestLine keeps only the
 * first emission of the observed lines, so each Single gives a single snapshot.
 * getCollectionsLargestLines runs one such Single per collection and zips the results into one
 * map.
 */
package ui.devices.syncoptions

import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.LineType
import io.reactivex.Flowable
import io.reactivex.Single
import ui.collection.library.LinePointDerivedDataCache
import java.util.UUID

class PointCountCache(
    private val collectionDao: CollectionLineStore,
    private val linePointDerivedDataManager: LinePointDerivedDataCache,
) {
    /**
     * Each element of the zip result array is a Pair from getCollectionLargestLine; if a UUID
     * repeats, toMap keeps its last value.
     */
    private fun pairsToMap(arr:Array<Any>): Map<UUID, Int?> {
        return arr.map { it as Pair<UUID, Int?>}.toMap()
    }
    
    // Pairs the collection with the highest point count among its track lines (missing counts rank as 0).
    fun getCollectionLargestLine(collectionUuid:UUID): Single<Pair<UUID, Int?>> {
        return Flowable.fromPublisher(collectionDao.observeLines(listOf(collectionUuid), listOf(LineType.TRACK)))
            .map { lines ->
                val derived = linePointDerivedDataManager.loadOrBuildDerivedData(
                    lines.map { LinePointDerivedDataCache.UuidEditDate(it.uuid, it.pointsPartHistory.editDate) }
                )
                // For counts [null, 5, 3] this picks 5; no lines gives null, and all-null counts
                // give null because ties keep the first maximum.
                collectionUuid to lines.map { derived[it.uuid]?.pointCount }.maxByOrNull { it ?: 0 }
            }
            .firstOrError()
    }
    
    fun getCollectionsLargestLines(collectionUuids:List<UUID>): Single<Map<UUID, Int?>> {
        // An empty input returns an empty map directly instead of zipping zero sources.
        return if (collectionUuids.isEmpty()) {
            Single.just(emptyMap())
        } else {
            Single.zipArray(
                { pairsToMap(it) },
                *(collectionUuids.map { getCollectionLargestLine(it) }.toTypedArray())
            )
        }
    }
}
