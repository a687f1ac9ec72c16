/*
 * Pairs each track line with its stats, looked up by uuid, keeping list order; a uuid missing from
 * the map pairs with null.
 */
package ui.collection.collectionitems

import app.library.entity.LineEntity
import java.util.UUID

internal class TrackStatsAttacher(private val trackEntities: List<LineEntity>) : (Map<UUID, Any?>) -> List<Any?> {
    override fun invoke(uuidStatsMap: Map<UUID, Any?>): List<Any?> {
        return trackEntities.map {
            it to uuidStatsMap[it.uuid]
        }
    }
}
