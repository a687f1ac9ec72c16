/*
 * Builds the UI state for the saved-items screens: library lists of lines and waypoints,
 * collection cards with a nearest-waypoint distance and a snapshot file, line detail and activity
 * summary states, and map projections that follow a sliding bottom sheet. The list methods merge
 * database observables with combine, converting RxJava Flowables with asFlow, so any source
 * emitting re-runs the mapping once every source has emitted at least once. Extension functions on
 * LineEntity and ActivityType are declared inside the class so they can use the injected
 * formatters, stores and resources. Each projection method takes a tile at a center and zoom, then
 * fits a rectangle into display bounds inset by the visible map height. Write methods stamp
 * changes with the current time and the CURRENT transaction value.
 */
package ui.compose.util

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources

import androidx.annotation.VisibleForTesting

import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.Activity
import com.garmin.explore.assets.LineColor
import com.garmin.explore.cache.database.LinePointDerived
import com.garmin.explore.cache.database.LinePointDerivedRecord
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto
import com.garmin.sync.TransactionKey
import com.synenex.map_snapshots_database.MapSnapshotCollectionDao

import geomath.CompassHeading
import geomath.CompassReference
import geomath.GeoPoint2d
import geomath.GeoRect2
import geomath.GeoMath
import geomath.TileSource
import geomath.bearingBetween
import geomath.fitGeoRect
import geomath.inset
import geomath.rectCenter

import java.io.File
import java.util.Date
import java.util.UUID

import kotlin.math.min
import kotlin.math.roundToInt

import app.chart.ElevationChartBuilder
import app.chart.ElevationDataSource

import app.coordinates.DistanceFormatter
import app.coordinates.ElevationFormatter
import app.coordinates.DurationFormatter
import app.coordinates.DisplayUnits.displayUnitFor

import app.library.entity.CollectionOverviewWithEditDate
import app.library.entity.LineDao
import app.library.entity.LineEntity
import app.library.entity.TransactionDao

import app.settings2.UnitPreferences

import strings.ActivityStringResources

import rf.Distance
import rf.Duration
import rf.Speed

import libraryitems.LibraryItemsState

import app.display.LineColorResources
import com.garmin.mapengine.CameraUtils

import io.reactivex.Flowable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.reactive.asFlow

import librarydata.LineDataStore

import location.ExploreLocationManager

import ui.collection.CollectionDbToUiConverter
import ui.collection.LibraryLinePoints
import ui.collection.computeBounds
import ui.collection.toLibraryLinePoints
import ui.collection.toCoordinate
import ui.collection.library.toGeomathPoints
import ui.collection.library.LineStatsManager
import ui.collection.library.boundingBox
import ui.collection.library.endPoint
import ui.collection.library.originPoint
import ui.collection.library.startPoint
import ui.compose.saved.activities.ActivitySummaryUiState
import ui.compose.saved.activities.ChartState
import ui.compose.saved.activities.ActivityStat
import ui.compose.saved.activities.XAxisOption
import ui.compose.saved.collections.CollectionItemModel
import ui.compose.saved.collections.calculateMbr
import ui.compose.saved.library.LibraryItemModel
import ui.compose.saved.library.trackToLibraryItem
import ui.compose.saved.library.waypointToLibraryItem
import ui.compose.saved.line.LineDetailsUiState
import ui.details.MapInsets
import ui.details.applyMapHeight
import ui.details.getLineIconRes
import ui.iconColors
import ui.navigationv2.util.cardinalDirectionStringRes
import ui.settings.units.DistanceSystem
import ui.stringformat.DateFormatter
import ui.stringformat.SpeedFormatter

import util.ActivityAssetResolver
import util.ReverseGeocodingManager

/**
 * Holds only injected stores, formatters, resources and factories as read-only properties. Every
 * method reads units, location and database content at call or emission time, so the class keeps
 * no mutable state of its own.
 */
class SavedTabHelper internal constructor(
    private val appContext: Context,
    private val collectionDao: CollectionLineStore,
    private val lineDao: LineDao,
    internal val lineStatsManager: LineStatsManager,
    private val distanceFormatter: DistanceFormatter,
    private val dateFormatter: DateFormatter,
    internal val locationManager: ExploreLocationManager,
    private val unitsSettingsRepository: UnitPreferences,
    private val transactionDao: TransactionDao,
    private val durationFormatter: DurationFormatter,
    private val speedFormatter: SpeedFormatter,
    private val reverseGeocodingManager: ReverseGeocodingManager,
    private val mapProjectionFactory: TileSource,
    private val resources: Resources,
    private val activityStringResources: ActivityStringResources,
    private val elevationFormatter: ElevationFormatter,
    private val detailsMapViewInsets: MapInsets,
    private val lineDataStore: LineDataStore,
    private val collectionDbToUiConverter: CollectionDbToUiConverter,
    private val mapSnapshotCollectionDao: MapSnapshotCollectionDao,
) {
    /**
     * The last known location and the distance system are read once, when the flow is built, so
     * every later emission reuses them even if the user moves or changes units. The cast assumes
     * the measures preference holds a DistanceSystem. Each time the lines, waypoints or tagged
     * objects change, the whole state is rebuilt.
     */
    suspend fun libraryItemsListFlowByCollectionUuid(uuid: UUID): Flow<LibraryItemsState> {
        val userLocation = locationManager.getLastKnownGeoPoint()
        val distanceSystem = unitsSettingsRepository.measuresPreference.get() as DistanceSystem
        return combine(
            collectionDao.observeLines(listOf(uuid)).asFlow(),
            collectionDao.getWaypointsForCollections(listOf(uuid)).asFlow(),
            collectionDao.observeObjectsInCollection(uuid),
        ) { lines, waypoints, taggedItems ->

            val lineStats = lineStatsManager.getLineStats(lines)

            // lineStats[line.uuid] is nullable, so a line without a stats entry passes a null
            // record to originPoint and startPoint.
            val trackItems = lines.map { line ->
                val origin = lineStats[line.uuid].originPoint
                val start = lineStats[line.uuid].startPoint
                // Takes the edit date of the first tagged entry whose taggedItem equals the line
                // uuid, and null when the line is not tagged. The search is linear, so the cost
                // grows with lines times tagged items.
                val taggedDate =
                    taggedItems.find { it.taggedItem == line.uuid }?.info?.part?.editDate
                line.trackToLibraryItem(
                    userLocation,
                    distanceFormatter,
                    distanceSystem,
                    dateFormatter,
                    origin,
                    start,
                    taggedDate
                )
            }

            // Waypoints get their tagged date the same way as lines, but they carry no origin or
            // start point.
            val waypointItems = waypoints.map { wp ->
                val taggedDate =
                    taggedItems.find { it.taggedItem == wp.uuid }?.info?.part?.editDate
                wp.waypointToLibraryItem(
                    userLocation,
                    distanceFormatter,
                    distanceSystem,
                    dateFormatter,
                    taggedDate
                )
            }

            // Compute MBR so map projection matches the clustering
            val boundingBoxes = lineStats.values.mapNotNull { it.boundingBox }
            // Waypoints that toCoordinate cannot convert are dropped, so they add nothing to the
            // bounding rectangle.
            val waypointCoordinates = waypoints.mapNotNull { toCoordinate(it) }
            // When calculateMbr yields null, the map centers on the user location. If that
            // location equals GeoMath.invalidPoint, the default camera center is used instead.
            val mbr = calculateMbr(boundingBoxes, waypointCoordinates) ?: run {
                val fallback =
                    userLocation.takeIf { it != GeoMath.invalidPoint }
                        ?: CameraUtils.getDefaultCenter()

                // Both corners are the same point, so the fallback rectangle has zero size.
                GeoRect2(fallback, fallback)
            }

            // Keeps one uuid-to-edit-date pair per tagged entry, in the order the observable
            // delivers them, including entries that match no line or waypoint in this collection.
            val taggedDates = taggedItems.map { it.taggedItem to it.info.part.editDate }

            LibraryItemsState(trackItems, waypointItems, mbr, taggedDates)
        }
    }

    /**
     * mapLatest cancels an unfinished transform when a new list arrives. The result is only the
     * uuids of the objects tagged in the collection.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun taggedItemsByCollectionUuid(collectionUuid: UUID) =
        collectionDao.observeObjectsInCollection(collectionUuid)
            .mapLatest { taggedItems -> taggedItems.map { it.taggedItem } }

    /**
     * Marks every uuid in mmxLineUuid as removed from every listed collection in one store call.
     * The current time is the date, and the CURRENT transaction value, converted to Int, is the
     * version.
     */
    suspend fun markObjectAsRemovedFromCollections(
        listOfCollectionUUIDS: List<UUID>,
        mmxLineUuid: List<UUID>,
    ) {
        val currentUserId = transactionDao.getTransaction(TransactionKey.CURRENT).toInt()
        val updatedDate = Date()

        collectionDao.markObjectAsRemovedFromCollections(
            objects = mmxLineUuid,
            collections = listOfCollectionUUIDS,
            date = updatedDate,
            version = currentUserId
        )
    }

    /**
     * Works like the multi-collection variant, but the removal targets a single collection.
     */
    suspend fun markObjectsAsRemovedFromCollection(
        collectionUuid: UUID,
        mmxLineUuid: List<UUID>,
    ) {
        val currentUserId = transactionDao.getTransaction(TransactionKey.CURRENT).toInt()
        val updatedDate = Date()

        collectionDao.markObjectAsRemovedFromCollection(
            objects = mmxLineUuid,
            collection = collectionUuid,
            date = updatedDate,
            version = currentUserId
        )
    }

    suspend fun updateCollectionName(collectionUuid: UUID, newName: String) {
        val currentUserId = transactionDao.getTransaction(TransactionKey.CURRENT).toInt()
        val updatedDate = Date()
        // The rename is written through renameCollectionSuspend with the current time and the current
        // transaction id.
        collectionDao.renameCollectionSuspend(collectionUuid, newName, updatedDate, currentUserId)
    }

    /**
     * Builds a LineDetailsUiState from the receiver's uuid, name, lineType, colorIndex and
     * creationDate plus the supplied stats and data. Location and distance system are read at call
     * time. lineStats may be null, which makes distance zero and leaves the stats-derived points
     * to their nullable-receiver extensions.
     */
    fun LineEntity.toLineDetailsState(
        lineStats: LinePointDerivedRecord?,
        lineData: LibraryLineDataProto.LineData,
        collectionList: List<CollectionOverviewWithEditDate>,
        mapIssue: Boolean,
        recalculateDistancesRequired: Boolean,
        snapshots: Map<UUID, File?>,
        chartDataManager: ElevationChartBuilder,
    ): LineDetailsUiState {
        // Converts the entity to a line model, then to LibraryLinePoints using lineData. An Empty
        // result later disables the chart.
        val linePoints =
            collectionDbToUiConverter.toLineModel(this).toLibraryLinePoints(lineData)

        val userLocation = locationManager.getLastKnownGeoPoint()

        val distanceSystem = unitsSettingsRepository.measuresPreference.get()
                as DistanceSystem

        // A null colorIndex gives the default color, and so does an index that fromIndex maps to
        // null.
        val lineColor: LineColor = colorIndex?.let { LineColor.fromIndex(it) } ?: LineColor.defaultColor()

        val startPoint = lineStats.startPoint

        val originPoint = lineStats.originPoint

        // The result may be null. A null leaves distanceToOriginText null, and the state then gets
        // an empty string.
        val distanceToOrigin = boundsOf(userLocation, originPoint)

        // A missing record or distance becomes 0.0 meters, which is then shown as no data.
        val distance = Distance(lineStats?.distance?.toDouble() ?: 0.0)

        // The bearing from the user to the origin, in radians, is wrapped in rf.Angle for the
        // compass heading.
        val bearingToOrigin = rf.Angle(userLocation.bearingBetween(originPoint).radians)

        // Formats with the unit that displayUnitFor picks for this distance and system.
        val distanceToOriginText = distanceToOrigin?.let {
            distanceFormatter.formatWithLabel(it, displayUnitFor(distanceSystem, it))
        }

        // A zero distance is shown as "no data"
        val convertedDistance = distanceFormatter.formatWithLabel(distance, displayUnitFor(distanceSystem, distance))
            .takeIf { distance != Distance(0.0) }
            ?: resources.getString(R.string.info_field_value_no_data)

        // The same bearing is passed as both heading values with Heading as the reference. When no
        // cardinal direction string resource is found, the no-data resource id is used, and it is
        // turned into text further down.
        val courseOverviewDirection: Int = CompassHeading(
            bearingToOrigin,
            bearingToOrigin,
            CompassReference.Heading
        ).cardinalDirectionStringRes() ?: R.string.info_field_value_no_data

        // Convert associated collections to CollectionItemModel

        val associatedCollectionItemModels = collectionList.map { collection ->

            val id = collection.uuid
            // A blank collection name is replaced by the unnamed string. This also keeps the name
            // non-empty for the comparator's first() call.
            val name = collection.name.takeIf { it.isNotBlank() }
                ?: resources.getString(R.string.collection_name_unnamed)
            // Tracks, routes, courses and activities count as lines. Waypoints are passed
            // separately.
            val lineCount =
                collection.numTracks + collection.numRoutes + collection.numCourses + collection.numActivities
            val editDate = collection.editDate

            // Both values come from the same map lookup. A collection with no entry gets null for
            // the file and for the size.
            val snapshotPath = snapshots[collection.uuid]
            val snapshotFile = snapshots[collection.uuid]
            // File.length returns 0 when the file does not exist, so a missing snapshot still
            // yields a size of 0 rather than null.
            val snapshotSize = snapshotFile?.length()

            // Distance is fixed at 0.0 for collections shown in line details. The models are then
            // ordered by CollectionOrderComparator.
            CollectionItemModel(
                id,
                name,
                collection.numWaypoints,
                lineCount,
                editDate,
                0.0,
                snapshotPath,
                snapshotSize
            )
        }.sortedWith(CollectionOrderComparator())

        // No chart is built for an Empty point set. Only non-empty points go to the elevation
        // chart builder.
        val chartData = if (linePoints is LibraryLinePoints.Empty) {

            null

        }
        else {
            // The builder may also return null, so chartData stays nullable on both branches.
            buildChartState(linePoints, distanceSystem, chartDataManager)
        }

        // Without computable bounds, the line bounds become a rectangle whose two corners are both
        // GeoMath.invalidPoint.
        val lineBounds = linePoints.computeBounds() ?: GeoRect2(GeoMath.invalidPoint, GeoMath.invalidPoint)

        // Reads the end point from the same nullable stats record as the start and origin points.
        val endPoint = lineStats.endPoint

        // Resolves either the cardinal direction string or the no-data string chosen for the
        // course overview.
        val courseOverviewText = resources.getString(courseOverviewDirection)

        // Shows the total ascent only when the chart info is an Elevation stat. Any other stat
        // type, or no chart at all, shows no data.
        val chartSummaryText = (chartData?.chartInfo as? ActivityStat.Elevation)?.formattedTotalAscent
            ?: resources.getString(R.string.info_field_value_no_data)

        // The creation date is formatted in the MONTH style.
        val formattedDate = dateFormatter.format(creationDate, DateFormatter.Style.MONTH)

        // A null entity name becomes an empty string. The icon is requested with false as the
        // second argument of getLineIconRes.
        return LineDetailsUiState(
            uuid,
            name ?: "",
            lineType,
            getLineIconRes(lineType, false),
            LineColorResources.getArgbColor(lineColor),
            lineBounds,
            linePoints,
            startPoint,
            originPoint,
            endPoint,
            distanceToOriginText ?: "",
            courseOverviewText,
            mapIssue,
            recalculateDistancesRequired,
            associatedCollectionItemModels,
            null,
            convertedDistance,
            chartSummaryText,
            formattedDate,
            chartData
        )
    }

    /**
     * Builds the activity summary for this entity. It reads line data synchronously from
     * lineDataStore and the distance system at call time, resolves the icon and a reverse-geocoded
     * title, and fills the three stat fields and chart list.
     */
    fun LineEntity.toChartDetailsState(
        lineStats: LinePointDerivedRecord?,
        lineBoundsRecord: LinePointDerived?,
        chartDataManager: ElevationChartBuilder,
    ): ActivitySummaryUiState {

        // Fetched here and passed to getPoints, which builds one chart per chart type.
        val lineData = lineDataStore.getLineData(uuid)

        // This activity drives the icon and the elevation formatting. An unknown sport and
        // sub-sport pair falls back to defaultActivity, while the name and type below fall back to
        // Activity.GENERIC.
        val activity = Activity.fromSport(sport, subSport) ?: Activity.defaultActivity()

        val distanceSystem = unitsSettingsRepository.measuresPreference.get()
                as DistanceSystem

        // The icon is treated as image-enabled only when iconColors contains its resource. The
        // flag feeds both the asset code and the outlined field.
        val imageEnabled = resources.iconColors.contains(activity.toActivityType().iconRes)

        // The asset code depends on the activity, the image flag and the receiver's assetType.
        val activityId = ActivityAssetResolver.INSTANCE.resolveAssetCode(activity, imageEnabled, assetType)

        // Null when there is no bounds record or no bounding rect, which also skips the projection
        // and the reverse geocoding.
        val mapBounds = lineBoundsRecord?.boundingRect?.toGeomathPoints()

        // Takes a tile at zoom 15 centered on the bounds, then fits the bounds into it.
        val mapProjection = mapBounds?.let { bounds ->
            mapProjectionFactory.getTile(bounds.rectCenter(), 15).fitGeoRect(bounds)
        }

        val coordinate = toCoordinate(this)

        // A map pick is looked up only when both the projection and the entity coordinate exist.
        // Otherwise the title is null.
        val trackLocation = if (mapProjection != null && coordinate != null) {
            reverseGeocodingManager.getClosestMapPick(mapProjection, coordinate)
        } else {
            null
        }

        val summaryActivity = Activity.fromSport(sport, subSport) ?: Activity.GENERIC

        val activityName = activityStringResources.getName(summaryActivity)

        val activityType = summaryActivity.toActivityType()

        // Picks and orders the three summary fields by activity type. See buildActivityStats.
        val activityStats = activityType.buildActivityStats(lineStats, distanceSystem, activity)

        // Uses getPoints defaults, so the x axis is Time and the elevation source is None.
        val chartDataList = getPoints(lineData, lineStats, activityType, activity, chartDataManager)

        // startDate is used when present, otherwise creationDate. The short formatted date always
        // uses creationDate.
        val date = startDate ?: creationDate

        // Without bounds, the mbr is a rectangle whose two corners are both GeoMath.invalidPoint.
        return ActivitySummaryUiState(
            uuid = uuid,
            mapPickTitle = trackLocation?.title,
            defaultLibraryFormattedTime = dateFormatter.formatDate(date),
            detailedActivityType = summaryActivity,
            activityTypeName = activityName,
            iconRes = activityId,
            outlined = imageEnabled,
            formattedDate = dateFormatter.formatShortDate(creationDate),
            firstFieldUnit = activityStats.first.unit,
            firstFieldValue = activityStats.first.value,
            secondFieldValueUnit = activityStats.second.unit,
            secondFieldValue = activityStats.second.value,
            thirdFieldValueUnit = activityStats.third.unit,
            thirdFieldValue = activityStats.third.value,
            activityType = activityType,
            mbr = mapBounds ?: GeoRect2(GeoMath.invalidPoint, GeoMath.invalidPoint),
            startPoint = lineStats.originPoint,
            endPoint = lineStats.endPoint,
            chartStateList = chartDataList
        )
    }

    /**
     * Emits a new projection whenever the bounds, the sheet slide offset or the map size changes,
     * after each has emitted once. A null MbrAndZoom emits null. Only the map height from the size
     * pair is used.
     */
    fun calculateMapProjectionAndCornerRadiusForDetailsState(
        mbrFlow: Flow<DetailsMapProjectionUseCase.MbrAndZoom?>,
        slideOffsetFlow: Flow<Float>,
        mapWidthAndHeightFlow: Flow<Pair<Int, Int>>,
    ): Flow<DetailsMapProjectionUseCase.MapProjectionAndCornerRadius?> {
        return combine(
            mbrFlow,
            slideOffsetFlow,
            mapWidthAndHeightFlow
        ) { mbrAndZoom, slideOffset, mapWidthAndHeight ->
            Triple(mbrAndZoom, slideOffset, mapWidthAndHeight)
        }.map { (mbrAndZoom, slideOffset, mapWidthAndHeight) ->
            mbrAndZoom?.let {
                // The visible height grows with the slide offset up to the cap in
                // calculateMapHeight. It becomes the bottom inset, so the bounds fit above the
                // sheet.
                val visibleMapHeight = calculateMapHeight(slideOffset, mapWidthAndHeight.second)

                // The tile is centered on the bounds at the requested details zoom. Then the
                // bounds are fitted inside the display bounds reduced by the insets.
                val mapProjection = mapProjectionFactory.getTile(it.mbr.rectCenter(), it.detailsZoom)
                    .let { view -> view.fitGeoRect(it.mbr, screenBounds = view.displayBounds.inset(detailsMapViewInsets.insetsWithBottomOffset(visibleMapHeight))) }

                // The corner radius is derived from the same slide offset, so the card corners and
                // the map fit change together.
                DetailsMapProjectionUseCase.MapProjectionAndCornerRadius(
                    mapProjection = mapProjection,
                    cornerRadius = getCardCornerRadius(slideOffset),
                    slideOffset = slideOffset,
                    mbr = it.mbr
                )
            }
        }
    }

    /**
     * The chart details variant has no sheet offset flow and always uses 0. calculateMapHeight(0f,
     * h) returns min(0, round(0.59h)), which is 0, so no bottom offset is added to the insets.
     */
    fun calculateMapProjectionAndCornerRadiusForChartDetailsState(
        mbrFlow: Flow<DetailsMapProjectionUseCase.MbrAndZoom?>,
        mapWidthAndHeightFlow: Flow<Pair<Int, Int>>,
    ): Flow<DetailsMapProjectionUseCase.MapProjectionAndCornerRadius?> {
        return combine(
            mbrFlow,
            mapWidthAndHeightFlow
        ) { mbrAndZoom, mapWidthAndHeight ->
            mbrAndZoom to mapWidthAndHeight
        }.map { (mbrAndZoom, mapWidthAndHeight) ->
            mbrAndZoom?.let {
                val visibleMapHeight = calculateMapHeight(0.0f, mapWidthAndHeight.second)

                val mapProjection = mapProjectionFactory.getTile(it.mbr.rectCenter(), it.detailsZoom)
                    .let { view -> view.fitGeoRect(it.mbr, screenBounds = view.displayBounds.inset(detailsMapViewInsets.insetsWithBottomOffset(visibleMapHeight))) }

                // The emitted slide offset and the corner radius are both fixed to the zero-offset
                // values.
                DetailsMapProjectionUseCase.MapProjectionAndCornerRadius(
                    mapProjection = mapProjection,
                    cornerRadius = getCardCornerRadius(0.0f),
                    slideOffset = 0.0f,
                    mbr = it.mbr
                )
            }
        }
    }

    /**
     * Waypoint variant. A null center emits null. The map is centered on one point at zoom 15, and
     * the rectangle fitted has zero size.
     */
    fun calculateMapProjectionAndCornerRadiusForWaypointDetailsState(
        centerPoint: Flow<GeoPoint2d?>,
        slideOffsetFlow: Flow<Float>,
        mapWidthAndHeightFlow: Flow<Pair<Int, Int>>,
    ): Flow<WaypointDetailsMapProjectionUseCase.MapProjectionAndCornerRadius?> {
        return combine(
            centerPoint,
            slideOffsetFlow,
            mapWidthAndHeightFlow
        ) { center, offset, widthAndHeight ->
            Triple(center, offset, widthAndHeight)
        }.map { (center, offset, widthAndHeight) ->
            center?.let {
                // The sheet offset and the map height set the bottom inset, as in the line details
                // variant.
                val visibleMapHeight = calculateMapHeight(offset, widthAndHeight.second)

                // The single point is passed as a rectangle with equal corners, and the inset
                // display bounds decide where it lands.
                val mapProjection = mapProjectionFactory.getTile(it, 15)
                    .let { view ->
                        view.fitGeoRect(GeoRect2(it, it), screenBounds = view.displayBounds.inset(detailsMapViewInsets.insetsWithBottomOffset(visibleMapHeight)))
                    }

                WaypointDetailsMapProjectionUseCase.MapProjectionAndCornerRadius(
                    mapProjection = mapProjection,
                    cornerRadius = getCardCornerRadius(offset),
                    slideOffset = offset
                )
            }
        }
    }

    /**
     * Every change to the collection list restarts the overview and distance flow through
     * flatMapLatest, cancelling the previous inner flow. Each result is joined with the latest
     * snapshot map.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun collectionListFlow(): Flow<List<CollectionItemModel>> = combine(
        collectionDao.observeCollections().asFlow().map { list -> list.map { it.uuid } }
            .flatMapLatest { collections -> getCollectionOverviewAndDistanceFlow(collections) },
        getMapSnapshotsFlow(),
    ) { pairs, snapshotsMap ->
        pairs.map { (row, distance) ->
            val name = row.name.takeIf { it.isNotBlank() }
                ?: resources.getString(R.string.collection_name_unnamed)
            // The snapshot file and its length come from the same map entry. Both are null when
            // the collection has no snapshot entry.
            CollectionItemModel(
                row.uuid,
                name,
                row.numWaypoints,
                row.numTracks + row.numRoutes + row.numCourses + row.numActivities,
                row.editDate,
                distance,
                snapshotsMap[row.uuid],
                snapshotsMap[row.uuid]?.length()
            )
        }
    }

    /**
     * Converts this entity to line points, then asks the builder for one chart per chart type of
     * activityType. Types for which the builder returns null are omitted, so the list can be
     * shorter than chartTypes or empty.
     */
    fun LineEntity.getPoints(
        lineData: LibraryLineDataProto.LineData,
        lineStats: LinePointDerivedRecord?,
        activityType: ActivityType,
        activity: Activity,
        chartDataManager: ElevationChartBuilder,
        xAxisOption: XAxisOption = XAxisOption.Time,
        elevationDataSource: ElevationDataSource = ElevationDataSource.None
    ): List<ChartState> {

        val distanceSystem = unitsSettingsRepository.measuresPreference.get()
                as DistanceSystem

        // Rebuilt on every call from the entity and lineData, rather than reusing the points from
        // the details state.
        val seglines = collectionDbToUiConverter.toLineModel(this).toLibraryLinePoints(lineData)

        val results = mutableListOf<ChartState>()
        // One ChartState per chart type that has one, in the order given by chartTypes.
        for (metricType in activityType.chartTypes) {
            // Each call receives the same points, stats, data, units, activity, axis option and
            // elevation source. Only metricType varies.
            chartDataManager.buildChartData(
                metricType, seglines,
                lineStats, lineData, distanceSystem, activity, xAxisOption, elevationDataSource
            )?.let(results::add)
        }

        return results

    }

    /**
     * Delegates to the elevation chart builder and returns its possibly null result.
     */
    private fun buildChartState(
        linePoints: LibraryLinePoints,
        distanceSystem: DistanceSystem,
        chartDataManager: ElevationChartBuilder
    ): ChartState? {
        return chartDataManager.buildElevationChart(linePoints, distanceSystem)
    }

    /**
     * Formats distance, speeds, pace, ascent, descent and duration from the stats record, then
     * picks three of them by activity type. Every numeric input falls back to zero when lineStats
     * or its field is null.
     */
    fun ActivityType.buildActivityStats(
        lineStats: LinePointDerivedRecord?,
        distanceSystem: DistanceSystem,
        activity: Activity

    ): ActivityInfo {

        val totalDistance = Distance(lineStats?.distance?.toDouble() ?: 0.0)
        val totalDuration = lineStats?.pointCount?.toLong() ?: 0L
        val avgSpeed = Speed(lineStats?.averageSpeed?.toDouble() ?: 0.0)
        val maxSpeed = Speed(lineStats?.distanceValue?.toDouble() ?: 0.0)
        val totalAscent = Distance(lineStats?.boundingRectNwLon ?: 0.0)
        val totalDescent = Distance(lineStats?.boundingRectSeLon ?: 0.0)

        val (distanceValue, distanceUnit) = distanceFormatter.formatValueAndLabel(
            totalDistance,
            displayUnitFor(distanceSystem, totalDistance)
        )

        // Both speeds use one decimal place.
        val decimalFormat = SpeedFormatter.SpeedDecimalFormat.OneDecimal

        val (avgSpeedValue, avgSpeedUnit) = speedFormatter.format(avgSpeed, distanceSystem, decimalFormat)

        val (maxSpeedValue, maxSpeedUnit) = speedFormatter.format(maxSpeed, distanceSystem, decimalFormat)

        // Pace is formatted from totalDuration and totalDistance in the chosen distance system.
        val (paceValue, paceUnit) = durationFormatter.formatPace(totalDuration, totalDistance, distanceSystem)

        // Elevation values are formatted with the activity, which can change the result per
        // activity.
        val (descentValue, descentUnit) = elevationFormatter.formatValueWithUnit(
            totalDescent, distanceSystem, activity
        )

        val (ascentValue, ascentUnit) = elevationFormatter.formatValueWithUnit(
            totalAscent, distanceSystem, activity
        )

        // Duration's seconds are multiplied by 1000, so formatHms receives a Long millisecond
        // count.
        val formattedDuration = durationFormatter.formatHms(
            (Duration(totalDuration * 1.0).seconds * 1000.0).toLong()
        )

        // The when is used as an expression without an else branch, so every ActivityType constant
        // must appear in one branch for the code to compile. Duration fields carry an empty unit
        // because formatHms output already stands alone.
        return when (this) {

            // Cycling, paddling, boating, flying and other types show distance, duration and
            // average speed.
            ActivityType.BIKE,
            ActivityType.KAYAK,
            ActivityType.BOAT,
            ActivityType.OTHER,
            ActivityType.FLYING,
            ActivityType.EBIKE,
            ActivityType.GRAVEL_BIKE,
            ActivityType.ROAD_BIKE,
            ActivityType.TOUR_BIKE,
            ActivityType.COMMUTE_BIKE,
            ActivityType.CYCLOCROSS -> ActivityInfo(
                first = InfoField(distanceValue, distanceUnit),
                second = InfoField(formattedDuration, ""),
                third = InfoField(avgSpeedValue, avgSpeedUnit)
            )

            // These types lead with duration, then distance and average speed.
            ActivityType.JUMPMASTER,
            ActivityType.KITEBOARD,
            ActivityType.SNOWSHOE,
            ActivityType.TRACK_ME,
            ActivityType.NAVIGATE,
            ActivityType.HUNT -> ActivityInfo(
                first = InfoField(formattedDuration, ""),
                second = InfoField(distanceValue, distanceUnit),
                third = InfoField(avgSpeedValue, avgSpeedUnit)
            )

            // These show distance, then pace, with duration last.
            ActivityType.SUP,
            ActivityType.ROW,
            ActivityType.WALK,
            ActivityType.TACTICAL,
            ActivityType.ULTRARUN -> ActivityInfo(
                first = InfoField(distanceValue, distanceUnit),
                second = InfoField(paceValue, paceUnit),
                third = InfoField(formattedDuration, "")
            )

            // Running types put duration before pace.
            ActivityType.RUN,
            ActivityType.TRAIL_RUN,
            ActivityType.OPEN_WATER -> ActivityInfo(
                first = InfoField(distanceValue, distanceUnit),
                second = InfoField(formattedDuration, ""),
                third = InfoField(paceValue, paceUnit)
            )

            // These show average speed in place of pace.
            ActivityType.XC_CLASSIC_SKI,
            ActivityType.XC_SKATE_SKI,
            ActivityType.SAIL -> ActivityInfo(
                first = InfoField(distanceValue, distanceUnit),
                second = InfoField(avgSpeedValue, avgSpeedUnit),
                third = InfoField(formattedDuration, "")
            )

            // Hiking and pedal-and-lift biking show ascent as the third field.
            ActivityType.HIKE,
            ActivityType.MTB_PEDAL_AND_LIFT,
            ActivityType.EMTB -> ActivityInfo(
                first = InfoField(distanceValue, distanceUnit),
                second = InfoField(formattedDuration, ""),
                third = InfoField(ascentValue, ascentUnit)
            )

            // Downhill snow sports show maximum speed and descent.
            ActivityType.SKI,
            ActivityType.SNOWBOARD -> ActivityInfo(
                first = InfoField(distanceValue, distanceUnit),
                second = InfoField(maxSpeedValue, maxSpeedUnit),
                third = InfoField(descentValue, descentUnit)
            )

            // Downhill mountain biking shows duration in the second field and descent in the
            // third.
            ActivityType.MTB_DOWNHILL -> ActivityInfo(
                first = InfoField(distanceValue, distanceUnit),
                second = InfoField(formattedDuration, ""),
                third = InfoField(descentValue, descentUnit)
            )

            ActivityType.BACKCOUNTRY_SKI -> ActivityInfo(
                first = InfoField(distanceValue, distanceUnit),
                second = InfoField(avgSpeedValue, avgSpeedUnit),
                third = InfoField(descentValue, descentUnit)
            )

            ActivityType.CLIMB_MOUNTAINEERING -> ActivityInfo(
                first = InfoField(distanceValue, distanceUnit),
                second = InfoField(descentValue, descentUnit),
                third = InfoField(formattedDuration, "")
            )

            ActivityType.SURF -> ActivityInfo(
                first = InfoField(distanceValue, distanceUnit),
                second = InfoField(maxSpeedValue, maxSpeedUnit),
                third = InfoField(formattedDuration, "")
            )

            // Windsurfing leads with duration and ends with maximum speed.
            ActivityType.WINDSURF -> ActivityInfo(
                first = InfoField(formattedDuration, ""),
                second = InfoField(distanceValue, distanceUnit),
                third = InfoField(maxSpeedValue, maxSpeedUnit)
            )

            // Horseback riding puts distance last.
            ActivityType.ENDURANCE_HORSEBACK_RIDING -> ActivityInfo(
                first = InfoField(formattedDuration, ""),
                second = InfoField(avgSpeedValue, avgSpeedUnit),
                third = InfoField(distanceValue, distanceUnit)
            )
        }
    }

    // Visible map height follows the slide offset but never exceeds 59% of the full height
    private fun calculateMapHeight(slideOffset: Float, mapHeight: Int): Int {
        val height = mapHeight.toFloat()
        // For example, a map height of 1000 with offset 0.5 gives min(500, 590) = 500. With offset
        // 1.0 it gives min(1000, 590) = 590. A negative offset yields a negative height.
        return min((slideOffset * height).roundToInt(), (height * 0.59f).roundToInt())
    }

    /**
     * Output order follows collectionUuids. Uuids that have no overview row are dropped. Each
     * emission of the overview, waypoint or tag sources recomputes every distance with the
     * location read at that moment.
     */
    fun getCollectionOverviewAndDistanceFlow(
        collectionUuids: List<UUID>,
    ): Flow<List<Pair<CollectionOverviewWithEditDate, Double>>> =
        combine(
            collectionDao.collectionOverviewWithMetadata(),
            collectionDao.observeAllWaypoints().asFlow(),
            collectionDao.observeTags()
                .asFlow()
                .map { entries ->
                    entries.groupBy({ it.collection }, { it.taggedItem })
                },
        ) { collections, waypoints, itemsByCollection ->
            val userLocation = locationManager.getLastKnownGeoPoint()
            collectionUuids.mapNotNull { uuid -> collections.find { it.uuid == uuid } }
                .map { collection ->
                    val itemUuids = itemsByCollection[collection.uuid].orEmpty()
                    // The distance is the smallest meter value from the user to any waypoint
                    // tagged in the collection. Waypoints without a coordinate or distance are
                    // skipped. A collection with no usable waypoint gets 0.0.
                    val distance = waypoints.filter { it.uuid in itemUuids }
                        .mapNotNull { toCoordinate(it) }
                        .mapNotNull { boundsOf(userLocation, it)?.meters }
                        .minOrNull() ?: 0.0
                    collection to distance
                }
        }

    private fun getCardCornerRadius(slideOffset: Float): Float {
        // The dimension is read from resources on each call, then passed with the slide offset to
        // ColorInterpolator.rampDown.
        val max = resources.getDimension(R.dimen.saved_tab_details_bottom_sheet_card_corner_radius)
        return ColorInterpolator.rampDown(max, slideOffset)
    }

    /**
     * flowOn moves the snapshot DAO upstream to Dispatchers.Default, while the later operators run
     * in the collector's context. The onStart empty map lets the combine in the collection flows
     * emit before the first snapshot list arrives.
     */
    fun getMapSnapshotsFlow(): Flow<Map<UUID, File?>> =
        mapSnapshotCollectionDao.observeAll()
            .flowOn(Dispatchers.Default)
            .map { list ->
                list.map {
                    // Pairs each uuid with the File object for its path. Whether the file exists
                    // is not checked here.
                    it.uuid to getSnapshotFile(it.uuid)
                }
            }
            .distinctUntilChanged { old, new ->
                old.map { (uuid, file) -> uuid to file?.path } == new.map { (uuid, file) -> uuid to file?.path }
            }
            .map { it.toMap() }
            .onStart { emit(emptyMap()) }

    /**
     * Resolves a uuid.png file in the app-private snapshots directory. Android's getDir creates
     * that directory if needed. Any Throwable thrown along the way makes the result null.
     */
    internal fun getSnapshotFile(uuid: UUID): File? =
        try {
            val dir = ContextWrapper(appContext).getDir("snapshots", Context.MODE_PRIVATE)
            File(dir, "$uuid.png")
        } catch (e: Throwable) {
            null
        }

    /**
     * Like collectionListFlow, but limited to the 12 rows the overview query returns. Each new row
     * set restarts the distance flow through flatMapLatest.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun latestCollectionsListFlow(): Flow<List<CollectionItemModel>> = combine(
        collectionDao.collectionOverviewWithMetadataLimit(12)
            .flatMapLatest { collections -> getCollectionOverviewAndDistanceFlow(collections.map { it.uuid }) },
        getMapSnapshotsFlow(),
    ) { pairs, snapshotsMap ->
        pairs.map { (row, distance) ->
            val name = row.name.takeIf { it.isNotBlank() }
                ?: resources.getString(R.string.collection_name_unnamed)
            CollectionItemModel(
                row.uuid,
                name,
                row.numWaypoints,
                row.numTracks + row.numRoutes + row.numCourses + row.numActivities,
                row.editDate,
                distance,
                snapshotsMap[row.uuid],
                snapshotsMap[row.uuid]?.length()
            )
        }
    }

    /**
     * Merges all courses, routes and tracks with all waypoints. The distance system is read once
     * when the flow is built, while the location is read on each emission. No tagged dates are
     * passed to the items.
     */
    fun libraryItemsListFlow(): Flow<Pair<List<LibraryItemModel>, List<LibraryItemModel>>> {
        val distanceSystem = unitsSettingsRepository.measuresPreference.get() as DistanceSystem
        return combine(
            (lineDao.getLinesFlowable(LineType.COURSE, LineType.ROUTE, LineType.TRACK) as Flowable<List<LineEntity>>).asFlow(),
            collectionDao.observeAllWaypoints().asFlow(),
        ) { lines, waypoints ->
            val userLocation = locationManager.getLastKnownGeoPoint()
            // Stats are looked up for the whole line list on each emission, then read per line by
            // uuid.
            val lineStats = lineStatsManager.getLineStats(lines)

            val trackItems = lines.map { line ->
                line.trackToLibraryItem(
                    userLocation,
                    distanceFormatter,
                    distanceSystem,
                    dateFormatter,
                    lineStats[line.uuid].originPoint,
                    lineStats[line.uuid].startPoint
                )
            }

            val waypointItems = waypoints.map { wp ->
                wp.waypointToLibraryItem(
                    userLocation,
                    distanceFormatter,
                    distanceSystem,
                    dateFormatter
                )
            }

            Pair(trackItems, waypointItems)
        }
    }

    /**
     * Orders collections by trimmed, lowercased name. Names starting with a digit sort after the
     * others, and equal names put the later editDate first. first() needs a non-empty trimmed
     * name. For example, "2 Peaks" against "alps" returns 1, so "alps" comes first.
     */
    @VisibleForTesting
    internal class CollectionOrderComparator : Comparator<CollectionItemModel> {
        override fun compare(o1: CollectionItemModel, o2: CollectionItemModel): Int {
            val first = o1.name.lowercase().trim()
            val second = o2.name.lowercase().trim()
            if (first == second) {
                // The arguments are reversed so that newer edit dates sort first.
                return o2.editDate.compareTo(o1.editDate)
            }
            // When both names start with a digit, or neither does, plain String.compareTo decides,
            // which compares by UTF-16 code unit.
            return if (first.first().isDigit() && !second.first().isDigit()) 1
            else if (!first.first().isDigit() && second.first().isDigit()) -1
            else first.compareTo(second)
        }
    }

    companion object
}
