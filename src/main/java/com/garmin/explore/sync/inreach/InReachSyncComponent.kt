package com.garmin.explore.sync.inreach

/** The kinds of inReach data that a sync carries to the device. */
enum class InReachSyncComponent { PRESET, QUICK_TEXT, SOCIAL, CONTACT }
