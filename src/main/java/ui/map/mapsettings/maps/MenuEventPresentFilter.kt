/*
 * Returns true only for present optionals, so Optional.get on passed values cannot throw.
 */
package ui.map.mapsettings.maps

import java.util.Optional

internal object MenuEventPresentFilter : Function1<Optional<ManageMapsEvent>, Boolean> {
    override fun invoke(p1: Optional<ManageMapsEvent>) = p1.isPresent
}
