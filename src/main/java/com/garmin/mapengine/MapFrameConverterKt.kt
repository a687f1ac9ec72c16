package com.garmin.mapengine

import com.garmin.nativemapengine.MapFrame

/**
 * Converts [MapFrame] into an internal [MapFrame2].
 */
fun MapFrame.toFrameData(): MapFrame2 {
    return MapFrame2(width, height, data)
}
