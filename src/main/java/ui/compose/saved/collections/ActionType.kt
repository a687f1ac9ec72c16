package ui.compose.saved.collections

/**
 * What the create/edit collection screen was opened for (its navigation argument `actionType`):
 * creating a collection (with or without picking items first), editing one, adding items to it,
 * or nothing.
 */
enum class ActionType {
    None,
    CreateNewCollection,
    CreateNewCollectionWithoutAddItems,
    EditCollection,
    AddItems
}
