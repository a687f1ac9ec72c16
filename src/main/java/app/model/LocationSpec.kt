/*
 * Either a stored fixed point with a UUID and an optional name, or just the current position's
 * coordinates.
 */
package app.model

import java.util.Date
import java.util.UUID

sealed class LocationSpec {
    data class Fixed(
        val uuid: UUID,
        val modifiedTime: Date?,
        val point: LatLng,
        val name: String?,
    ) : LocationSpec()
    data class Current(val point: LatLng) : LocationSpec()
}
