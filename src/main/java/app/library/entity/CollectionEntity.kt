/*
 * Collection record whose defaults give a random id, empty name and fresh history.
 */
package app.library.entity

import java.util.UUID

data class CollectionEntity(
    val uuid: UUID = UUID.randomUUID(),
    val name: String = "",
    val metadataPart: PartHistory = PartHistory()
) {
    companion object
}
