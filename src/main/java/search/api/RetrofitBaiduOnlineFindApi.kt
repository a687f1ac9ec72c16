/*
 * Declares the Baidu HTTP endpoints as a Retrofit interface, mapping each Kotlin parameter to its
 * wire query name, such as ak for appKey. The factory builds it with an RxJava2 adapter, which is
 * what allows each method to return Single.
 */
package search.api

import retrofit2.http.GET
import retrofit2.http.Query
import com.garmin.explore.here.BaiduAutoSuggestResponse
import com.garmin.explore.here.BaiduPlaceResponse
import com.garmin.explore.here.BaiduSearchResponse
import com.garmin.explore.here.ReverseGeocodingResponse
import io.reactivex.Single

interface RetrofitBaiduOnlineFindApi {

    /**
     * Paths start with a slash, so Retrofit resolves them from the root of the base URL's host and
     * drops any path the base URL carries.
     */
    @GET("/place/v2/suggestion")
    fun getSuggestions(
        @Query("query") query: String,
        @Query("region") region: String,
        @Query("location") location: String,
        @Query("coord_type") appCoordinateType: Int,
        @Query("ret_coordtype") apiCoordinateType: String,
        @Query("output") output: String,
        @Query("ak") appKey: String
    ): Single<BaiduAutoSuggestResponse>

    /**
     * Here the coordinate type goes out as coordtype and as a String, unlike coord_type with an
     * Int in the place calls.
     */
    @GET("/geocoder/v2/?")
    fun reverseGeocode(
        @Query("location") location: String,
        @Query("coordtype") appCoordinateType: String,
        @Query("output") output: String,
        @Query("ak") appKey: String
    ): Single<ReverseGeocodingResponse>

    /**
     * size is sent as page_size and radius as text.
     */
    @GET("/place/v2/search")
    fun searchPlaces(
        @Query("query") query: String,
        @Query("location") location: String,
        @Query("radius") radius: String,
        @Query("coord_type") appCoordinateType: Int,
        @Query("ret_coordtype") apiCoordinateType: String,
        @Query("page_size") size: Int,
        @Query("output") output: String,
        @Query("ak") appKey: String
    ): Single<BaiduSearchResponse>

    @GET("/place/v2/detail")
    fun getPlaceDetail(
        @Query("uid") uid: String,
        @Query("scope") scope: Int,
        @Query("ret_coordtype") apiCoordinateType: String,
        @Query("output") output: String,
        @Query("ak") appKey: String
    ): Single<BaiduPlaceResponse>
}
