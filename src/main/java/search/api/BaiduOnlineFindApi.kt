package search.api

import com.garmin.explore.here.BaiduAutoSuggestResponse
import com.garmin.explore.here.BaiduPlaceResponse
import com.garmin.explore.here.BaiduSearchResponse
import com.garmin.explore.here.ReverseGeocodingResponse
import com.garmin.network.BaseUrlValue
import com.garmin.network.ErrorParser
import com.garmin.network.ReferenceHolder
import com.garmin.network.StringConverter
import okhttp3.Call
import reactive.AccountSessionSingle
import retrofit2.Retrofit
import xj.g_2

interface BaiduOnlineFindApi {
    class BaiduOnlineFindApiFactory(
        private val httpClientMoshi: ErrorParser,
        private val okhttpCallFactory: Call.Factory
    ) : StringConverter<BaiduOnlineFindApi> {

        /**
         * Holds one base URL and its client at a time. A miss for another URL replaces the entry,
         * so alternating URLs rebuild the client each time.
         */
        private val clientCache = ReferenceHolder<BaseUrlValue<BaiduOnlineFindApi>>()

        override fun convert(baseUrl: String): BaiduOnlineFindApi {
            val cached = clientCache.reference.get()
            // When the cached entry yields nothing for baseUrl, a new client is built and stored.
            return cached?.resolve(baseUrl) ?: run {

                val apiInstance = createApi(baseUrl)

                // Concurrent misses may each build a client. The last write stays cached, and each
                // caller still gets the client it built.
                clientCache.reference.lazySet(
                    BaseUrlValue(
                        baseUrl,
                        apiInstance
                    )
                )
                return apiInstance
            }
        }

        /**
         * Builds a fresh Retrofit on every call without touching the cache; convert is the cached
         * path.
         */
        fun createApi(baseUrl: String): BaiduOnlineFindApi {
            return BaiduOnlineFindApiWrapper(
                Retrofit.Builder()
                    .addConverterFactory(httpClientMoshi.getMoshi())
                    .addCallAdapterFactory(g_2.d())
                    .baseUrl(baseUrl)
                    .callFactory(okhttpCallFactory)
                    .build()
                    .create(RetrofitBaiduOnlineFindApi::class.java)
            )
        }
    }

    fun getSuggestions(
        query: String,
        region: String,
        location: String,
        appCoordinateType: Int,
        apiCoordinateType: String,
        output: String,
        appKey: String
    ): AccountSessionSingle<BaiduAutoSuggestResponse>

    fun reverseGeocode(
        location: String,
        appCoordinateType: String,
        output: String,
        appKey: String
    ): AccountSessionSingle<ReverseGeocodingResponse>

    fun searchPlaces(
        query: String,
        location: String,
        radius: String,
        appCoordinateType: Int,
        apiCoordinateType: String,
        size: Int,
        output: String,
        appKey: String
    ): AccountSessionSingle<BaiduSearchResponse>

    fun getPlaceDetail(
        uid: String,
        scope: Int,
        apiCoordinateType: String,
        output: String,
        appKey: String
    ): AccountSessionSingle<BaiduPlaceResponse>
}
