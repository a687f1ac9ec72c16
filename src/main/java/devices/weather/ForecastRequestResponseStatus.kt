package devices.weather

/** How a device answered a forecast request; the error screen shows one message per failure. */
enum class ForecastRequestResponseStatus {
    OK,
    GENERIC,
    NOT_ACTIVATED,
    DELETED_LOCATION,
    LOCATION_LIMIT_REACHED,
    FAILED_TO_GET_GPS_POSITION,
}
