package com.garmin.androiddynamicsettings.app.constants

/**
 * The text styles a help text row names in its "style" entry; value is the string matched.
 */
enum class ViewStyles(val value: String) {
    BODY("BODY"),
    BULLET("BULLET"),
    DISCLOSURE("DISCLOSURE"),
    INFO("INFO"),
    LINK("LINK"),
    SUBTITLE("SUBTITLE"),
    TITLE("TITLE")
}
