package config

import com.garmin.geolocation.network.WebCountriesListModel
import com.garmin.geolocation.network.WebCountryCodeModel
import com.garmin.network.ErrorParser
import okhttp3.Call
import retrofit2.Retrofit
import retrofit2.http.GET

/**
 * The geolocation web service: the countries the services support and the country that the
 * caller's address is in.
 */
interface ServiceConfig {

    @GET("geolocation/countries")
    suspend fun getCountryList(): WebCountriesListModel

    @GET("geolocation/whereami")
    suspend fun getWhereAmI(): WebCountryCodeModel

    /** Builds the service for a geolocation server's base URL. */
    class GeolocationServiceConfig(private val httpClientMoshi: ErrorParser, private val okhttpCallFactory: Call.Factory) {
        fun create(baseUrl: String): ServiceConfig = Retrofit.Builder()
            .addConverterFactory(httpClientMoshi.adapter)
            .baseUrl(baseUrl)
            .callFactory(okhttpCallFactory)
            .build()
            .create(ServiceConfig::class.java)
    }
}
