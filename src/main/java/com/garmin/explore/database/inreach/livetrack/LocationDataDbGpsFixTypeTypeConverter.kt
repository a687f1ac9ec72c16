/*
 * Builds the gps_fix column converter from every GpsFixType value and the dbIntValue numbers in
 * LiveTrackEntityMappings.
 */
package com.garmin.explore.database.inreach.livetrack

import com.garmin.explore.database.common.EnumNumConverter
import com.garmin.explore.devicedefs.smart.GpsFixType

class LocationDataDbGpsFixTypeTypeConverter : EnumNumConverter<GpsFixType>(
    GpsFixType.values(),
    GpsFixType::dbIntValue
)
