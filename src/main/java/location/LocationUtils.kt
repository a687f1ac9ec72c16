package location

import android.content.Context
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat

/** Location checks that the weather helper makes before it asks the phone for a location. */
object LocationUtils {

    /** Whether the phone's location setting is on (false where there is no location service). */
    @JvmStatic
    fun isLocationEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return false
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }
}
