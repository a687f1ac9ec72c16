package devices.weather

import com.garmin.explore.devicedefs.smart.Weather

/** How a device answered a forecast request; the error screen shows one message per failure. */
enum class ForecastRequestResponseStatus {
    OK,
    GENERIC,
    NOT_ACTIVATED,
    DELETED_LOCATION,
    LOCATION_LIMIT_REACHED,
    FAILED_TO_GET_GPS_POSITION,
    ;

    companion object {
        /** The device's answer, which names the same statuses. */
        fun fromStatus(status: Weather.ServiceModel.Status) = valueOf(status.name)
    }
}
