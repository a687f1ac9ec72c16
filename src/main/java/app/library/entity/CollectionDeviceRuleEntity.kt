/*
 * Ties one device unit id and its part history to a rule UUID.
 */
package app.library.entity

import app.device.UnitId
import java.util.UUID

data class CollectionDeviceRuleEntity(
    val uuid: UUID,
    val rule: UUID,
    val partHistory: PartHistory,

    val unitId: UnitId
)
