package ui.messages.threadslist

/** The threads list shows its threads (View) or lets the user select them (Edit). */
enum class ViewType {
    View,
    Edit,
}
