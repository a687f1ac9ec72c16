/*
 * Adapts the Retrofit-generated service to the BaiduOnlineFindApi interface by forwarding each
 * call unchanged, so callers depend on the interface and not on the annotated Retrofit type. Every
 * method passes its arguments in the same order and returns the service's Single as is, so no
 * request runs until that Single is subscribed.
 */
package search.api

import com.garmin.explore.here.BaiduAutoSuggestResponse
import com.garmin.explore.here.BaiduPlaceResponse
import com.garmin.explore.here.BaiduSearchResponse
import com.garmin.explore.here.ReverseGeocodingResponse
import io.reactivex.Single

/**
 * The service is expected to come from Retrofit.create, as in the factory's createApi.
 */
class BaiduOnlineFindApiWrapper(private val service: RetrofitBaiduOnlineFindApi) :
    BaiduOnlineFindApi {

    /**
     * The Retrofit interface renames query parameters on the wire; for example, appKey is sent as
     * ak.
     */
    override fun getSuggestions(
        query: String,
        region: String,
        location: String,
        appCoordinateType: Int,
        apiCoordinateType: String,
        output: String,
        appKey: String
    ): Single<BaiduAutoSuggestResponse> {
        return service.getSuggestions(
            query,
            region,
            location,
            appCoordinateType,
            apiCoordinateType,
            output,
            appKey
        )
    }

    override fun reverseGeocode(
        location: String,
        appCoordinateType: String,
        output: String,
        appKey: String
    ): Single<ReverseGeocodingResponse> {
        return service.reverseGeocode(
            location,
            appCoordinateType,
            output,
            appKey
        )
    }

    /**
     * radius is passed as a String while size is an Int, and both are sent as text query values.
     */
    override fun searchPlaces(
        query: String,
        location: String,
        radius: String,
        appCoordinateType: Int,
        apiCoordinateType: String,
        size: Int,
        output: String,
        appKey: String
    ): Single<BaiduSearchResponse> {
        return service.searchPlaces(
            query,
            location,
            radius,
            appCoordinateType,
            apiCoordinateType,
            size,
            output,
            appKey
        )
    }

    override fun getPlaceDetail(
        uid: String,
        scope: Int,
        apiCoordinateType: String,
        output: String,
        appKey: String
    ): Single<BaiduPlaceResponse> {
        return service.getPlaceDetail(
            uid,
            scope,
            apiCoordinateType,
            output,
            appKey
        )
    }
}
