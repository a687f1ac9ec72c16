package com.garmin.explore.sync.inreach

/** The steps of an inReach sync with a device, in the order that InReachSyncServiceImpl runs them. */
enum class InReachSyncStep {
    PRESETS_TO_DEVICE, QUICK_TEXTS_TO_DEVICE, MESSAGES_FROM_DEVICE, MESSAGE_STATUSES_TO_DEVICE, CONTACTS, WEATHER
}
