/*
 * Carries one message's UUID, latitude, longitude and category for placing it on a map.
 */
package com.garmin.explore.database.inreach.messages.dao

import java.util.UUID

data class DbMessageForMap(
    val uuid: UUID,
    val positionLat: Double,
    val positionLon: Double,
    val category: Int,
)
