package ui.compose.saved.collections

/**
 * Which content the create/edit collection screen shows: the collection being created or edited
 * (with or without its items), the library to add items from, the items of another collection
 * to add from, the list of collections, or the rules page.
 */
enum class CreateEditContentState {
    CreateEditCollection,
    CreateCollectionWithoutAddItems,
    AddItems,
    AddItemsFromCollection,
    CollectionList,
    CreateRules
}
