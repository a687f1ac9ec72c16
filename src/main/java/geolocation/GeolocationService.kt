/*
 * Calls a geolocation web service for either the country list or the caller's current country
 * code. It picks the server from the active account's environment or, when that is unavailable,
 * from the given country. Each fetch makes one request and, on any failure, one more against the
 * toggled service type. If the retry also fails, its exception is rethrown to the caller.
 */
package geolocation

import com.garmin.account.Country
import com.garmin.account.GeoLocationServiceType
import com.garmin.account.toGeoLocationServiceType
import com.garmin.account.toggleGeoLocationServiceType
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.geolocation.network.WebCountriesListModel
import config.ServiceConfig

class GeolocationService(
    private val geoLocationServiceFactory: ServiceConfig.GeolocationServiceConfig
) {

    /**
     * Fetches the country list; if the request fails it is retried once against the toggled service type.
     */
    suspend fun fetchCountryList(
        country: Country
    ): WebCountriesListModel {
        // The account environment takes precedence; country.toServiceType() is used only when the
        // account, its environment or the mapped type is null.
        val mobileAuthServiceType = AuthenticationHelper.getActiveAccount()
            ?.environment?.let(::toGeoLocationServiceType) ?: country.toServiceType()
        return runCatching {
            geoLocationServiceFactory.create(mobileAuthServiceType.baseUrl)
                .getCountryList()
        }.recoverCatching {
            geoLocationServiceFactory.create(mobileAuthServiceType.toggleGeoLocationServiceType().baseUrl)
                .getCountryList()
        }.getOrThrow()
    }

    /**
     * Fetches the country code of the current location; if the request fails or yields no country
     * it is retried once against the toggled service type.
     */
    suspend fun fetchWhereAm(
        country: Country
    ): String {
        val mobileAuthServiceType = AuthenticationHelper.getActiveAccount()
            ?.environment
            ?.let(::toGeoLocationServiceType) ?: country.toServiceType()
        return runCatching {
            val response = geoLocationServiceFactory.create(mobileAuthServiceType.baseUrl)
                .getWhereAmI()
            // A null or empty country is treated as a failure: throwing here sends control into
            // recoverCatching, so the toggled server is also asked.
            response.country?.takeIf { it.isNotEmpty() }
                ?: throw UndeterminedCountryException(mobileAuthServiceType)
        }.recoverCatching {
            val toggledServiceType = mobileAuthServiceType.toggleGeoLocationServiceType()
            val response = geoLocationServiceFactory.create(toggledServiceType.baseUrl).getWhereAmI()
            response.country?.takeIf { it.isNotEmpty() }
                ?: throw UndeterminedCountryException(toggledServiceType)
        }.getOrThrow()
    }

    /**
     * The message names the service type that gave no country, so when both attempts fail it names
     * the toggled type.
     */
    class UndeterminedCountryException(
        geoLocationServiceType: GeoLocationServiceType
    ) : RuntimeException("${geoLocationServiceType.name} server could not determine country.")
}
