package com.garmin.explore.cache.database

import com.garmin.explore.library.datastore.DbCoordinateSystem
import java.util.Date
import java.util.UUID

/**
 * Identity, edit date, hash and playback flag are always set; every stat, end point and
 * bounding-box value may be null.
 */
data class LineStatsEntity (
        override val uuid: UUID,
        override val editDate: Date,
        override val distance: Float?,
        override val duration: Int?,
        override val averageSpeed: Float?,
        override val startDate: Date?,
        override val isPlaybackCapable: Boolean,
        override val hash: String,
        override val startPointLatitude: Double?,
        override val startPointLongitude: Double?,
        override val endPointLatitude: Double?,
        override val endPointLongitude: Double?,
        override val centerPointLatitude: Double?,
        override val centerPointLongitude: Double?,
        override val nwLatitude: Double?,
        override val nwLongitude: Double?,
        override val seLatitude: Double?,
        override val seLongitude: Double?,
        override val elevationGain: Double?,
        override val coordinateSystem: DbCoordinateSystem?,
        override val lineName: String?,
        override val maximumSpeed: Float?,
        override val elevationLoss: Double?
) : LinePointDerivedRecord {
    /**
     * The empty companion lets extension functions and factories be declared as
     * LineStatsEntity.Companion members.
     */
    companion object
}
