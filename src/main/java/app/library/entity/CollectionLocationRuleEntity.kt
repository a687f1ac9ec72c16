/*
 * Holds a location rule, linked to a rule UUID, as a box between north-west and south-east corners
 * in one coordinate system.
 */
package app.library.entity

import com.garmin.explore.library.datastore.DbCoordinateSystem
import java.util.UUID

data class CollectionLocationRuleEntity(
    val uuid: UUID,
    val rule: UUID,
    val partHistory: PartHistory,
    val nwLatitude: Double,
    val nwLongitude: Double,
    val seLatitude: Double,
    val seLongitude: Double,
    val coordinateSystem: DbCoordinateSystem
)
