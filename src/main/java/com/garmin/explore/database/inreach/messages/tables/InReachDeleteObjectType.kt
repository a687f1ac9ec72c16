package com.garmin.explore.database.inreach.messages.tables

/**
 * Kind of object that a pending delete row stands for.
 */
enum class InReachDeleteObjectType {
    CONTACT
}
