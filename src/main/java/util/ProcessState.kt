package util

/**
 * Whether the app's process has a started (visible) activity.
 */
enum class ProcessState {
    Foreground,
    Background,
}
