/*
 * Models the rule kinds a collection can carry. Each subclass names its collection through the
 * shared collection property, so rules can be handled uniformly.
 */
package com.garmin.explore.library.datastore

import java.util.Date
import java.util.UUID

sealed class CollectionRule(open val collection: UUID) {

    data class DateRange(
        override val collection: UUID,
        val startDate: Date,
        val endDate: Date
    ) : CollectionRule(collection) {

        /**
         * True only when both dates sit at zero milliseconds. A range with just one zero date
         * counts as set.
         */
        val isUnset
            get() = startDate.time == 0L && endDate.time == 0L
    }

    data class ItemTypes(override val collection: UUID, val types: Set<CollectionObjectReference.Type>) :
        CollectionRule(collection)

    data class Location(
        override val collection: UUID,
        val nwLatitude: Double,
        val nwLongitude: Double,
        val seLatitude: Double,
        val seLongitude: Double,
        val coordinateSystem: DbCoordinateSystem
    ) : CollectionRule(collection)

    data class DeviceRule(override val collection: UUID, val unitIds: Set<Long>) :
        CollectionRule(collection)
}
