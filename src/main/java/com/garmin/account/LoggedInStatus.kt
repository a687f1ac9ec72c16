package com.garmin.account

/** Whether an access token is held, and if so whether it has expired (see AccountStatusUtil). */
enum class LoggedInStatus {
    NotLoggedIn,
    LoggedInCurrent,
    LoggedInExpired
}
