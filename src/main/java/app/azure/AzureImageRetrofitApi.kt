/*
 * Retrofit GET endpoints that take the request URL on each call and return image descriptions as a
 * list or as lists keyed by string.
 */
package app.azure

import retrofit2.http.GET
import retrofit2.http.Url
import com.garmin.explore.azure.network.AzureImageDescription
import io.reactivex.Single

interface AzureImageRetrofitApi {
    @GET
    fun fetchImageDescriptionMap(@Url path: String): Single<Map<String, List<AzureImageDescription>>>

    @GET
    fun fetchImageDescriptions(@Url path: String): Single<List<AzureImageDescription>>
}
