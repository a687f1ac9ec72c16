/*
 * Converts LineType through EnumNumConverter using dbIntValue, so the numbers run from ROUTE 0 to
 * COURSE 5.
 */
package com.garmin.explore.library.database

import com.garmin.explore.database.common.EnumNumConverter
import com.garmin.explore.library.datastore.LineType

internal class LineTypeConverter : EnumNumConverter<LineType>(
    enumValues(),
    LineType::dbIntValue
)
