package geolocation

import com.garmin.account.Country
import com.garmin.account.GeoLocationServiceType
import com.garmin.account.isChina

/**
 * Determine which [GeoLocationServiceType] to use for a given [Country].
 *
 * [GeoLocationServiceType.Production] should be used everywhere, but
 * [GeoLocationServiceType.China] should be used in China.
 */
internal fun Country.toServiceType(): GeoLocationServiceType =
    when {
        // Only countries for which isChina() is true use the China service; every other country
        // uses Production.
        isChina -> GeoLocationServiceType.China
        else -> GeoLocationServiceType.Production
    }
