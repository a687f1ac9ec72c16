package map.models

/** Install state of a map package against the version the server offers. */
enum class InstalledStatus {
    UNKNOWN,
    NOT_INSTALLED,
    UPDATE_AVAILABLE,
    ALREADY_INSTALLED
}
