/*
 * Theme choices, each carrying a short string in modeString that differs from its constant name.
 */
package com.garmin.welnonix.app.initialization.options

enum class DefaultThemeMode(val modeString: String) {
    NONE("NONE"),
    DARK_MODE("DARK"),
    LIGHT_MODE("LIGHT");
}
