/*
 * Parcelable choices for a forecast request: a land forecast type, a weather location, or whether
 * marine forecasts are on; being sealed, a when over them can be exhaustive.
 */
package devices.weather

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class ForecastRequestOption : Parcelable {

    @Parcelize
    data class Type(val type: LandForecastType) : ForecastRequestOption()

    @Parcelize
    data class Location(val location: WeatherLocationOption) : ForecastRequestOption()

    @Parcelize
    data class Marine(val enabled: Boolean) : ForecastRequestOption()
}
