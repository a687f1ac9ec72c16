package com.garmin.gfdi

// True when configuration flag 90 is set and flag 5 is not.
fun DeviceInfo.hasRequiredFlags() =
    configurationFlags.contains(90) && !configurationFlags.contains(
        5
    )
