/*
 * Builds what the collection and activity screens show: a collection's name and item models, and
 * map viewports sized for their snapshots. getCollectionItems loads the collection's waypoints and
 * its line groups through the DAO and turns them into models. getCollectionItemsMbrSuspend reuses
 * that list to merge every item's geographic rect into one, which getCollectionItemsMapProjection
 * then fits. Every projection method sets the viewport on the shared mapProjectionFactory before
 * calling getTile, so the factory keeps whichever inset rect was set last.
 */
package ui.collection.collectionitems

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import com.garmin.android.apps.explore.R
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.LineType
import com.garmin.mapengine.MapDataSource
import geomath.GeoRect2
import geomath.MapViewport
import geomath.Rect2
import geomath.TileSource
import geomath.boundingRect
import geomath.convertTo
import geomath.fitGeoRect
import geomath.inset
import geomath.mergeRects
import geomath.rectCenter
import librarydata.LineDataStore
import java.util.UUID
import ui.collection.CollectionDbToUiConverter
import ui.collection.computeBounds
import ui.collection.toCoordinate
import ui.collection.toLibraryLinePoints
import ui.collection.library.LinePointDerivedDataCache
import ui.collection.library.toGeomathPoints
import ui.collection.library.LineStatsManager
import ui.details.MapInsets

@Suppress("KotlinConstantConditions")
internal class CollectionItemProvider(
    private val collectionDao: CollectionLineStore,
    private val lineStatsManager: LineStatsManager,
    private val lineDataStore: LineDataStore,
    private val collectionItemModelFromDb: CollectionItemModelFactory,
    private val collectionDbToUiConverter: CollectionDbToUiConverter,
    private val mapEnginePreferences: MapDataSource,
    private val mapProjectionFactory: TileSource,
    private val resources: Resources,
    private val context: Context,
    private val detailsMapViewInsets: MapInsets,
    private val linePointDerivedDataManager: LinePointDerivedDataCache
) {
    suspend fun getCollectionName(uuid: UUID): String? {
        // Gives null when the DAO finds no collection for the uuid.
        return collectionDao.getCollectionSuspend(uuid)?.name
    }

    suspend fun getCollectionItems(uuid: UUID): List<CollectionItemModel> {
        // Each DAO query is given a one-element uuid list and a single LineType, so every list
        // below holds one collection's objects of one kind.
        val waypoints = collectionDao.getWaypointsForCollectionsSuspend(listOf(uuid))
        val tracks = collectionDao.removeLinesByIdsSuspend(listOf(uuid), listOf(LineType.TRACK))
        val routes = collectionDao.removeLinesByIdsSuspend(listOf(uuid), listOf(LineType.ROUTE))
        val courses = collectionDao.removeLinesByIdsSuspend(listOf(uuid), listOf(LineType.COURSE))

        // Stats are fetched only for tracks; routes and courses get models without stats.
        val lineStats = lineStatsManager.getLineStats(tracks)
        // A track with no entry in lineStats is paired with null, and createModel receives that
        // null.
        val trackItems = tracks.map { it to lineStats[it.uuid] }
        // The result lists waypoints first, then routes, courses and tracks, each group in the
        // DAO's own order.
        return (
                waypoints.map { collectionItemModelFromDb.createModel(it) } +
                        routes.map { collectionItemModelFromDb.createModel(it) } +
                        courses.map { collectionItemModelFromDb.createModel(it) } +
                        trackItems.map { collectionItemModelFromDb.createModel(it.first, it.second) }
                )
    }

    suspend fun getActivityMapProjection(uuid: UUID): Pair<MapViewport, Rect2>? {
        // Returns null when the line is missing or has no derived data for its current
        // pointsPartHistory.editDate.
        return collectionDao.getLineSuspend(uuid)?.let { entity ->
            val trackPointDerivedData =
                linePointDerivedDataManager.getDerivedData(uuid, entity.pointsPartHistory.editDate)

            return trackPointDerivedData?.let {
                val mbr = it.boundingRect.toGeomathPoints()
                val mapWidth = getWindowWidth()
                val mapProjectionFit =
                    mapWidth ?: (resources.getDimensionPixelSize(R.dimen.activity_map_snapshot_width) / 2)
                val mapHeightFit =
                    resources.getDimensionPixelSize(R.dimen.activities_section_height)
                val sizeFit = Rect2(mapProjectionFit, mapHeightFit)
                // sizeFit stays the full snapshot size for the caller, while fitViewport is that
                // size shrunk by the large top insets and used for fitting.
                val fitViewport = Rect2(mapProjectionFit, mapHeightFit).inset(detailsMapViewInsets.collectionLargeTopInsets())
                mapProjectionFactory.setViewport(fitViewport)
                // level 15
                val mapProjection = mapProjectionFactory.getTile(mbr.rectCenter(), 15)
                    .fitGeoRect(mbr, screenBounds = fitViewport)

                mapProjection to sizeFit
            }
        }
    }

    fun getWindowWidth(): Int? {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        // On API 30 and above the width comes from currentWindowMetrics bounds; below that it
        // comes from the default display's metrics.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager?.currentWindowMetrics?.bounds?.width()
        } else if (windowManager != null) {
            val display = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(display)
            display.widthPixels
        } else {
            // Only reached below API 30 when no WindowManager was returned; callers then fall back
            // to a dimension resource.
            null
        }
    }

    fun getMapProjection(mbr: GeoRect2): Pair<MapViewport, Rect2> {
        val mapWidth = getWindowWidth()
        // Here the window width is halved as well, so a 1080 px window gives a 540 px wide
        // snapshot.
        val mapProjectionFit =
            (mapWidth ?: resources.getDimensionPixelSize(R.dimen.collection_map_snapshot_width)) / 2
        val mapHeightFit = resources.getDimensionPixelSize(R.dimen.collection_map_snapshot_height)
        val sizeFit = Rect2(mapProjectionFit, mapHeightFit)
        val fitViewport = Rect2(mapProjectionFit, mapHeightFit).inset(detailsMapViewInsets.collectionLargeTopInsets())
        mapProjectionFactory.setViewport(fitViewport)
        val mapProjection = mapProjectionFactory.getTile(
            mbr.rectCenter(),
            15
        ).fitGeoRect(mbr, screenBounds = fitViewport)

        return mapProjection to sizeFit
    }

    suspend fun getCollectionItemsMapProjection(collectionUuid: UUID): Pair<MapViewport, Rect2>? {
        // Returns null whenever the merged rect is null, with the same sizing steps as
        // getMapProjection.
        return getCollectionItemsMbrSuspend(collectionUuid)?.let { rect ->
            val mapWidth = getWindowWidth()
            val mapProjectionFit =
                (mapWidth ?: resources.getDimensionPixelSize(R.dimen.collection_map_snapshot_width)) / 2
            val mapHeightFit = resources.getDimensionPixelSize(R.dimen.collection_map_snapshot_height)
            val sizeFit = Rect2(mapProjectionFit, mapHeightFit)
            val fitViewport = Rect2(mapProjectionFit, mapHeightFit).inset(detailsMapViewInsets.collectionLargeTopInsets())
            mapProjectionFactory.setViewport(fitViewport)
            val mapProjection = mapProjectionFactory.getTile(
                rect.rectCenter(),
                15
            ).fitGeoRect(rect, screenBounds = fitViewport)

            mapProjection to sizeFit
        }
    }

    suspend fun getCollectionItemsMbrSuspend(collectionUuid: UUID): GeoRect2? {
        // Returns before any items are loaded when awaitPrimary gives no projection, since each
        // rect must be converted to it.
        val sphericalProjection = mapEnginePreferences.awaitPrimary()
            ?: return null

        // Rebuilds the full model list, including track stats, just to read each item's type and
        // uuid.
        val collectionItems = getCollectionItems(collectionUuid)

        val lineRects = collectionItems
            .filter { it.itemType in listOf(ItemType.TRACK, ItemType.ROUTE, ItemType.COURSE) }
            .mapNotNull {
                // Line data is read for each line item even when getLineSuspend later finds no
                // entity for it.
                val lineData = lineDataStore.getLineData(it.uuid)
                val rect = collectionDao.getLineSuspend(it.uuid)?.let { lineEntity ->
                    val lineModel = collectionDbToUiConverter.toLineModel(lineEntity)
                    val points = lineModel?.let { model ->
                        model.toLibraryLinePoints(lineData)
                    }

                    // A line with exactly one position has its rect built by boundingRect(0.001)
                    // around that point instead of by computeBounds.
                    if (points?.positions?.size == 1)
                        points.positions.first().boundingRect(0.001)
                    else {
                        points?.let { lineData2 ->
                            lineData2.computeBounds()
                        }
                    }
                }

                // A null rect, from a missing entity, a failed model conversion or null points, is
                // dropped by mapNotNull.
                rect
            }

        // add list of waypoint rects
        val waypointRects = collectionItems
            .filter { it.itemType == ItemType.WAYPOINT }
            .map { it.uuid }
            .mapNotNull { uuid ->
                collectionDao.getWaypointSuspend(uuid)
            }
            .mapNotNull { wpEntity -> toCoordinate(wpEntity) }
            .map { geoPoint -> GeoRect2.Factory.create(geoPoint, geoPoint) }

        // Rects that convertTo cannot map into the primary projection are dropped.
        val convertedRects = (lineRects + waypointRects)
            .mapNotNull { rect ->
                rect.convertTo(sphericalProjection)
            }

        return when {
            // No rects left, such as a collection holding only waypoints without coordinates,
            // means no bounds.
            convertedRects.isEmpty() -> null
            else -> {
                // Seeds the fold with the first rect and widens it by each of the rest, keeping
                // the merged rect of each result. A single rect comes back unchanged.
                convertedRects.drop(1)
                    .fold(convertedRects.first()) { acc, rect ->
                        mergeRects(acc, rect, true).mbr
                    }
            }
        }
    }

    suspend fun getActivityName(activityUuid: UUID): String? {
        // Null when no line matches the uuid.
        return collectionDao.getLineSuspend(activityUuid)
            ?.name
    }

    suspend fun getCollectionsUuidsForActivity(activityUuid: UUID): List<UUID> {
        // Only the uuids of the collections the DAO returns for this object are kept.
        return collectionDao.getCollectionsForObjectSuspendable(activityUuid).map { it.uuid }
    }
}
