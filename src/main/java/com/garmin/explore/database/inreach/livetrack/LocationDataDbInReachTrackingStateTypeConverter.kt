/*
 * Builds the tracking_state column converter from every TrackingState value and dbIntValue; for
 * example, Emergency is stored as 2.
 */
package com.garmin.explore.database.inreach.livetrack

import com.garmin.explore.database.common.EnumNumConverter
import com.garmin.explore.devicedefs.smart.TrackingState

class LocationDataDbInReachTrackingStateTypeConverter : EnumNumConverter<TrackingState>(
    TrackingState.values(),
    TrackingState::dbIntValue
)
