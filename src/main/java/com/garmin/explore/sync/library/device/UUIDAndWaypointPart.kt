/*
 * Pairs a UUID with an optional waypoint part from the library sync service.
 */
package com.garmin.explore.sync.library.device

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import java.util.UUID

data class UUIDAndWaypointPart(
    val uuid: UUID,
    val part: ExploreLibrarySyncService.WaypointPart?
)
