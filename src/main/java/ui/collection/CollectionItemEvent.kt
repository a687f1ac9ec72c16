package ui.collection

import java.util.UUID

/**
 * Represents an event which is specific to a particular collection item at a given index.
 */
class CollectionItemEvent(val collectionIndex: Int, val collectionUuid: UUID) : CollectionEvent()
