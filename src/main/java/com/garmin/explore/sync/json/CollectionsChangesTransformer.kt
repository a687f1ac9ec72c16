package com.garmin.explore.sync.json

import com.garmin.explore.sync.DigestModelUuid
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import com.garmin.network.RetrofitResponseConverter.FunctionWrapperEleven
import app.sync.mapping.DigestMapper
import reactive.AccountSessionSingle
import reactive.ChartDetailsAction
import reactive.SingleOf
import retrofit2.Response

/**
 * Maps the server response for the collections changes request into an [HttpClientResponse]:
 * the digest body is converted on success, the error body is extracted otherwise.
 */
class CollectionsChangesTransformer(
    private val responseConverter: RetrofitResponseConverter,
    private val digestMapper: DigestMapper
) :
    SingleOf<Response<*>, HttpClientResponse<DigestModelUuid>> {
    /**
     * The received date and status code are read up front so that success and error results both
     * carry them.
     */
    override fun transform(upstream: AccountSessionSingle<Response<*>>): ChartDetailsAction<HttpClientResponse<DigestModelUuid>> = upstream.map(FunctionWrapperEleven { response: Response<*> ->
        val receivedDateTime = responseConverter.parseDate(response.headers())
        val responseCode = response.code()
        // Codes 200 through 299 count as success in Retrofit; every other code goes to error
        // extraction.
        if (response.isSuccessful) {
            var digest: DigestModelUuid? = null
            // A null body, as with a 204 reply, yields a success result with no successBody. A
            // payload that is not WebDigestModelUuidImpl throws ClassCastException.
            response.body()?.let { payload ->
                digest = digestMapper.fromUuidModel(payload as WebDigestModelUuidImpl)
            }
            HttpClientResponse(
                successBody = digest,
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
