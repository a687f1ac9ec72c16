package com.garmin.explore.sync.library

/** Who holds the library sync lock: nobody, the web sync, a device sync, or the sign-out. */
enum class SyncLockType {
    UNLOCKED,
    WEB,
    DEVICE,
    LOGOUT,
}
