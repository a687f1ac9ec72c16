/*
 * Pairs a collection's UUID with its name for lookups and display.
 */
package app.library.entity

import java.util.UUID

data class CollectionUuidAndName(var uuid: UUID, var name: String) {
    /**
     * Reads the mutable uuid, so reassigning uuid changes this value too.
     */
    val collectionUuid: UUID
        get() = uuid
}
