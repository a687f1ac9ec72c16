package app.library.entity

import app.device.UnitId
import java.util.UUID

/**
 * Active collection for one unit. collectionUuid may be null; partHistory is always present.
 */
data class ActiveCollectionEntity(
    val unitId: UnitId,
    val collectionUuid: UUID?,
    val partHistory: PartHistory
)
