package com.garmin.explore.account.network.alphaapi

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

// Returns the location with the most recent timestamp, or null if the collection is empty.
fun Collection<AlphaDeviceLocationModel>.findLatestLocation(): AlphaDeviceLocationModel? {
    if (isEmpty()) return null

    var maxLocation = first()
    // A single element is returned without parsing its timestamp, so a malformed value there goes
    // unnoticed.
    if (size == 1) return maxLocation
    // Every other timestamp must match this pattern or parsing throws. The trailing 'Z' is matched
    // as a literal, so the zone is ignored.
    var maxDateTime = LocalDateTime.parse(maxLocation.timestamp, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"))
    forEach {
        val dateTime = LocalDateTime.parse(it.timestamp, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"))
        // The comparison is strict, so on equal timestamps the earliest element in iteration order
        // is kept.
        if (maxDateTime < dateTime) {
            maxDateTime = dateTime
            maxLocation = it
        }
    }
    return maxLocation
}
