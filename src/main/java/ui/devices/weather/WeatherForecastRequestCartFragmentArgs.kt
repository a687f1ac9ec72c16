/*
 * Rebuilds the request-cart navigation arguments from a Bundle: unitIdLong is required, while
 * forecastType, marineEnabled and location fall back to the same defaults the constructor declares
 * when their keys are absent. Enum and object values are read with the generic bundle get and a
 * cast, after a runtime check that the declared type is Parcelable or Serializable.
 */
package ui.devices.weather

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import devices.weather.LandForecastType
import devices.weather.WeatherLocationOption
import java.io.Serializable

data class WeatherForecastRequestCartFragmentArgs(
    val unitIdLong: Long,
    val forecastType: LandForecastType = LandForecastType.Basic,
    val marineEnabled: Boolean = false,
    val location: WeatherLocationOption? = null
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WeatherForecastRequestCartFragmentArgs {
            // Setting the class loader lets the bundle unmarshal Parcelable or Serializable values
            // of the app's own classes.
            bundle.setClassLoader(WeatherForecastRequestCartFragmentArgs::class.java.classLoader)
            val __unitIdLong : Long
            if (bundle.containsKey("unitIdLong")) {
                __unitIdLong = bundle.getLong("unitIdLong")
            } else {
                throw IllegalArgumentException("Required argument \"unitIdLong\" is missing and does not have an android:defaultValue")
            }
            val __forecastType : LandForecastType?
            if (bundle.containsKey("forecastType")) {
                // This checks the declared class, not the stored value, so for a given
                // LandForecastType it either always passes or always throws.
                if (Parcelable::class.java.isAssignableFrom(LandForecastType::class.java) ||
                        Serializable::class.java.isAssignableFrom(LandForecastType::class.java)) {
                    __forecastType = bundle.get("forecastType") as LandForecastType?
                    if (__forecastType == null) {
                        throw IllegalArgumentException("Argument \"forecastType\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(LandForecastType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __forecastType = LandForecastType.Basic
            }
            val __marineEnabled : Boolean
            if (bundle.containsKey("marineEnabled")) {
                __marineEnabled = bundle.getBoolean("marineEnabled")
            } else {
                __marineEnabled = false
            }
            val __location : WeatherLocationOption?
            if (bundle.containsKey("location")) {
                if (Parcelable::class.java.isAssignableFrom(WeatherLocationOption::class.java) ||
                        Serializable::class.java.isAssignableFrom(WeatherLocationOption::class.java)) {
                    // Unlike forecastType, a present location key may hold null and is accepted as
                    // is.
                    __location = bundle.get("location") as WeatherLocationOption?
                } else {
                    throw UnsupportedOperationException(WeatherLocationOption::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __location = null
            }
            return WeatherForecastRequestCartFragmentArgs(__unitIdLong, __forecastType, __marineEnabled,
                    __location)
        }
    }
}
