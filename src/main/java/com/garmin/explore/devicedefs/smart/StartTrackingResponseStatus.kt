package com.garmin.explore.devicedefs.smart

/** The device's answer to a request to start inReach tracking. */
enum class StartTrackingResponseStatus { Ok, AlreadyTracking, GenericError, NotActivated, MovingIntervalIsOff }
