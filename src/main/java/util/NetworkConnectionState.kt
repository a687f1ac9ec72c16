package util

/**
 * The network that currently reaches the internet, Wi-Fi first.
 */
enum class NetworkConnectionState {
    Disconnected,
    Cellular,
    Wifi;

    val isConnected: Boolean get() = this != Disconnected
}
