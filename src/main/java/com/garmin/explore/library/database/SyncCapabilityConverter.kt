/*
 * Converts SyncCapability through EnumNumConverter using its bit values, so the numbers are 1, 2,
 * 4 and 8 and none of them is 0.
 */
package com.garmin.explore.library.database

import com.garmin.explore.database.common.EnumNumConverter
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService

internal class SyncCapabilityConverter : EnumNumConverter<ExploreLibrarySyncService.SyncCapability>(
    enumValues(),
    ExploreLibrarySyncService.SyncCapability::dbIntValue
)
