/*
 * Pairs a rule UUID with a collection UUID and a part history.
 */
package app.library.entity

import java.util.UUID

data class CollectionRuleEntity(
    val uuid: UUID,
    val collection: UUID,
    val partHistory: PartHistory
)
