/*
 * Builds the point_type column converter from all TrackingPointInfo.PointType values and their
 * dbIntValue numbers; for example, STOP is stored as 2.
 */
package com.garmin.explore.database.inreach.livetrack

import com.garmin.explore.database.common.EnumNumConverter
import com.garmin.explore.devicedefs.smart.TrackingPointInfo

class LocationDataDbInReachPointTypeConverter : EnumNumConverter<TrackingPointInfo.PointType>(
    TrackingPointInfo.PointType.values(),
    TrackingPointInfo.PointType::dbIntValue
)
