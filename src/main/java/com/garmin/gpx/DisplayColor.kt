package com.garmin.gpx

/** The DisplayColor values of the gpxx track and route extensions, with their names in the file. */
enum class DisplayColor(val colorName: String) {
    BLACK("Black"),
    DARK_RED("DarkRed"),
    DARK_GREEN("DarkGreen"),
    DARK_YELLOW("DarkYellow"),
    DARK_BLUE("DarkBlue"),
    DARK_MAGENTA("DarkMagenta"),
    DARK_CYAN("DarkCyan"),
    LIGHT_GRAY("LightGray"),
    DARK_GRAY("DarkGray"),
    RED("Red"),
    GREEN("Green"),
    YELLOW("Yellow"),
    BLUE("Blue"),
    MAGENTA("Magenta"),
    CYAN("Cyan"),
    WHITE("White"),
    TRANSPARENT("Transparent")
}
