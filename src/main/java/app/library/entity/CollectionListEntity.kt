/*
 * Links one collection UUID to one unit, with a removal flag and history.
 */
package app.library.entity

import app.device.UnitId
import java.util.UUID

data class CollectionListEntity(
    val collection: UUID,
    val unitId: UnitId,
    val isRemoved: Boolean,
    val metadataPart: PartHistory
)
