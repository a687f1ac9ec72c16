/*
 * Returns the pair's second element unchanged; the unit-id map is ignored.
 */
package devices.gdi

import app.device.UnitId

object ActivityNameFormatter: (Pair<Map<UnitId, String>, String>) -> CharSequence {
    override fun invoke(pair: Pair<Map<UnitId, String>, String>): CharSequence {
        return pair.second
    }
}
