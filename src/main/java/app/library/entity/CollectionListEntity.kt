package app.library.entity

import app.device.DbUnitId
import java.util.UUID

/**
 * Equality covers all four fields, including isRemoved and metadataPart.
 */
data class CollectionListEntity(
    val collection: UUID,
    val unitId: DbUnitId,
    val isRemoved: Boolean,
    val metadataPart: PartHistory
)
