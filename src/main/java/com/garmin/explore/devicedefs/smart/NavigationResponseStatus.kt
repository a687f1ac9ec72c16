package com.garmin.explore.devicedefs.smart

/** How a device answered a request to start navigation: it needs the item, is calculating, or failed. */
enum class NavigationResponseStatus {
    NeedItem,
    Calculating,
    Failed,
}
