/*
 * Pairs each collection overview with the distance in kilometres from the point returned by
 * helper.locationManager.getLastKnownGeoPoint() to the centre of that collection's tagged content.
 * Tag records are filtered and grouped once per call. Then, for each collection, its tagged line
 * UUIDs pick bounding boxes out of the derived records, and its tagged waypoints supply
 * coordinates. calculateMbr merges both into one rectangle, and the distance is measured to that
 * rectangle's centre. The result keeps the order of collectionOverviewList.
 */
package ui.compose.util

import app.library.entity.LineEntity
import app.library.entity.WaypointEntity
import app.library.entity.CollectionOverviewWithEditDate
import com.garmin.explore.cache.database.LinePointDerivedRecord
import com.garmin.explore.library.datastore.TagEntity
import geomath.defaultGeoPoint
import geomath.rectCenter
import ui.collection.library.boundingBox
import ui.collection.toCoordinate
import ui.compose.saved.collections.calculateMbr
import java.util.UUID

class CollectionOverviewAndDistanceCombiner(
    private val collectionOverviewList: List<CollectionOverviewWithEditDate>,
    private val helper: SavedTabHelper,
) {
    suspend operator fun invoke(
        collectionTags: List<TagEntity>,
        waypoints: List<WaypointEntity>,
        linesWithDistanceAndDerivedStats: Pair<List<LineEntity>, Map<UUID, LinePointDerivedRecord>>,
    ): List<Pair<CollectionOverviewWithEditDate, Double>> {
        val lines = linesWithDistanceAndDerivedStats.first
        val derivedRecordsByLineUuid = linesWithDistanceAndDerivedStats.second

        // Tags flagged as removed from a collection are dropped before grouping, so they add
        // neither lines nor waypoints. Grouping by collection UUID gives one tag list per
        // collection; a collection with no tags gets an empty list.
        val filteredItems = collectionTags
            .filter { !it.info.isRemovedFromCollection }
            .groupBy { it.collection }

        return collectionOverviewList.map { collectionOverview ->
            val taggedItemUuids = filteredItems[collectionOverview.uuid]?.map { it.taggedItem } ?: emptyList()
            val linesUuids = lines.filter { taggedItemUuids.contains(it.uuid) }.map { it.uuid }
            val waypointsPositions = waypoints.filter { taggedItemUuids.contains(it.uuid) }.mapNotNull { toCoordinate(it) }
            // A line's box is used only if the line is both tagged and present in lines. Lines
            // with no derived record or a null boundingBox are skipped. The contains lookups on
            // lists make the cost grow with tags times lines or waypoints.
            val boundingBoxes = derivedRecordsByLineUuid.filterKeys { linesUuids.contains(it) }.values
                .mapNotNull { it.boundingBox }
            val mbr = calculateMbr(
                lineBoundingBoxes = boundingBoxes,
                waypointPositions = waypointsPositions,
            )
            // With no bounds this falls back to defaultGeoPoint(). The length below is scaled by
            // 0.001, so 2500 becomes 2.5.
            val mbrCenter = mbr?.rectCenter() ?: defaultGeoPoint()

            // Distance in kilometres, Double.MAX_VALUE when it cannot be computed
            val distanceKilometers = boundsOf(helper.locationManager.getLastKnownGeoPoint(), mbrCenter)
                ?.meters
                ?.times(0.001)
                ?: Double.MAX_VALUE

            collectionOverview to distanceKilometers
        }
    }
}
