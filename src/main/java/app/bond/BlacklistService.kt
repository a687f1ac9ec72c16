/*
 * Provides the blacklist service through a factory that keeps one cached service. convert asks the
 * cached BaseUrlValue to resolve the requested base URL and reuses that service on a hit.
 * Otherwise createService builds a Retrofit client from the injected converter and call factory,
 * wraps the API in BlacklistServiceImpl and stores it.
 */
package app.bond

import com.garmin.network.BaseUrlValue
import com.garmin.network.ErrorParser
import com.garmin.network.ReferenceHolder
import com.garmin.network.StringConverter
import okhttp3.Call
import okhttp3.ResponseBody
import retrofit2.Retrofit

interface BlacklistService {
    suspend fun fetchBlacklist(): ResponseBody
    class BlacklistServiceFactory(private val httpClientMoshi: ErrorParser, private val okHttpFactory: Call.Factory) :
        StringConverter<BlacklistService> {
        private val serviceHolder = ReferenceHolder()

        override fun convert(baseUrl: String): BlacklistService {
            val cachedService = (serviceHolder.reference.get() as BaseUrlValue?)?.resolve(baseUrl) as BlacklistService?
            return cachedService ?: createService(baseUrl).also {
                // This replaces whatever was cached before, so only the most recently built
                // service is kept.
                serviceHolder.reference.lazySet(BaseUrlValue(baseUrl, it))
            }
        }

        private fun createService(baseUrl: String): BlacklistService {
            val api = Retrofit.Builder()
                .addConverterFactory(httpClientMoshi.adapter)
                .baseUrl(baseUrl)
                .callFactory(okHttpFactory)
                .build()
                .create(BlacklistApi::class.java)

            return BlacklistServiceImpl(api)
        }
    }
}
