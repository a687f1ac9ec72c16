package com.garmin.mapengine

import com.garmin.nativemapengine.MapFrame

/**
 * Converts [MapFrame] into an internal [MapFrameData].
 */
fun MapFrame.toFrameData(): MapFrameData {
    return MapFrameData(width, height, data)
}
