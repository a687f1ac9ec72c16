/*
 * Pairs a line's UUID with its shown flag, and equality compares both values.
 */
package ui.map.mapsettings.linefilters

import java.util.UUID

data class LineVisibility(val uuid: UUID, val enabled: Boolean)
