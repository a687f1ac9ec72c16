package com.garmin.explore.sync.json

import com.garmin.explore.sync.SyncBundle
import com.garmin.explore.sync.json.serializationconverter.JsonCollectionConverter
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import com.garmin.network.RetrofitResponseConverter.FunctionWrapperEleven
import reactive.AccountSessionSingle
import reactive.ChartDetailsAction
import reactive.SingleOf
import retrofit2.Response

/**
 * Maps the server response for the collections request into an [HttpClientResponse]:
 * the body is converted on success, the error body is extracted otherwise.
 */
class CollectionsIWantTransformer(
    private val responseConverter: RetrofitResponseConverter,
    private val collectionConverter: JsonCollectionConverter
) :
    SingleOf<Response<*>, HttpClientResponse<SyncBundle>> {
    /**
     * The date is parsed from the headers and the status code is read before branching, so both
     * success and error results carry them.
     */
    override fun transform(upstream: AccountSessionSingle<Response<*>>): ChartDetailsAction<HttpClientResponse<SyncBundle>> = upstream.map(FunctionWrapperEleven { response: Response<*> ->
        val receivedDateTime = responseConverter.parseDate(response.headers())
        val responseCode = response.code()
        // Retrofit counts codes 200 through 299 as successful; any other code takes the error
        // branch.
        if (response.isSuccessful) {
            var collectionBundle: SyncBundle? = null
            // An absent body, such as a 204 reply, leaves successBody null. A body of any type
            // other than WebCollectionModelImpl throws ClassCastException.
            response.body()?.let { payload ->
                collectionBundle = collectionConverter.fromWebCollectionModel(payload as WebCollectionModelImpl)
            }
            HttpClientResponse(
                successBody = collectionBundle,
                headers = receivedDateTime,
                code = responseCode
            )
        } else {
            val responseStatus = responseConverter.extractError(response.errorBody(), responseCode)
            HttpClientResponse(
                status = responseStatus,
                headers = receivedDateTime,
                code = responseCode
            )
        }
    })
}
