/*
 * Describes a waypoint library item as a data part (name, position, creation time, symbol),
 * separate data and note histories, and optional note text. The base-class properties take their
 * values from the data part.
 */
package app.library.entity

import com.garmin.explore.library.datastore.DbCoordinateSystem
import java.util.Date
import java.util.UUID

data class WaypointEntity(
    override val uuid: UUID,

    val dataPart: DataPart,
    val dataPartHistory: PartHistory,
    val notePartHistory: PartHistory,

    val noteText: String?
) : AbstractLibraryItem() {

    /**
     * A getter, so each read returns the stored creation date.
     */
    override val timestamp: Date
        get() = creationDate

    /**
     * Filled once per instance from dataPart, so copy() recomputes them.
     */
    private val creationDate = dataPart.creationDate
    override val name = dataPart.name
    override val latitude = dataPart.latitude
    override val longitude = dataPart.longitude
    override val coordinateSystem = dataPart.coordinateSystem

    /**
     * Gives a random UUID, empty histories, no note and a default DataPart.
     */
    constructor() : this(
        UUID.randomUUID(),
        DataPart(),
        PartHistory(),
        PartHistory(),
        null
    )

    companion object {
    }

    data class DataPart(
        val creationDate: Date,
        val elevationMeters: Double?,
        val latitude: Double?,
        val longitude: Double?,
        val coordinateSystem: DbCoordinateSystem,
        val name: String,
        val rawSymbol: Int
    ) {
        /**
         * Epoch date, no elevation or position, WGS84, empty name, symbol 0.
         */
        constructor() : this(
            Date(0),
            null,
            null,
            null,
            DbCoordinateSystem.WGS84,
            "",
            0
        )
    }
}
