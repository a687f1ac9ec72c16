/*
 * Wraps the flag in a present Optional, so false gives Optional.of(false), not an empty one.
 */
package ui.map

import java.util.Optional

internal object ChinaMapModeOptionalMapper : (Boolean) -> Optional<Boolean> {
    override fun invoke(enabled: Boolean) = Optional.of(enabled)
}
