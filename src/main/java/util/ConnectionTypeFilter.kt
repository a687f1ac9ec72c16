package util

/**
 * Which kind of network a connectivity check looks at.
 */
enum class ConnectionTypeFilter {
    Wifi,
    Cellular,
    None,
}
