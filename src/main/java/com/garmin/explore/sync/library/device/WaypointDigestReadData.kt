/*
 * Bundles a transaction range, a maximum ref, a note flag and update entries for one waypoint
 * digest read.
 */
package com.garmin.explore.sync.library.device

import app.library.entity.TransactionRange
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService

data class WaypointDigestReadData(val range: TransactionRange, val maxRef: Int, val includeNote: Boolean, val refList: List<ExploreLibrarySyncService.WaypointDigestPayload.Entry.Update>)
