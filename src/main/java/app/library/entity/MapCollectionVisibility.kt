/*
 * Records whether a collection, identified by UUID and name, is visible on the map.
 */
package app.library.entity

import java.util.UUID

data class MapCollectionVisibility(
    val uuid: UUID,
    val name: String,
    val isVisible: Boolean
)
