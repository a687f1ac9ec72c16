/*
 * Loads image descriptions behind an interface, and builds implementations of that interface for a
 * given base URL. The factory turns a base URL string into a service. It first asks the single
 * cached BaseUrlValue to resolve that URL. If that yields nothing, it builds a Retrofit client
 * with the supplied converter, an RxJava2 call adapter and the shared OkHttp call factory. It then
 * wraps the client in RetrofitAzureImageServiceAdapter and caches the result.
 */
package app.azure

import com.garmin.explore.azure.network.AzureImageDescription
import com.garmin.network.BaseUrlValue
import com.garmin.network.ErrorParser
import com.garmin.network.ReferenceHolder
import com.garmin.network.StringConverter
import okhttp3.Call
import retrofit2.Retrofit
import io.reactivex.Single
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

interface AzureImageService {
    fun loadImageDescriptions(path: String): Single<List<AzureImageDescription>>
    fun loadImageDescriptionMap(path: String): Single<Map<String, List<AzureImageDescription>>>

    class AzureImageServiceFactory(
        private val httpClientMoshi: ErrorParser,
        private val okhttpCallFactory: Call.Factory
    ) : StringConverter<AzureImageService> {

        private val serviceCache: ReferenceHolder = ReferenceHolder()


        override fun convert(baseUrl: String): AzureImageService {
            // When resolve returns null, a new service is created and stored, replacing the single
            // cached entry.
            val value: BaseUrlValue? = serviceCache.reference.get() as BaseUrlValue?
            val resolved = value?.resolve(baseUrl) as AzureImageService?
            return resolved ?: createService(baseUrl).also { serviceCache.reference.lazySet(BaseUrlValue(baseUrl, it)) }
        }

        private fun createService(baseUrl: String): AzureImageService {
            return Retrofit.Builder()
                .addConverterFactory(httpClientMoshi.adapter)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .callFactory(okhttpCallFactory)
                .build()
                .create(AzureImageRetrofitApi::class.java)
                .let { retrofitApi -> RetrofitAzureImageServiceAdapter(retrofitApi) }
        }
    }
}
