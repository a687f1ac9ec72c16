package ui.details

/** How much of the screen height a details page's map takes in portrait. */
enum class MapSize(val heightRatio: Float) {
    Normal(0.4f),
    Large(0.6f)
}
