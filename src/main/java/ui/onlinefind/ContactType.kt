package ui.onlinefind

/**
 * The kind of a place's contact entry. It is parcelled by name.
 */
enum class ContactType {
    PHONE,
    FAX,
    EMAIL,
    WEBSITE,
}
