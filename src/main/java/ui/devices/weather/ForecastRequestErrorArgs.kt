package ui.devices.weather

import android.os.Bundle
import androidx.navigation.NavArgs
import devices.weather.ForecastRequestResponseStatus

/**
 * The forecast request error's arguments, under the keys that CartDirections.ActionCartToError
 * writes: the unit, how the device answered, the requested location's uuid and when it was asked.
 */
data class ForecastRequestErrorArgs(
    val unitIdLong: Long,
    val status: ForecastRequestResponseStatus,
    val requestUuid: String?,
    val timestamp: Long
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ForecastRequestErrorArgs {
            require(bundle.containsKey("unitIdLong") && bundle.containsKey("responseStatus") && bundle.containsKey("requestTime")) {
                "Required argument \"unitIdLong\", \"responseStatus\" or \"requestTime\" is missing"
            }
            @Suppress("DEPRECATION")
            val status = bundle.getSerializable("responseStatus") as ForecastRequestResponseStatus
            return ForecastRequestErrorArgs(bundle.getLong("unitIdLong"), status, bundle.getString("locationUuidString"), bundle.getLong("requestTime"))
        }
    }
}
