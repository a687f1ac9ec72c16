package com.garmin.explore.account.network

/**
 * The state of one consent; any other value reads as UNKNOWN.
 */
enum class ConsentState {
    GRANTED,
    UNKNOWN
}
