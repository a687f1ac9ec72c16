/*
 * Wraps a location's compass bearing in an Optional, so a missing bearing becomes an empty
 * Optional rather than null.
 */
package ui.map

import location.LocationInfo
import java.util.Optional

private object ResumeCompassOptional : (LocationInfo) -> Optional<*> {
    @JvmStatic
    private fun toOptional(it: LocationInfo): Optional<*> {
        return Optional.ofNullable(it.compassBearing)
    }

    override fun invoke(p1: LocationInfo): Optional<*> =
        toOptional(p1)
}
