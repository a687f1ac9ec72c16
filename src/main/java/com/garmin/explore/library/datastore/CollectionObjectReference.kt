package com.garmin.explore.library.datastore

import java.util.UUID

/**
 * Names one item that a collection can hold: what kind of item it is and its id.
 */
data class CollectionObjectReference(val type: Type, val uuid: UUID) {

    enum class Type {
        POINT,
        ROUTE,
        TRACK,
        COURSE,
        ACTIVITY,
        CURRENT_RECORDING,
        NAVIGATION
    }
}
