/*
 * Formats a reverse-geocoding result as "city, region", or returns null when a needed part is
 * missing or empty.
 */
package util

import com.garmin.explore.here.ReverseGeocodingResponse

fun formatAddress(data: ReverseGeocodingResponse?): String? {
	val city = data?.result?.addressComponent?.city?.ifEmpty { null }
	val region = data?.result?.addressComponent?.province?.ifEmpty { null }
	val country = data?.result?.addressComponent?.country?.ifEmpty { null }
	// If the region equals the city, the country is shown instead, so the result is never "X, X".
	val regionOrCountry = if (city == region) country else region
	return if (city != null && regionOrCountry != null)
		"$city, $regionOrCountry"
	else null
}
