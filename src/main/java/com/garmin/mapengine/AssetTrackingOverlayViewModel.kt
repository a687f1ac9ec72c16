/*
 * Turns stored tracked-device location rows into map drawing commands: track lines, status head
 * annotations, and name and distance labels. Rows from the service provider are combined with the
 * line display settings and trimmed to the configured time window. Companion devices are dropped,
 * and a scan turns each list into a Remove update for rows that vanished, followed by an Append
 * update carrying the whole current list. trackedDeviceOperations joins those updates with the
 * settings and the user location, then emits the line, annotation and label actions built for each
 * combination. The line builder keeps per-unit state in trackedUnitIds and trackingStates, which
 * the label builder also reads.
 */
package com.garmin.mapengine

import android.location.Location
import com.garmin.explore.assets.DogStateSymbolWithColor
import com.garmin.explore.assets.LineColor
import app.device.UnitId
import app.device.unitIdToInt
import app.device.unitIdToString
import app.device.unitIdToUnsignedLong
import geomath.GeoPoint2d
import geomath.distanceMeters
import java.util.Date
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.shareIn
import logging.Logger2
import app.tracking.ServiceProvider
import app.tracking.TrackedDevice
import app.tracking.TrackedDeviceDao
import app.tracking.TrackedDeviceLocationDaoModel

/**
 *  View model for AssetTrackingOverlay.
 */
class AssetTrackingOverlayViewModel(
    private val mapLineStyleManager: MapStyleProvider,
    private val trackedDeviceDao: TrackedDeviceDao,
    private val trackedDeviceLocationDao: ServiceProvider,
    private val lineDisplaySettingsRepository: ImportProgressSink,
    private val assetLabelDistanceFormatter: DistanceFormatter,
    private val locationUpdatesProvider: LocationUpdatesProvider,
    initialFilter: AssetTrackingOverlayLifecycleObserver.ObserverFilter,
    coroutineScope: CoroutineScope
) {

    /**
     * One snapshot of the three combined inputs, so the three builders in trackedDeviceOperations
     * all read the same update, settings and user location.
     */
    data class TrackedDeviceOperationFlowUpdate(
        val trackedDeviceLocationsUpdate: TrackedDeviceLocationsUpdate,
        val lineDisplaySettings: LineDisplaySettings,
        val userLocation: Location?
    )

    /**
     * Ints of the units that already have a line on the map. Append decides between
     * AppendMapLinePoints and InsertMapLine by this list, and the label builder removes old labels
     * only for units in it. Remove updates take units out again.
     */
    private val trackedUnitIds: MutableList<Int> = mutableListOf()
    /**
     * Per unit, the highest rowId and the timestamp recorded from the last Append. A unit with no
     * entry is compared against (0, epoch), so its first rows never count as older.
     */
    private val trackingStates: MutableMap<UnitId, Pair<Long, Date>> = mutableMapOf()
    /**
     * 150 seconds is 150000.0 ms. symbolFor shows UNKNOWN for any row older than this.
     */
    private val staleAfterMillis = 150.seconds.inWholeMilliseconds.toDouble()

    var filter: AssetTrackingOverlayLifecycleObserver.ObserverFilter = initialFilter
        private set

    /**
     * Hot shared stream of Remove/Append updates. With WhileSubscribed, the upstream database flow
     * runs only while something collects. With the default replay of zero, a new collector gets
     * only updates emitted after it subscribes.
     */
    val trackedDeviceLocations: SharedFlow<TrackedDeviceLocationsUpdate> =
        getTrackedDeviceLocationsSource().shareIn(
            coroutineScope,
            SharingStarted.WhileSubscribed()
        )

    /**
     * Emits mixed MapLineAction, MapAnnotationAction and AssetChange items, so collectors must
     * branch on type. combine waits for every source to emit once, then re-runs on any change. A
     * new settings value or user location therefore rebuilds actions from the latest location
     * update again. flatMapConcat finishes one snapshot's actions before starting the next.
     */
    fun trackedDeviceOperations(): Flow<Any> {
        return combine(
            trackedDeviceLocations,
            lineDisplaySettingsRepository.stateFlow,
            userLocation
        ) { trackedDeviceLocationsUpdate, lineDisplaySettings, userLocation ->
            TrackedDeviceOperationFlowUpdate(
                trackedDeviceLocationsUpdate,
                lineDisplaySettings,
                userLocation
            )
        }
            .flatMapConcat { item ->
                merge(
                    newStateOperations(item.trackedDeviceLocationsUpdate).asFlow(),
                    operationsFor(
                        item.trackedDeviceLocationsUpdate,
                        item.lineDisplaySettings
                    ).asFlow(),
                    locationOperations(
                        item.trackedDeviceLocationsUpdate,
                        item.lineDisplaySettings,
                        item.userLocation
                    ).asFlow()
                )
            }
    }

    /**
     * Shared so that each collector of trackedDeviceOperations reuses one location subscription.
     * It has no replay, and the upstream stops when unobserved.
     */
    val userLocation: SharedFlow<Location?> =
        locationUpdatesProvider.userLocationFlow().shareIn(
            coroutineScope,
            SharingStarted.WhileSubscribed()
        )

    // Tracked device Operations
    private fun newStateOperations(trackedDeviceLocationsUpdate: TrackedDeviceLocationsUpdate): List<MapLineAction> {
        // Builds line actions for one update and updates trackedUnitIds and trackingStates as a
        // side effect. It is called first in trackedDeviceOperations, so the label builder sees
        // the state it leaves behind.
        val operations = mutableListOf<MapLineAction>()
        when (trackedDeviceLocationsUpdate) {
            is TrackedDeviceLocationsUpdate.Append -> {
                // Groups rows by unit so each unit gets exactly one line action per update. A unit
                // unknown to trackedDeviceDao is logged and gets none.
                trackedDeviceLocationsUpdate.trackedDeviceLocationDaoModels.groupBy { it.trackedDeviceUnitId }
                    .forEach { (unitId, sameUnitIdList) ->
                        val trackedDevice: TrackedDevice? = trackedDeviceDao.findByUnitIdSync(unitId)
                        if (trackedDevice != null) {
                            val mapLineStyle = mapLineStyleManager.getColoredStyle(
                                LineColor.fromColorId(
                                    trackedDevice.lineColorId
                                )
                            )
                            // Read the previous state before overwriting it on the next lines. The
                            // reset test below must compare against the values from the prior
                            // Append.
                            val trackState = trackingStates[unitId] ?: Pair(0L, Date(0L))
                            val lastTrackRowId = trackState.first
                            val lastTrackTime = trackState.second
                            val maxRowId = sameUnitIdList.maxOf { it.rowId }
                            val latestTrackTime = sameUnitIdList.first().createdTimestamp
                            trackingStates[unitId] = Pair(maxRowId, latestTrackTime)
                            val unitIdAsInt = unitId.unitIdToInt()

                            // Older rows than already drawn mean the track has to be redrawn from scratch.
                            if (sameUnitIdList.any { it.rowId < lastTrackRowId || it.createdTimestamp < lastTrackTime }) {
                                StringBuilder().apply {
                                    append("Resetting track for ")
                                    append(unitId)
                                }
                                val geoPoints = sameUnitIdList.map {
                                    GeoPoint2d(it.latitude, it.longitude)
                                }
                                operations.addAll(
                                    listOf(
                                        MapLineAction.RemoveMapLines(listOf(unitIdAsInt)),
                                        MapLineAction.InsertMapLine(
                                            MapLineInfo(unitIdAsInt, mapLineStyle),
                                            geoPoints
                                        )
                                    )
                                )
                            } else {
                                val geoPoints = sameUnitIdList.map {
                                    GeoPoint2d(it.latitude, it.longitude)
                                }
                                // Units already drawn get their points appended to the existing
                                // line. Otherwise the unit is recorded and a new line is inserted.
                                if (unitIdAsInt in trackedUnitIds) {
                                    operations.add(
                                        MapLineAction.AppendMapLinePoints(
                                            unitIdAsInt,
                                            MapLineInfo(unitIdAsInt, mapLineStyle),
                                            geoPoints
                                        )
                                    )
                                } else {
                                    trackedUnitIds.add(unitIdAsInt)
                                    operations.add(
                                        MapLineAction.InsertMapLine(
                                            MapLineInfo(unitIdAsInt, mapLineStyle),
                                            geoPoints
                                        )
                                    )
                                }
                            }
                        } else {
                            Logger2.i("No device ${unitId.unitIdToString()}, skipping tracked device location rendering")
                        }
                    }
            }

            is TrackedDeviceLocationsUpdate.Remove -> {
                // A Remove holds the rows that disappeared since the last list. Every unit with at
                // least one such row loses its whole line and its tracking state, so the Append
                // that follows inserts the line fresh. An empty Remove still yields a
                // RemoveMapLines with an empty list.
                val unitIds = unitIdsOf(trackedDeviceLocationsUpdate.trackedDeviceLocationDaoModels)
                val unitIdsAsInt = unitIds.map {
                    it.unitIdToInt()
                }
                trackedUnitIds.removeAll(unitIdsAsInt)
                unitIds.forEach { trackingStates.remove(it) }
                operations.add(
                    MapLineAction.RemoveMapLines(unitIdsAsInt)
                )
            }
        }
        return operations
    }

    private fun locationOperations(
        trackedDeviceLocationsUpdate: TrackedDeviceLocationsUpdate,
        lineDisplaySettings: LineDisplaySettings,
        userLocation: Location?
    ): List<AssetChange> {
        // Builds label changes. It runs after newStateOperations, so a unit inserted by that call
        // in the same snapshot is already in trackedUnitIds. Such a unit therefore gets a
        // RemoveAssets before its labels are inserted.
        val operations = mutableListOf<AssetChange>()
        when (trackedDeviceLocationsUpdate) {
            is TrackedDeviceLocationsUpdate.Append -> {
                trackedDeviceLocationsUpdate.trackedDeviceLocationDaoModels.groupBy { it.trackedDeviceUnitId }
                    .forEach { (unitId, sameUnitIdList) ->
                        val trackedDevice: TrackedDevice? = trackedDeviceDao.findByUnitIdSync(unitId)
                        if (trackedDevice != null) {
                            // The last row of the group (the locations come oldest first) is the
                            // device's current position for its labels.
                            val deviceLocation = sameUnitIdList.last()

                            val assetId = AssetLabelsId(unitId.unitIdToUnsignedLong())
                            // Drops the unit's existing labels before inserting new ones, so
                            // repeated updates replace the labels rather than stacking them.
                            if (unitId.unitIdToInt() in trackedUnitIds) {
                                operations.add(
                                    AssetChange.RemoveAssets(
                                        listOf(
                                            assetId
                                        )
                                    )
                                )
                            }
                            operations.add(
                                assetLabelsUpdate(
                                    trackedDevice,
                                    deviceLocation,
                                    lineDisplaySettings,
                                    userLocation
                                )
                            )
                        } else {
                            Logger2.i("No device ${unitId.unitIdToString()}, skipping tracked device location rendering")
                        }
                    }
            }

            is TrackedDeviceLocationsUpdate.Remove -> {
                // Label ids are built with unitIdToUnsignedLong, as in assetLabelsUpdate, so these
                // removals match the inserted labels.
                val unitIdsAsInt =
                    unitIdsOf(trackedDeviceLocationsUpdate.trackedDeviceLocationDaoModels).map {
                        AssetLabelsId(it.unitIdToUnsignedLong())
                    }

                operations.add(
                    AssetChange.RemoveAssets(
                        unitIdsAsInt
                    )
                )
            }
        }
        return operations
    }

    private fun operationsFor(
        trackedDeviceLocationsUpdate: TrackedDeviceLocationsUpdate,
        lineDisplaySettings: LineDisplaySettings
    ): List<MapAnnotationAction> {
        // With status display turned off, every update, Append or Remove, results in clearing all
        // annotations.
        if (!lineDisplaySettings.showStatus) {
            return listOf(MapAnnotationAction.ClearAnnotations)
        }
        val operations = mutableListOf<MapAnnotationAction>()
        when (trackedDeviceLocationsUpdate) {
            is TrackedDeviceLocationsUpdate.Append -> {
                // Results are collected through operations.add; the list mapNotNull returns is not
                // used.
                trackedDeviceLocationsUpdate.trackedDeviceLocationDaoModels.groupBy { it.trackedDeviceUnitId }
                    .mapNotNull { (unitId, sameUnitIdList) ->
                        val trackedDevice = trackedDeviceDao.findByUnitIdSync(unitId)
                        if (trackedDevice != null) {
                            // One annotation per unit, placed at the last (latest) row of its group.
                            operations.add(
                                MapAnnotationAction.UpdateAnnotations(
                                    listOf(
                                        toAnnotation(
                                            trackedDevice,
                                            sameUnitIdList.last()
                                        )
                                    )
                                )
                            )
                        } else {
                            Logger2.i("No device ${unitId.unitIdToString()}, skipping tracked device location rendering")
                            null
                        }
                    }
            }

            is TrackedDeviceLocationsUpdate.Remove -> {
                // One ASSET_HEAD key per distinct unit among the vanished rows.
                val annotations =
                    unitIdsOf(trackedDeviceLocationsUpdate.trackedDeviceLocationDaoModels).map {
                        // This key uses the same type and unitIdToUnsignedLong id as toAnnotation, so it
                        // removes the head annotation that was drawn for the unit.
                        MapAnnotationKey(
                            type = MapAnnotationType.ASSET_HEAD,
                            annotationId = it.unitIdToUnsignedLong()
                        )
                    }

                operations.add(
                    MapAnnotationAction.RemoveAnnotations(
                        annotations
                    )
                )
            }
        }
        return operations
    }

    private fun toAnnotation(
        trackedDevice: TrackedDevice,
        trackedDeviceLocationDaoModel: TrackedDeviceLocationDaoModel
    ): MapAnnotation {
        // The symbol depends on the row's age and the device status, and the color on the device's
        // line color id. Together they select the symbol name.
        val deviceStatusSymbol = symbolFor(trackedDevice, trackedDeviceLocationDaoModel)

        val color = DogStateSymbolWithColor(
            deviceStatusSymbol,
            LineColor.fromColorId(trackedDevice.lineColorId)
        )
        // The annotation id is built from trackedDevice.unitId, which is what the Remove branch of
        // operationsFor rebuilds to delete it.
        return MapAnnotation(
            point = GeoPoint2d(trackedDeviceLocationDaoModel.latitude, trackedDeviceLocationDaoModel.longitude),
            symbolName = color.symbolName(),
            annotationType = MapAnnotationType.ASSET_HEAD,
            annotationId = trackedDevice.unitId.unitIdToUnsignedLong()
        )
    }

    private fun symbolFor(
        trackedDevice: TrackedDevice,
        deviceLocation: TrackedDeviceLocationDaoModel
    ): DogStateSymbolWithColor.Symbol {
        // Compares wall-clock age to 150000 ms. A row created 200 s ago shows UNKNOWN. A row
        // created 60 s ago shows the device's assetStatus symbol, or UNKNOWN with a log line if
        // the status is null.
        return if (Date().time - deviceLocation.createdTimestamp.time > staleAfterMillis) {
            DogStateSymbolWithColor.Symbol.UNKNOWN
        } else {
            trackedDevice.assetStatus?.let {
                it.toDogStateSymbol()
            } ?: run {
                Logger2.i("Device ${trackedDevice.unitId} has no asset status, setting UNKNOWN.")
                DogStateSymbolWithColor.Symbol.UNKNOWN
            }
        }
    }

    private fun assetLabelsUpdate(
        device: TrackedDevice,
        deviceLocation: TrackedDeviceLocationDaoModel,
        settings: LineDisplaySettings,
        userLocation: Location?
    ): AssetChange.InsertAssetLabels {
        val geoPoint = GeoPoint2d(deviceLocation.latitude, deviceLocation.longitude)
        val assetId = AssetLabelsId(device.unitId.unitIdToUnsignedLong())
        // Disabled labels become empty strings rather than being omitted, so the asset is still
        // inserted with a position.
        val nameLabel = if (settings.showNames) device.name else ""
        val distanceLabel =
            if (settings.showDistances) distanceText(geoPoint, userLocation) else ""
        return AssetChange.InsertAssetLabels(
            listOf(
                MapAssetLabels(
                    assetId,
                    geoPoint,
                    null,
                    nameLabel,
                    distanceLabel
                )
            )
        )
    }

    /**
     * Returns an empty string when there is no user location, or when a SecurityException or
     * NullPointerException is thrown while measuring or formatting. Either exception is logged at
     * debug level.
     */
    private fun distanceText(from: GeoPoint2d, to: Location?): String {
        var distanceText = ""
        try {
            to?.let {
                val distance = from.distanceMeters(
                    GeoPoint2d(to.latitude, to.longitude)
                )
                distanceText = assetLabelDistanceFormatter.formatDistance(distance)
            }
        } catch (e: SecurityException) {
            Logger2.d(e)
        } catch (e: NullPointerException) {
            Logger2.d(e)
        }
        return distanceText
    }

    /**
     * Pipeline: combine re-filters the list whenever settings change, and distinctUntilChanged
     * drops equal consecutive lists. The scan then passes the previous filtered list into the
     * scanner. The seed state has no operations, so emitting it produces nothing. flatMapLatest
     * flattens each state's Remove then Append into single items.
     */
    private fun getTrackedDeviceLocationsSource(): Flow<TrackedDeviceLocationsUpdate> {
        return trackedDeviceLocationDao.trackedDeviceLocationsFlow()
            .combine(lineDisplaySettingsRepository.stateFlow) { list, settings ->
                filterRecent(list, settings)
            }
            .distinctUntilChanged()
            .scan(
                TrackedDeviceNewStateOperations(
                    listOf(),
                    listOf()
                )
            ) { previousState, next ->
                trackedDeviceLocationsScanner(
                    next,
                    previousState.newLocations,
                    filter
                )
            }
            .flatMapLatest { newState ->
                newState.operations.asFlow()
            }
    }

    private fun filterRecent(
        list: List<TrackedDeviceLocationDaoModel>,
        settings: LineDisplaySettings
    ): List<TrackedDeviceLocationDaoModel> {
        // Converts minutes to milliseconds: 30 minutes gives 1800000 ms. Only rows created
        // strictly after now minus that window are kept.
        val mapThresholdInMillis = settings.tracksOnMapThresholdInMinutes * 60000
        val cutoff = Date(Date().time - mapThresholdInMillis)
        return list.filter { it.createdTimestamp.after(cutoff) }
    }

    /**
     * Distinct unit ids in first-seen order, so each unit is named once in removal actions.
     */
    private fun unitIdsOf(list: List<TrackedDeviceLocationDaoModel>): List<UnitId> =
        list.map { it.trackedDeviceUnitId }.distinct()

    /**
     * Scan state: the filtered list used as the next step's previous list, and the updates to emit
     * for this step.
     */
    private data class TrackedDeviceNewStateOperations(
        val newLocations: List<TrackedDeviceLocationDaoModel>,
        val operations: List<TrackedDeviceLocationsUpdate>
    )

    private suspend fun trackedDeviceLocationsScanner(
        it: List<TrackedDeviceLocationDaoModel>,
        previousLocations: List<TrackedDeviceLocationDaoModel>,
        filter: AssetTrackingOverlayLifecycleObserver.ObserverFilter
    ): TrackedDeviceNewStateOperations {
        // The set difference keeps previous rows that are absent from the new list, using row
        // equality. Example: previous rows {a, b} and new rows {b, c} give Remove([a]), then
        // Append([b, c]).
        val newLocations = applyCompanionDevicesFilter(it)
        // Locations from the previous state that are no longer present get removed.
        val oldLocations = previousLocations - newLocations.toSet()
        val trackedDeviceLocationsUpdate: MutableList<TrackedDeviceLocationsUpdate> =
            mutableListOf(
                TrackedDeviceLocationsUpdate.Remove(
                    oldLocations
                )
            )
        trackedDeviceLocationsUpdate += TrackedDeviceLocationsUpdate.Append(newLocations)
        return TrackedDeviceNewStateOperations(newLocations, trackedDeviceLocationsUpdate)
    }

    /**
     * Runs on the Default dispatcher because it loads every tracked device. Rows of any device
     * with a non-null childDeviceId are removed, so companion devices never get lines, annotations
     * or labels.
     */
    private suspend fun applyCompanionDevicesFilter(list: List<TrackedDeviceLocationDaoModel>): List<TrackedDeviceLocationDaoModel> =
        withContext(Dispatchers.Default) {
            val companionUnitIds: List<UnitId> = trackedDeviceDao.findAll().filterNot {
                it.childDeviceId == null
            }.map {
                it.unitId
            }
            val updatedList = list.filterNot {
                it.trackedDeviceUnitId in companionUnitIds
            }
            updatedList
        }

    /**
     * Remove carries rows that vanished since the previous list. Append carries the whole current
     * filtered list, not only the new rows.
     */
    sealed class TrackedDeviceLocationsUpdate {
        data class Append(
            val trackedDeviceLocationDaoModels: List<TrackedDeviceLocationDaoModel>
        ) : TrackedDeviceLocationsUpdate()

        data class Remove(
            val trackedDeviceLocationDaoModels: List<TrackedDeviceLocationDaoModel>
        ) : TrackedDeviceLocationsUpdate()
    }
}
