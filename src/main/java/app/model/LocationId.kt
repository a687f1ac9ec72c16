package app.model

import java.util.UUID

/**
 * A device location ID: either a fixed location's UUID or a special value.
 */
sealed class LocationId {
    data class Fixed(val uuid: UUID) : LocationId()
    /**
     * A singleton, so all CurrentLocationId values are equal and carry no UUID.
     */
    object CurrentLocationId : LocationId()
}
