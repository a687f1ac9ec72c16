package app.activity.model

import com.garmin.sync.SyncCoordinateSystem
import java.util.Date

/**
 * Sealed, so a `when` over records must cover every subclass listed here. Each subclass carries
 * `derived` and `timeStamp` from Timestamped, and data-class equality includes both.
 */
sealed class ActivityRecord : Timestamped {

    data class AssetTracking(
            override val derived: Boolean,
            override val timeStamp: Date,

            val assetType: Int?,
            val trackingType: Int?
    ) : ActivityRecord()

    data class Display(
            override val derived: Boolean,
            override val timeStamp: Date,

            val color: Int?
    ) : ActivityRecord()

    /**
     * Not an ActivityRecord and has no timestamp, so it cannot appear where a record is expected.
     */
    data class Point(
            val latitude : Double,

            val longitude : Double
    )

    /**
     * Every list is List<*>, so its element type is unchecked and each read needs a cast. Nothing
     * here enforces equal list lengths.
     */
    data class Points(
            override val derived: Boolean,
            override val timeStamp: Date,

            val positions: List<*>,
            val coordinateSystem: SyncCoordinateSystem,
            val altitudesMeters: List<*>,
            val timestamps: List<*>,
            val heartRatesBpm: List<*>,
            val cadencesRpm: List<*>,
            val temperaturesCelsius: List<*>,
            val speeds: List<*>,
            val namedPointPositions: List<*>,
            val namedPointAltitudesMeters: List<*>,
            val namedPointStrings: List<*>,
            val namedPointIndices: List<*>,
            val namedPointIcons: List<*>,
            val namedPointFitTypes: List<*>,
            val namedPointFitMessageIndexes: List<*>,
            val namedPointDistances: List<*>,
            val startFlags: List<*>,
            val assetStates: List<*>,
            val routingModes: List<*>,
            val segmentSports: List<*>,
            val segmentSubSports: List<*>
    ) : ActivityRecord()

    data class Sport(
            override val derived: Boolean,
            override val timeStamp: Date,

            val sport: Int?,
            val subSport: Int?
    ) : ActivityRecord()

    /**
     * Every metric defaults to null, so callers pass only the values they have.
     */
    data class Stats(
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

    data class Summary(
            override val derived: Boolean,
            override val timeStamp: Date,

            val name: String?,
            val creationTime: Date
    ) : ActivityRecord()
}
