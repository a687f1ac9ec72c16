package ui.compose.saved.collections

/**
 * What the add-to-collections sheet shows: nothing before the collection list has loaded, the
 * collections to pick from, or the empty-library view when there are none.
 */
enum class AddToCollectionContentState {
    None,
    CollectionList,
    NoCollections
}
