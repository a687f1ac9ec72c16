/*
 * Models data-collection state as either a timestamped list of collections or the active
 * collection, whose uuid may be null.
 */
package app.activity.model

import java.util.Date
import java.util.UUID

sealed class DataCollection : Timestamped {
    data class Collections(
        override val derived: Boolean,
        override val timeStamp: Date,
        val collections: List<Item>
    ) : DataCollection() {
        /**
         * Each item carries its own timeStamp, apart from the list's, plus an included flag.
         */
        data class Item(val uuid: UUID, val timeStamp: Date, val included: Boolean)
    }

    data class ActiveCollection(
        override val derived: Boolean,
        override val timeStamp: Date,
        val uuid: UUID?
    ) : DataCollection()
}
