package app.library.entity

import java.util.UUID

/**
 * A collection hidden on the map: a row of map_collection_hide.
 */
data class CollectionHide(val collection: UUID)
