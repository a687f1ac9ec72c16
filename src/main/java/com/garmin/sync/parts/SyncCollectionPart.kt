package com.garmin.sync.parts

import java.util.Date
import java.util.UUID

/** One part of a synced collection: the items it holds, or its name. */
sealed class SyncCollectionPart {
    abstract val derived: Boolean
    abstract val timeStamp: Date

    data class Items(
        override val derived: Boolean,
        override val timeStamp: Date,
        val items: List<SyncCollectionItem>,
    ) : SyncCollectionPart() {
        /** An object of the collection; `included` false marks one taken out of it. */
        data class SyncCollectionItem(val timeStamp: Date, val uuid: UUID, val type: Type, val included: Boolean)

        enum class Type { WAYPOINT, ROUTE, TRACK, ACTIVITY, COURSE }
    }

    /** The collection's name; the server may give the name an edit time of its own. */
    data class NamedCollectionPart(
        override val derived: Boolean,
        override val timeStamp: Date,
        val name: String,
        val nameTimeStamp: Date? = null,
    ) : SyncCollectionPart()
}
