package com.garmin.explore.sync.websync

/**
 * A command handed to the web sync; starting a sync is the only one.
 */
enum class SyncCommand {
    START
}
