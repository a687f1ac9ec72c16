package ui.accountdetails

/** How far the app may use the location: always, only while in use, or not at all. */
enum class LocationPermissionStatus {
    ALLOWED_ALL_TIME,
    ALLOWED_WHILE_USING,
    NOT_ALLOWED,
}
