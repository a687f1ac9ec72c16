package com.garmin.explore.devicedefs.smart

/**
 * The values of a device's Wi-Fi setup, as the app models them (WifiSetupServiceModelAdapter maps
 * them to and from the WifiSetup payloads).
 */
object WifiSetupModel {
    /** How a stored access point's last connection went. */
    enum class ConnectionStatus {
        Unknown,
        ConnectionSuccess,
        InvalidCredentials,
        NotFound,
        NoDHCP,
        NoInternet,
        CaptivePortal,
    }

    /** The environment of the servers the device connects to over Wi-Fi. */
    enum class GcsLocationType {
        Production,
        China,
        Test,
        Stage,
    }

    enum class SecurityType {
        Open,
        Wep,
        Wpa,
        Wpa2,
    }
}
