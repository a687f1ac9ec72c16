package com.garmin.explore.devicedefs.smart

/** A flag on an inReach message; a message carries a set of them. */
enum class MessageStatus {
    UNREAD,
    NOT_SENT,
    CANCELED,
}
