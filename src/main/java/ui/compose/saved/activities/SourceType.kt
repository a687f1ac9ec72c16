package ui.compose.saved.activities

/**
 * Where the activities list is shown: the main saved tab (a capped count of lines) or the full
 * activities screen.
 */
enum class SourceType {
    MainSavedTab,
    Activities,
}
