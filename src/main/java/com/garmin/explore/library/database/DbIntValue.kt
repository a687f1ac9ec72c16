/*
 * Maps SyncCapability and LineType to the integers that their converters use.
 */
package com.garmin.explore.library.database

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import com.garmin.explore.library.datastore.LineType

internal fun ExploreLibrarySyncService.SyncCapability.dbIntValue(): Int =
    when (this) {
        // Each value is its own bit, so capabilities combine into one mask without overlap, e.g.
        // GCJ02 or COURSES gives 0x09.
        ExploreLibrarySyncService.SyncCapability.GCJ02 -> 0x01
        ExploreLibrarySyncService.SyncCapability.ACTIVE_LINES -> 0x02
        ExploreLibrarySyncService.SyncCapability.TRACKING_EVENT -> 0x04
        ExploreLibrarySyncService.SyncCapability.COURSES -> 0x08
    }

internal fun LineType.dbIntValue(): Int =
    when (this) {
        // ROUTE is 0 here but 2 as a CollectionObjectReference.Type.
        LineType.ROUTE -> 0
        LineType.TRACK -> 1
        LineType.ACTIVITY -> 2
        LineType.CURRENT_RECORDING -> 3
        LineType.NAVIGATION -> 4
        LineType.COURSE -> 5
    }
