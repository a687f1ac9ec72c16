package ui.details.point

/** Where a point stands on its line; parcelled by name. */
enum class LinePosition {
    START,
    MIDDLE,
    END;

    companion object {
        /** The first point is the start, the last of [size] points the end, any other the middle. */
        fun fromIndex(index: Int, size: Int): LinePosition =
            when (index) {
                0 -> START
                size - 1 -> END
                else -> MIDDLE
            }
    }
}
