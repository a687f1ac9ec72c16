package com.garmin.explore.deviceinteraction.navigation

/** Why a device's navigation command failed (NavigationSessionStatus.DeviceError). */
enum class ErrorType {
    Generic,
    DeviceBusy,
    GpsOff,
    GpsNoFix,
    CalculationError,
    DeviceNotConnected,
}
