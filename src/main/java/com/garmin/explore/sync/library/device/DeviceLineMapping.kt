/*
 * Converts and checks line data exchanged during library sync with a device. It sends sync-service
 * line types to a line store or an active-line type, and turns active lines and database line
 * entities into the neutral DeviceLine. It tests sync lines for enough valid activity points and
 * for per-point lists whose lengths match their point lists. It also merges two summary parts,
 * capping the first part's lists. Every function here is a standalone top-level function, and none
 * keeps state between calls.
 */
package com.garmin.explore.sync.library.device

import app.library.entity.LineEntity
import com.garmin.explore.activeline.database.ActiveLine
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import com.garmin.explore.library.datastore.LineFileModel
import com.garmin.explore.library.datastore.LineType
import geo.GeoPacking
import geo.LongUnboxer

/**
 * Passes its arguments unchanged to mergeLineFilesLimited.
 */
internal fun mergeLineFiles(
    a: LineFileModel.SummaryPart?,
    b: LineFileModel.SummaryPart?,
    limit: Int
): LineFileModel.SummaryPart? =
    mergeLineFilesLimited(a, b, limit)

internal fun mergeLineFilesLimited(
    a: LineFileModel.SummaryPart?,
    b: LineFileModel.SummaryPart?,
    limit: Int
): LineFileModel.SummaryPart? {
    // If either part is null, the other is returned as is and no limit is applied. The result is
    // null only when both parts are null.
    return when {
        b == null -> a
        a == null -> b
        else -> {
            // Only the lists of the first file are capped; the second file's lists are appended whole.
            a.copy(
                points = a.points.limitList(limit) + b.points,
                sportPoints = a.sportPoints.limitList(limit) + b.sportPoints,
                timestamps = a.timestamps.limitList(limit) + b.timestamps,
                asset_v3 = a.asset_v3.limitList(limit) + b.asset_v3,
                stats = a.stats.limitList(limit) + b.stats,
                display = a.display.limitList(limit) + b.display,
                sport = a.sport.limitList(limit) + b.sport,
                offsets = a.offsets.limitList(limit) + b.offsets,
                summary = a.summary.limitList(limit) + b.summary,
                names = a.names.limitList(limit) + b.names,
                colors = a.colors.limitList(limit) + b.colors,
                creation = a.creation.limitList(limit) + b.creation,
                edits = a.edits.limitList(limit) + b.edits,
                starts = a.starts.limitList(limit) + b.starts,
                units = a.units.limitList(limit) + b.units,
                asset = a.asset.limitList(limit) + b.asset,
                latitudes = a.latitudes.limitList(limit) + b.latitudes,
                routing_mode = a.routing_mode.limitList(limit) + b.routing_mode,
                extra_a = a.extra_a.limitList(limit) + b.extra_a,
                extra_b = a.extra_b.limitList(limit) + b.extra_b
            )
        }
    }
}

/**
 * For size 5 and number 3, the result is the first 3 elements. For size 2, the list itself is
 * returned, not a copy. A negative number reaches take, which throws IllegalArgumentException.
 */
internal fun <T> List<T>.limitList(number: Int) = if (size >= number) take(number) else this

/**
 * The when has no else branch, so it must cover all ten enum values, and adding a value breaks
 * compilation until it is mapped here. Track, route, activity and course go to LIBRARY. Tracking
 * events go to ASSET. All other values go to ACTIVE.
 */
fun ExploreLibrarySyncService.LineType.toLineStore() : LineStore {

    return when (this) {
        ExploreLibrarySyncService.LineType.TRACK-> LineStore.LIBRARY
        ExploreLibrarySyncService.LineType.ROUTE-> LineStore.LIBRARY
        ExploreLibrarySyncService.LineType.ACTIVITY-> LineStore.LIBRARY
        ExploreLibrarySyncService.LineType.CURRENT_RECORDING -> LineStore.ACTIVE
        ExploreLibrarySyncService.LineType.TRACBACK -> LineStore.ACTIVE
        ExploreLibrarySyncService.LineType.GOTO_COURSE -> LineStore.ACTIVE
        ExploreLibrarySyncService.LineType.GOTO_BEARING -> LineStore.ACTIVE
        ExploreLibrarySyncService.LineType.ON_ROAD_ROUTE -> LineStore.ACTIVE
        ExploreLibrarySyncService.LineType.TRACKING_EVENT -> LineStore.ASSET
        ExploreLibrarySyncService.LineType.COURSE -> LineStore.LIBRARY
    }
}

/**
 * Only ACTIVITY lines are checked, and every other type returns true. Both the total point count
 * and the count of valid points must reach the required number. For example, ids 28/10 with one
 * valid and one invalid point gives 2 total but only 1 valid, so the result is false. A null
 * counts or null points gives 0 points and fails.
 */
fun ExploreLibrarySyncService.SyncLine.hasEnoughValidPoints(): Boolean {
    if (lineType == ExploreLibrarySyncService.LineType.ACTIVITY){
        // One point is enough for the 28/72 id pair, otherwise at least two are needed.
        var unusedIdCount = if (ids?.first?.value == 28){
            if (ids?.second?.value == 72) 1 else 2

        }else 2

        val pts = counts?.points?.size ?: 0
        if (pts < unusedIdCount) return false

        // Counts only the points that GeoPacking.isValid accepts after LongUnboxer.unpack.
        val vPts = counts?.points?.filter { GeoPacking.isValid(LongUnboxer.unpack(it)) }?.size ?: 0

        if (vPts < unusedIdCount) return false

        return true
    }

    return true
}

fun ExploreLibrarySyncService.SyncLine.isSummaryConsistent(): Boolean {
    val counts = this.counts
    // An activity needs counts present and consistent. Other types also pass when counts is null.
    return if (lineType == ExploreLibrarySyncService.LineType.ACTIVITY) {
        counts != null && counts.hasConsistentCounts()
    } else {
        counts == null || counts.hasConsistentCounts()
    }
}
fun LineType.isNavigationOrRecording() : Boolean {
    return this == LineType.NAVIGATION || this == LineType.CURRENT_RECORDING
}


/**
 * Empty per-point lists are allowed. A non-empty one must match points.size exactly, and route
 * lists are checked the same way against routePoints.size. For example, with 10 points, notes 0
 * and tags 10 pass, but tags 9 fails.
 */
fun ExploreLibrarySyncService.SyncLine.Counts.hasConsistentCounts(): Boolean {
    val counts = listOf(waypoints.size, notes.size, links.size, descriptions.size, images.size, ratings.size, tags.size)
    for (count in counts) {
        if (count > 0 && count != points.size) {
            return false
        }
    }

    val routeCounts = listOf(routeRefs.size, routeNotes.size, routeLinks.size, routeImages.size, routeTags.size, routeRatings.size)
    for (count in routeCounts) {
        if (count > 0 && count != routePoints.size) {
            return false
        }
    }

    return true
}

fun ExploreLibrarySyncService.LineType.toActiveLineType() : ActiveLine.Type {
    return when(this){
        (ExploreLibrarySyncService.LineType.ACTIVITY)-> ActiveLine.Type.NavigationActivity
        (ExploreLibrarySyncService.LineType.CURRENT_RECORDING) -> ActiveLine.Type.CurrentRecording
        (ExploreLibrarySyncService.LineType.COURSE )-> ActiveLine.Type.NavigationCourse
        (ExploreLibrarySyncService.LineType.ROUTE )-> ActiveLine.Type.NavigationRoute
        (ExploreLibrarySyncService.LineType.TRACK )-> ActiveLine.Type.NavigationTrack
        (ExploreLibrarySyncService.LineType.TRACBACK) -> ActiveLine.Type.NavigationTrackBack
        (ExploreLibrarySyncService.LineType.GOTO_COURSE) -> ActiveLine.Type.NavigationGoToCourse
        (ExploreLibrarySyncService.LineType.GOTO_BEARING) -> ActiveLine.Type.NavigationGoToBearing
        (ExploreLibrarySyncService.LineType.ON_ROAD_ROUTE) -> ActiveLine.Type.NavigationOnRoadRoute
        (ExploreLibrarySyncService.LineType.TRACKING_EVENT) -> throw IllegalStateException("Invalid active line type.")
    }
}

/**
 * Only a UnitDevice device supplies a unitId; any other device kind yields null. Every type except
 * CurrentRecording becomes NAVIGATION, so isNavigationOrRecording is true for every result. Fields
 * not passed take DeviceLine defaults, so creationDate is the time of conversion and part
 * histories are empty.
 */
fun ActiveLine.toDeviceLine() : DeviceLine {
    val activeLineDevice = this.device as? ActiveLine.ActiveLineDevice.UnitDevice
    val unitId = activeLineDevice?.unitId
    return DeviceLine(uuid = this.lineUuid,
        unitId = unitId,
        lineType = if (this.type == ActiveLine.Type.CurrentRecording){
            LineType.CURRENT_RECORDING
        } else  LineType.NAVIGATION,
        sport = this.sport,
        subSport= this.subSport,
        pointCount = this.pointCount,
        editDate = this.editDate,
    )
}

/**
 * The entity timestamp becomes creationDate. pointCount and editDate are not passed, so they stay
 * 0 and null.
 */
fun LineEntity.toDeviceLine(): DeviceLine{
    return DeviceLine(
        uuid = this.uuid,
        coordinateSystem = this.coordinateSystem,
        unitId = this.unitId,
        lineType = this.lineType,
        sport = this.sport,
        subSport = this.subSport,
        creationDate = this.timestamp,
        summaryPartHistory = this.summaryPartHistory,
        displayPartHistory = this.displayPartHistory,
        pointsPartHistory = this.pointsPartHistory,
        sportPartHistory = this.sportPartHistory,
        statsPartHistory = this.statsPartHistory,
        name = this.name,
        latitude = this.latitude,
        longitude = this.longitude,
        colorIndex = this.colorIndex,
        startDate = this.startDate
    )
}
