/*
 * Precondition: the Optional must be present and hold a SosSessionModel, or get() or the cast
 * throws.
 */
package devices.gdi

import devices.SosSessionModel
import java.util.Optional

internal object OptionalUnwrapper : (Optional<*>) -> SosSessionModel {
    override fun invoke(optional: Optional<*>): SosSessionModel = optional.get() as SosSessionModel
}
