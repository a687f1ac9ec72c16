/*
 * Holds one item-type rule row: its own id, the rule id, a part history and the object type.
 * toItemTypes reads only itemType.
 */
package com.garmin.explore.library.datastore

import app.library.entity.PartHistory
import java.util.UUID

data class CollectionItemTypeRule (
    val uuid: UUID,
    val rule: UUID,
    val partHistory: PartHistory,
    val itemType: CollectionObjectReference.Type
) {
    override fun toString(): String {
        return "CollectionItemTypeRuleEntity(uuid=$uuid, rule=$rule, partHistory=$partHistory, itemType=$itemType)"
    }
}
