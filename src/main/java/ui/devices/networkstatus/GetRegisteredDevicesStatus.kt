package ui.devices.networkstatus

/** The registered-devices fetch as the device list shows it: the worker's state, or no connection. */
enum class GetRegisteredDevicesStatus {
    None,
    InProgress,
    Completed,
    Error,
    NoInternetConnection
}
