/*
 * Models library items shown in lists and maps as a closed set of two kinds, lines and waypoints,
 * that share identity, an optional position and collection names.
 */
package app.library.entity

import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.library.datastore.LineType

import java.util.Date
import java.util.UUID

/**
 * Being sealed, a when over items needs only the Line and Waypoint branches.
 */
sealed class LibraryItem {
    abstract val uuid: UUID
    abstract val name: String?
    abstract val latitude: Double?
    abstract val longitude: Double?
    abstract val coordinateSystem: DbCoordinateSystem

    /**
     * Element type is unconstrained, so callers must know what was stored.
     */
    abstract val collectionsNames: List<Any>

    /**
     * Extends the common fields with creationDate, an optional color index and a lineType.
     */
    data class Line(
            override val uuid: UUID,
            override val name: String?,
            val creationDate: Date,
            override val latitude: Double?,
            override val longitude: Double?,
            override val coordinateSystem: DbCoordinateSystem,
            override val collectionsNames: List<Any>,

            val colorIndex: Int?,
            val lineType: LineType
    ) : LibraryItem()

    /**
     * Adds creationDate and rawSymbol, an integer symbol code kept as given.
     */
    data class Waypoint(
            override val uuid: UUID,
            override val name: String?,
            val creationDate: Date,
            override val latitude: Double?,
            override val longitude: Double?,
            override val coordinateSystem: DbCoordinateSystem,
            override val collectionsNames: List<Any>,

            val rawSymbol: Int
    ) : LibraryItem()
}
