package app.model

import com.garmin.explore.devicedefs.smart.NavigationType
import java.util.UUID

/**
 * Any field may be null, including the navigation uuid.
 */
data class NavigationItemRefExt(
    val navigationType: NavigationType?,
    val position: GeoPoint2?,
    val navigationUuid: UUID?
)
