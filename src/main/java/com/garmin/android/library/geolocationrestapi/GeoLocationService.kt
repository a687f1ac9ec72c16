package com.garmin.android.library.geolocationrestapi

import android.content.Context
import com.garmin.android.framework.util.CountryUtil
import com.garmin.android.framework.util.NetworkUtil
import com.garmin.android.lib.networking.util.cancellableGet
import com.garmin.android.lib.networking.util.get
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

private fun getLibLogger(): Logger {
    return LoggerFactory.getLogger("GeoLocationService")
}

/**
 * Retrieve the countries supported via the Geolocation REST API. This will perform a GET /geolocation/countries
 * to retrieve the list of supported countries.
 */
suspend fun getCountries(environment: GarminEnvironment) : List<String> = withContext(Dispatchers.IO) {
    val url = URL("${GeoLocationProperties.getEnvironmentURL(environment)}/geolocation/countries")
    val httpResponse = url.get()
    val countries : MutableList<String>
    if (httpResponse.responseCode == HttpURLConnection.HTTP_OK) {
        // A 200 response must carry a body. JSON errors here propagate to the caller rather than
        // being caught.
        val jsonObject = JSONObject(String(httpResponse.body!!))
        val jsonCountries = jsonObject.getJSONArray("countries")
        countries = ArrayList<String>(jsonCountries.length()).apply {
            for (i in 0 until jsonCountries.length())
                add(jsonCountries.getString(i))
        }
    } else {
        // Non-200 responses throw, with the code and body text in the message, so callers must
        // handle the exception instead of receiving an empty list.
        throw HttpResponseException(httpResponse.responseCode,httpResponse.body)
    }
    return@withContext countries
}

/**
 * Returns a country's iso country code
 */
private fun handleLocateMeNoServerResults(context: Context, callerFunctionName: String, t: Throwable? = null): String {
    val msg = "$callerFunctionName: failed, fallback using SIM then default locale"
    if (t != null) {
        getLibLogger().warn(msg, t)
    } else {
        getLibLogger().warn(msg)
    }

    // no country from server, fallback to locally calculated country
    val country = CountryUtil.getUserCountry(context)

    // remember where we are
    GeoLocationProperties.setCountry(context, country)
    return country
}

/**
 * Use the detected ip address to obtain country code
 *
 * Sends GET requests to both the .com and the .cn domain and uses the first country found.
 */
suspend fun locateMe(context: Context, userAgent: String): String {
    // Sends GET request to geolocation api and returns country code from json response
    suspend fun httpGET(environment: GarminEnvironment, userAgent: String): String? {
        try {
            val url = URL("${GeoLocationProperties.getEnvironmentURL(environment)}/geolocation/whereami/akamai")
            getLibLogger().debug("locateMe ${url}")

            val response = url.cancellableGet(
                mapOf("User-Agent" to listOf(userAgent)),
                3000,
                3000)

            if (HttpsURLConnection.HTTP_OK == response.responseCode) {

                val jsonObject = JSONObject(String(response.body!!))
                val country = jsonObject.getString("country")

                return country
            } else {
                getLibLogger().warn("locateMe ${response.responseCode} ${url}")
                return null
            }
        } catch (t: Exception) {
            getLibLogger().warn("locateMe", t)
            return null
        }
    }

    // pick the first non-null country, else fall back to the locally calculated one
    fun eval(comCountry: String?, cnCountry: String?): String {
        // The fallback runs only when both domains return null.
        val country = comCountry ?: cnCountry ?: handleLocateMeNoServerResults(context, "locateMe", Exception("neither GET call produced a country"))
        getLibLogger().debug("locateMe: $country")
        // remember where we are
        GeoLocationProperties.setCountry(context, country)
        return country
    }

    return withContext(Dispatchers.IO) {
        // skip if no network
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // Without a network both requests are skipped and the locally calculated country is
            // used and stored.
            return@withContext handleLocateMeNoServerResults(context, "locateMe", Exception("no network connection"))
        } else {
            val usingComDomain = async(CoroutineName("GeoLocationService.locateMe.usingComDomain") + Dispatchers.IO) {
                httpGET(GarminEnvironment.PROD, userAgent)
            }
            val usingCnDomain = async(CoroutineName("GeoLocationService.locateMe.usingCnDomain") + Dispatchers.IO) {
                httpGET(GarminEnvironment.CHINA, userAgent)
            }
            // Both requests run concurrently. The .com result is awaited first and always wins
            // when non-null, even if .cn answers sooner.
            return@withContext eval(usingComDomain.await(), usingCnDomain.await())
        }
    }
}
