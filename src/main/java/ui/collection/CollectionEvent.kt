package ui.collection

/** Events communicated among the collection's components. */
sealed class CollectionEvent
