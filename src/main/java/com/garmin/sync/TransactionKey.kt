package com.garmin.sync

/**
 * Names a transaction counter kept by the app: its current one, the web's, and the app's for the
 * web.
 */
enum class TransactionKey {
    CURRENT,
    WEB,
    APP_FOR_WEB
}
