/*
 * Refers to a navigation item by type, position and UUID, each nullable.
 */
package app.model

import com.garmin.explore.devicedefs.smart.NavigationType
import java.util.UUID

data class NavigationItemRef(
    val navigationType: NavigationType?,
    val position: LatLng?,
    val navigationUuid: UUID?
)
