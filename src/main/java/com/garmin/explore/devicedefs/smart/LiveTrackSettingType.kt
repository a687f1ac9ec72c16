package com.garmin.explore.devicedefs.smart

/** The inReach tracking settings whose value is picked from a list of legal values. */
enum class LiveTrackSettingType { MovingInterval, RestingInterval, RestingDistance }
