package search.api

import bk.f_2
import bk.t_2
import com.garmin.explore.here.BaiduAutoSuggestResponse
import com.garmin.explore.here.BaiduPlaceResponse
import com.garmin.explore.here.BaiduSearchResponse
import com.garmin.explore.here.ReverseGeocodingResponse
import reactive.AccountSessionSingle

interface RetrofitBaiduOnlineFindApi {

    /**
     * The t_2 keys differ from the parameter names: appCoordinateType goes out as coord_type,
     * apiCoordinateType as ret_coordtype, and appKey as ak.
     */
    @f_2("/place/v2/suggestion")
    fun getSuggestions(
        @t_2("query") query: String,
        @t_2("region") region: String,
        @t_2("location") location: String,
        @t_2("coord_type") appCoordinateType: Int,
        @t_2("ret_coordtype") apiCoordinateType: String,
        @t_2("output") output: String,
        @t_2("ak") appKey: String
    ): AccountSessionSingle<BaiduAutoSuggestResponse>

    /**
     * This endpoint spells the input coordinate key coordtype, without the underscore used by the
     * place endpoints.
     */
    @f_2("/geocoder/v2/?")
    fun reverseGeocode(
        @t_2("location") location: String,
        @t_2("coordtype") appCoordinateType: String,
        @t_2("output") output: String,
        @t_2("ak") appKey: String
    ): AccountSessionSingle<ReverseGeocodingResponse>

    /**
     * size is sent as page_size, and radius is passed as a String.
     */
    @f_2("/place/v2/search")
    fun searchPlaces(
        @t_2("query") query: String,
        @t_2("location") location: String,
        @t_2("radius") radius: String,
        @t_2("coord_type") appCoordinateType: Int,
        @t_2("ret_coordtype") apiCoordinateType: String,
        @t_2("page_size") size: Int,
        @t_2("output") output: String,
        @t_2("ak") appKey: String
    ): AccountSessionSingle<BaiduSearchResponse>

    @f_2("/place/v2/detail")
    fun getPlaceDetail(
        @t_2("uid") uid: String,
        @t_2("scope") scope: Int,
        @t_2("ret_coordtype") apiCoordinateType: String,
        @t_2("output") output: String,
        @t_2("ak") appKey: String
    ): AccountSessionSingle<BaiduPlaceResponse>
}
