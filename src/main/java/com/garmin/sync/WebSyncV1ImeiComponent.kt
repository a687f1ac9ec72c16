package com.garmin.sync

/**
 * The parts of an inReach's data that the first web sync exchanges per device (IMEI): preset
 * messages, quick texts and social addresses (stored by WebSyncHistoryKeyComponentConverter's
 * numbers).
 */
enum class WebSyncV1ImeiComponent {
    PRESET,
    QUICK_TEXT,
    SOCIAL,
}
