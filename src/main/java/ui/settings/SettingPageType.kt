package ui.settings

/**
 * The page that the settings screen shows; passed in its arguments as a serializable enum.
 */
enum class SettingPageType {
    General,
    Weather,
}
