package com.garmin.explore.account.network

/**
 * A role of the account; any other value reads as ROLE_DEFAULT.
 */
enum class UserRole {
    ROLE_DEFAULT,
    ROLE_OUTDOOR_USER
}
