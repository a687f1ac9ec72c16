/*
 * Models an activity as a closed family of immutable records: asset tracking, display color,
 * per-point track data, sport, aggregate statistics and a summary. Each record kind overrides
 * derived and timeStamp from Timestamped, so every record carries a flag and a Date. As data
 * classes, they compare by value and can be changed through copy.
 */
package app.activity.model

import com.garmin.sync.RoutingMode
import com.garmin.sync.SyncCoordinateSystem
import java.util.Date

/**
 * Because the class is sealed and its subtypes are nested here, an exhaustive when over
 * ActivityRecord needs no else branch, and adding a subtype forces such when expressions to handle
 * it.
 */
sealed class ActivityRecord : Timestamped {

    /**
     * Both codes are nullable, so a missing value stays null rather than falling back to a default
     * integer.
     */
    data class AssetTrackingRecord(
            override val derived: Boolean,
            override val timeStamp: Date,

            val assetType: Int?,
            val trackingType: Int?
    ) : ActivityRecord()

    /**
     * The color is a raw nullable Int, and no format or range is checked here.
     */
    data class DisplayRecord(
            override val derived: Boolean,
            override val timeStamp: Date,

            val color: Int?
    ) : ActivityRecord()

    /**
     * Position is not an ActivityRecord and has no timestamp, and latitude and longitude are not
     * range-checked.
     */
    data class Position(
            val latitude : Double,

            val longitude : Double
    )

    /**
     * Nothing here enforces equal list lengths.
     */
    data class PointsRecord(
            override val derived: Boolean,
            override val timeStamp: Date,

            val positions: List<Position?>,
            val coordinateSystem: SyncCoordinateSystem,
            val altitudesMeters: List<Float>,
            val timestamps: List<Int>,
            val heartRatesBpm: List<Byte>,
            val cadencesRpm: List<Byte>,
            val temperaturesCelsius: List<Float>,
            val speeds: List<Float>,
            val namedPointPositions: List<Position?>,
            val namedPointAltitudesMeters: List<Float>,
            val namedPointStrings: List<String>,
            val namedPointIndices: List<Int>,
            val namedPointIcons: List<Int>,
            val namedPointFitTypes: List<Int>,
            val namedPointFitMessageIndexes: List<Int>,
            val namedPointDistances: List<Float>,
            val startFlags: List<Boolean>,
            val assetStates: List<Int>,
            val routingModes: List<RoutingMode>,
            val segmentSports: List<Int>,
            val segmentSubSports: List<Int>
    ) : ActivityRecord()

    /**
     * Sport and subSport are independent nullable codes, and nothing checks that they belong
     * together.
     */
    data class SportRecord(
            override val derived: Boolean,
            override val timeStamp: Date,

            val sport: Int?,
            val subSport: Int?
    ) : ActivityRecord()

    /**
     * Every metric defaults to null, so callers can pass only derived and timeStamp plus named
     * arguments for the values they know.
     */
    data class StatsRecord(
            override val derived: Boolean,
            override val timeStamp: Date,
            val distance: Float? = null,
            val totalAscent: Float? = null,
            val totalDescent: Float? = null,
            val timerTime: Int? = null,
            val elapsedTime: Int? = null,
            val movingTime: Int? = null,
            val stoppedTime: Int? = null,
            val movingSpeed: Float? = null,
            val maxSpeed: Float? = null,
            val averageSpeed: Float? = null,
            val maxElevation: Float? = null,
            val minElevation: Float? = null,
            val calories: Int? = null,
            val averageHeartRate: Int? = null,
            val averageCadence: Int? = null,
            val assetType: Int? = null
    ) : ActivityRecord()

    /**
     * creationTime is required and separate from timeStamp, and nothing here relates the two
     * dates.
     */
    data class SummaryRecord(
            override val derived: Boolean,
            override val timeStamp: Date,

            val name: String?,
            val creationTime: Date
    ) : ActivityRecord()
}
