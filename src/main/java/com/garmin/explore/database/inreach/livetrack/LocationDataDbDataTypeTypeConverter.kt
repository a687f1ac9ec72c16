package com.garmin.explore.database.inreach.livetrack

import com.garmin.explore.database.common.EnumNumConverter
import com.garmin.explore.devicedefs.smart.LocationData

/**
 * Convert [LocationData] data type to a number value to use for storing in the db.
 */
class LocationDataDbDataTypeTypeConverter :
    EnumNumConverter<LocationData.DataType>(LocationData.DataType.values(), LocationData.DataType::dataTypeToDbInt)
