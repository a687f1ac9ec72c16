package com.garmin.explore.sync

/** The server's answer to "what changed": its latest transaction id and the kinds of data changed. */
data class WebChangesModel(
    val maxTransactionId: Long,
    val components: Set<Component>,
) {
    enum class Component {
        WAYPOINT,
        COLLECTION,
        ROUTE,
        TRACK,
        COLLECTION_LIST,
        COLLECTION_ITEM,
        ACTIVITY,
        CONTACT,
        COURSE,
    }
}
