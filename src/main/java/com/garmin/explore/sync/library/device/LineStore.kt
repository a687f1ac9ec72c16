package com.garmin.explore.sync.library.device

/**
 * Where a line synced from a device is stored (LineType.toLineStore): the library, the device's
 * active lines, or the tracked assets' positions.
 */
enum class LineStore { LIBRARY, ACTIVE, ASSET }
