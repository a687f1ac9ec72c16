package com.garmin.dataformat

import com.garmin.android.framework.util.Conversion

/**
 * The start of a time count that the device protocols carry: Unix time, or the devices' own epoch
 * (1989-12-31T00:00:00Z, as FIT timestamps count), given as seconds after the Unix epoch.
 */
enum class Epoch(val unixSeconds: Long) {
    UNIX(0L),
    GARMIN(Conversion.TIME_SINCE_1970_GTIME),
}
