/*
 * Applied to an RxJava Single with compose, it rewrites each Retrofit Response into one
 * HttpClientResponse of a WebDigestResponseModel, and both outcomes keep the parseDate result and
 * the status code.
 */
package com.garmin.explore.sync.json

import com.garmin.explore.sync.WebDigestResponseModel
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import app.sync.mapping.DigestMapper
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import retrofit2.Response

/**
 * Maps the server response for the collections server-want request into an [HttpClientResponse]:
 * the digest response body is converted on success, the error body is extracted otherwise.
 */
class CollectionsServerWantTransformer(
    private val responseConverter: RetrofitResponseConverter,
    private val digestMapper: DigestMapper
) :
    SingleTransformer<Response<*>, HttpClientResponse<WebDigestResponseModel>> {
    override fun apply(upstream: Single<Response<*>>): SingleSource<HttpClientResponse<WebDigestResponseModel>> = upstream.map { response: Response<*> ->
        val receivedDateTime = responseConverter.parseDate(response.headers())
        val responseCode = response.code()
        if (response.isSuccessful) {
            var digestResponse: WebDigestResponseModel? = null
            // DigestMapper's response-model mapping runs only for a non-null body, so a 204 yields
            // a success response whose successBody is null, and a payload of another class throws
            // from the cast and surfaces as onError.
            response.body()?.let { payload ->
                digestResponse = digestMapper.fromUuidResponseModel(payload as WebDigestResponseModelUuidImpl)
            }
            HttpClientResponse(
                successBody = digestResponse,
                headers = receivedDateTime,
                code = responseCode
            )
        } else {
            // Non-2xx codes such as 409 come here, and the error body plus the code go to
            // extractError, whose result becomes status.
            val responseStatus = responseConverter.extractError(response.errorBody(), responseCode)
            HttpClientResponse(
                status = responseStatus,
                headers = receivedDateTime,
                code = responseCode
            )
        }
    }
}
