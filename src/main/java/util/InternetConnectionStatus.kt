package util

/**
 * Whether the internet was reached over the current network, UNKNOWN before the first check.
 */
enum class InternetConnectionStatus {
    CONNECTED,
    DISCONNECTED,
    UNKNOWN;

    fun isConnected(): Boolean = this == CONNECTED
}
