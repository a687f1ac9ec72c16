package ui.map

/**
 * The locked mode that an unlocked map returns to when the user locks it again. Stored by ordinal
 * (EnumPreferenceAdapter), so the order is part of the saved map state.
 */
enum class SavedMapMode {
    LOCKED_NORTH_UP,
    LOCKED_COURSE_UP
}
