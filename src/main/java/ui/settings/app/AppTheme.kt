package ui.settings.app

import androidx.appcompat.app.AppCompatDelegate

/**
 * The app's theme choices. They are stored by ordinal (the settings arrays list them in this order),
 * and each one maps to the night mode that AppCompatDelegate applies.
 */
enum class AppTheme(val nightMode: Int) {
    LIGHT(AppCompatDelegate.MODE_NIGHT_NO),
    DARK(AppCompatDelegate.MODE_NIGHT_YES),
    FOLLOW_SYSTEM(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM),
    AUTO_BATTERY(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY),
}
