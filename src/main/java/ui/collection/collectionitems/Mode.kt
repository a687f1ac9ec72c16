package ui.collection.collectionitems

/** The collection screen's modes: EDIT and ADD_FROM show the selection checkboxes. */
enum class Mode {
    VIEW,
    EDIT,
    ADD_FROM,
}
