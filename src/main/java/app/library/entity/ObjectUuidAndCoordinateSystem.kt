/*
 * Pairs an object's UUID with the coordinate system it uses.
 */
package app.library.entity

import com.garmin.explore.library.datastore.DbCoordinateSystem

import java.util.UUID

data class ObjectUuidAndCoordinateSystem(
    val uuid: UUID,
    val coordinateSystem: DbCoordinateSystem
)
