/*
 * Implements AzureImageService by handing each load call unchanged to the Retrofit API, with the
 * path passed straight through as the request URL.
 */
package app.azure

import com.garmin.explore.azure.network.AzureImageDescription
import io.reactivex.Single

class RetrofitAzureImageServiceAdapter(private val retrofitAzureImageService: AzureImageRetrofitApi) : AzureImageService {
    override fun loadImageDescriptionMap(path: String): Single<Map<String, List<AzureImageDescription>>> =
        retrofitAzureImageService.fetchImageDescriptionMap(path)

    override fun loadImageDescriptions(path: String): Single<List<AzureImageDescription>> =
        retrofitAzureImageService.fetchImageDescriptions(path)
}
