package com.garmin.explore.devicedefs.smart

/** The kind of a binary inReach message. */
enum class BinaryMessageType {
    GENERIC,
}
