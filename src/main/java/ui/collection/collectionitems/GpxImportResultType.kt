package ui.collection.collectionitems

/**
 * How a GPX import ended, handed to the collection screens as a navigation argument: None when the
 * screen wasn't opened by an import; Partial and Simplified when points were reduced.
 */
enum class GpxImportResultType {
    None,
    Success,
    Partial,
    Simplified
}
