package util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.explore.activeline.database.ActiveLine

/**
 * The app's side of the device weather: holds whether the user still wants to be asked for the
 * background location that weather for a device needs ("do not ask again" on that prompt turns it
 * off), and where the weather of the devices' active lines was last asked for. Kept in the default
 * preferences that PreferencesModule2 hands in.
 */
class ExploreWeatherHelperImpl(
    private val context: Context,
    rxSharedPreferences: RxSharedPreferences,
) {
    private val backgroundLocationPrompt: Preference<Boolean> =
        rxSharedPreferences.getBoolean("weather_background_location_prompt_enabled", true)

    private val forecastLatitude: Preference<Float> = rxSharedPreferences.getFloat("weather_forecast_latitude")
    private val forecastLongitude: Preference<Float> = rxSharedPreferences.getFloat("weather_forecast_longitude")

    /** The user chose not to be asked for background location for weather again. */
    fun disableBackgroundLocationPrompt() {
        backgroundLocationPrompt.set(false)
    }

    /** The active lines that a device records or navigates now: its weather follows it there. */
    fun linesWithWeather(lines: List<ActiveLine>): List<ActiveLine> =
        lines.filter { it.type.isActive() && it.device is ActiveLine.ActiveLineDevice.UnitDevice }

    /**
     * Where the weather of those lines is asked for: the phone's last known location, while any of
     * them is active and the app may read the location.
     */
    fun locationsFor(lines: List<ActiveLine>): List<Location> {
        val permitted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
        if (lines.isEmpty() || !permitted) {
            return emptyList()
        }
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return emptyList()
        return listOfNotNull(
            locationManager.getProviders(false).firstNotNullOfOrNull { locationManager.getLastKnownLocation(it) }
        )
    }

    /** Keeps the location as the one the devices' weather is asked for. */
    suspend fun updateForecast(location: Location) {
        forecastLatitude.set(location.latitude.toFloat())
        forecastLongitude.set(location.longitude.toFloat())
    }
}
