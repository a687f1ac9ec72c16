/*
 * Converts DeviceSyncResult through EnumNumConverter with fixed numbers: UNKNOWN is 0, SUCCESS is
 * 1, and the failure kinds take 2 to 5, so any number above 1 is a failure.
 */
package com.garmin.explore.library.database

import com.garmin.explore.database.common.EnumNumConverter
import com.garmin.explore.library.datastore.DeviceSyncResult

internal class SyncResultConverter : EnumNumConverter<DeviceSyncResult>(
    enumValues(),
    {
        when (it) {
            DeviceSyncResult.UNKNOWN -> 0
            DeviceSyncResult.SUCCESS -> 1
            DeviceSyncResult.FAILURE_GENERIC -> 2
            DeviceSyncResult.FAILURE_UNSUPPORTED_PROTOCOL_VERSION -> 3
            DeviceSyncResult.FAILURE_SKIPPED -> 4
            DeviceSyncResult.FAILURE_REJECTED -> 5
        }
    }
)
