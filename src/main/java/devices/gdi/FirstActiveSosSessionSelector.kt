/*
 * Returns the first session whose hasStatus() is true, wrapped in an Optional, or an empty
 * Optional for an empty list or no match.
 */
package devices.gdi

import devices.SosSessionModel
import java.util.Optional

internal object FirstActiveSosSessionSelector : Function1<List<SosSessionModel>, Optional<SosSessionModel>> {
    private fun findFirstActive(collection: List<SosSessionModel>) =
        Optional.ofNullable(collection.find { it.hasStatus() })
    override fun invoke(collection: List<SosSessionModel>) = findFirstActive(collection)
}
