/*
 * Converts forecast statuses to integer codes 0 to 4 and back. The round trip loses detail for
 * errors. Every Error encodes as 0 whatever its RequestError. Code 0, or any code outside 0 to 4
 * such as 7 or -1, decodes to Error with GENERIC_REQUEST_ERROR.
 */
package weather

import com.garmin.explore.devicedefs.smart.Weather.Forecast.ForecastStatus
import com.garmin.explore.devicedefs.smart.Weather.Forecast.RequestError

object ForecastStatusMapper {
    @JvmStatic
    fun statusToCode(status: ForecastStatus): Int =
        when (status) {
            is ForecastStatus.Error -> 0 // Use 0 for any error, will map back to GENERIC_REQUEST_ERROR
            ForecastStatus.Loading -> 1
            ForecastStatus.Ready   -> 2
            ForecastStatus.Stale   -> 3
            ForecastStatus.Empty   -> 4
        }

    @JvmStatic
    fun codeToStatus(code: Int): ForecastStatus =
        when (code) {
            0 -> ForecastStatus.Error(RequestError.GENERIC_REQUEST_ERROR)
            1 -> ForecastStatus.Loading
            2 -> ForecastStatus.Ready
            3 -> ForecastStatus.Stale
            4 -> ForecastStatus.Empty
            else -> ForecastStatus.Error(RequestError.GENERIC_REQUEST_ERROR)
        }
}
