package ui.compose.util

/** Which side of a button's text its icon is drawn on (see TextButtonWithIcon). */
enum class IconPosition {
    Start,
    End
}
