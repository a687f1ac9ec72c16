/*
 * Bounds a tracking-point query by inclusive dates, a point limit and a session, all defaulting to
 * null.
 */
package app.model

import java.util.Date
import java.util.UUID

data class TrackingPointDateRangeQuery(
    val dateBeginInclusive: Date? = null,
    val dateEndInclusive: Date? = null,
    val pointLimit: UInt? = null,
    val sessionUuid: UUID? = null
)
