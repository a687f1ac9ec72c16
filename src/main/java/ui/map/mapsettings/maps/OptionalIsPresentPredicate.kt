/*
 * Reports whether an Optional holds a value and can be used as a predicate.
 */
package ui.map.mapsettings.maps

import java.util.Optional

internal class OptionalIsPresentPredicate {
    fun isPresent(optional: Optional<*>): Boolean {
        return optional.isPresent
    }
}
