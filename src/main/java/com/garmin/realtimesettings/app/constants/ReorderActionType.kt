package com.garmin.realtimesettings.app.constants

/**
 * What a reorderable list lets the user do with its items. [key] is the value of the list
 * options' action type that selects the entry; NONE is what any other value maps to.
 */
enum class ReorderActionType(val key: String) {
    ADD("ADD"),
    DELETE("DELETE"),
    NONE("NONE")
}
