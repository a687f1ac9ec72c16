/*
 * Predicate that is true only when the given Optional holds a value.
 */
package devices.gdi

import java.util.Optional

internal object OptionalIsPresentFilter : (Optional<*>) -> Boolean {
    override fun invoke(optional: Optional<*>): Boolean = optional.isPresent
}
