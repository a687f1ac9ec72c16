/*
 * Builds and caches a Baidu place-search client for one base URL. The factory turns a base URL
 * string into a BaiduOnlineFindApi by creating a Retrofit service and wrapping it, then keeps that
 * instance so a repeat call can reuse it. Callers use the four methods, and each returns a Single
 * of the matching response type.
 */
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
import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

interface BaiduOnlineFindApi {
    class BaiduOnlineFindApiFactory(
        private val httpClientMoshi: ErrorParser,
        private val okhttpCallFactory: Call.Factory
    ) : StringConverter<BaiduOnlineFindApi> {

        /**
         * Holds one BaseUrlValue at a time, and every newly built client replaces the previous
         * entry, so only the most recently built client is kept.
         */
        private val clientCache = ReferenceHolder()

        override fun convert(baseUrl: String): BaiduOnlineFindApi {
            // Reuses the stored client only when resolve gives a non-null value for this URL;
            // otherwise it falls through and builds a new one.
            val cached = clientCache.reference.get() as BaseUrlValue?
            return cached?.resolve(baseUrl) as BaiduOnlineFindApi? ?: run {

                val apiInstance = createApi(baseUrl)

                clientCache.reference.lazySet(
                    BaseUrlValue(
                        baseUrl,
                        apiInstance
                    )
                )
                // Because run is inline, this return leaves convert itself.
                return apiInstance
            }
        }

        fun createApi(baseUrl: String): BaiduOnlineFindApi {
            // The RxJava2 call adapter is what lets the service methods return Single, and every
            // request goes through the shared call factory.
            return BaiduOnlineFindApiWrapper(
                Retrofit.Builder()
                    .addConverterFactory(httpClientMoshi.adapter)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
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
    ): Single<BaiduAutoSuggestResponse>

    fun reverseGeocode(
        location: String,
        appCoordinateType: String,
        output: String,
        appKey: String
    ): Single<ReverseGeocodingResponse>

    fun searchPlaces(
        query: String,
        location: String,
        radius: String,
        appCoordinateType: Int,
        apiCoordinateType: String,
        size: Int,
        output: String,
        appKey: String
    ): Single<BaiduSearchResponse>

    fun getPlaceDetail(
        uid: String,
        scope: Int,
        apiCoordinateType: String,
        output: String,
        appKey: String
    ): Single<BaiduPlaceResponse>
}
