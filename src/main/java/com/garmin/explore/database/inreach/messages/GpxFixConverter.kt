/*
 * Hands EnumNumConverter every GpsFixType and a code for each, 1 through 7; the when has no else,
 * so a new enum value won't compile until it gets a code.
 */
package com.garmin.explore.database.inreach.messages

import com.garmin.explore.database.common.EnumNumConverter
import com.garmin.explore.devicedefs.smart.GpsFixType

class GpxFixConverter :
    EnumNumConverter<GpsFixType>(GpsFixType.values(),
        { when (it) {
            GpsFixType.FORCE_NO_SOLUTION -> 1
            GpsFixType.NO_SOLUTION -> 2
            GpsFixType.DEAD_RECKONING -> 3
            GpsFixType.TWO_D -> 4
            GpsFixType.THREE_D -> 5
            GpsFixType.TWO_D_DIFFERENTIAL -> 6
            GpsFixType.THREE_D_DIFFERENTIAL -> 7
        } }
    )
