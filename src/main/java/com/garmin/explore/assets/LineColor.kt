package com.garmin.explore.assets

/**
 * The colour of a line or collection, stored as its index: the order follows
 * app.display.LineColorResources.argbColors, which is looked up by that index.
 */
enum class LineColor {
    BLACK,
    DARK_RED,
    DARK_GREEN,
    DARK_YELLOW,
    DARK_BLUE,
    DARK_MAGENTA,
    DARK_CYAN,
    LIGHT_GRAY,
    DARK_GRAY,
    RED,
    GREEN,
    YELLOW,
    BLUE,
    MAGENTA,
    CYAN,
    WHITE,
    LIGHT_BLUE;

    /** The stored colour index. */
    val index: Int get() = ordinal

    companion object {
        /** The colour stored under [index], or null when the index is out of range. */
        @JvmStatic
        fun fromIndex(index: Int): LineColor? = entries.getOrNull(index)

        /**
         * The colour of a line that has none. The code names no default colour; BLUE is chosen
         * because the colour pickers fall back to LineColor.BLUE.index when no index comes back.
         */
        @JvmStatic
        fun defaultColor(): LineColor = BLUE

        /** The colour of a tracked device's colour id (its index); an id out of range gives [defaultColor]. */
        @JvmStatic
        fun fromColorId(colorId: Int): LineColor = fromIndex(colorId) ?: defaultColor()

        /** The colour of a stored index, or null when there is none or it is out of range. */
        @JvmStatic
        fun fromRawName(index: Int?): LineColor? = index?.let { fromIndex(it) }
    }
}
