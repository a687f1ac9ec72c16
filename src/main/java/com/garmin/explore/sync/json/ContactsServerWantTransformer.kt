/*
 * Applied to an RxJava Single with compose, it rewrites each Retrofit Response into one
 * HttpClientResponse of a WebDigestResponseModel for contacts, and it carries the parseDate result
 * and the status code in both outcomes.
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
 * Maps the server response for the contacts server-want request into an [HttpClientResponse]:
 * the digest response body is converted on success, the error body is extracted otherwise.
 */
class ContactsServerWantTransformer(
    private val responseConverter: RetrofitResponseConverter,
    private val digestMapper: DigestMapper
) :
    SingleTransformer<Response<*>, HttpClientResponse<WebDigestResponseModel>> {
    override fun apply(upstream: Single<Response<*>>): SingleSource<HttpClientResponse<WebDigestResponseModel>> = upstream.map { response: Response<*> ->
        val receivedDateTime = responseConverter.parseDate(response.headers())
        val responseCode = response.code()
        // A success is a 2xx code under Retrofit's rule, so a 400 skips body mapping entirely.
        if (response.isSuccessful) {
            var digestResponse: WebDigestResponseModel? = null
            // DigestMapper runs only for a non-null body, so a 204 gives successBody null, and a
            // payload that is not a WebDigestResponseModelUuidImpl makes the cast throw, which map
            // delivers as onError.
            response.body()?.let { payload ->
                digestResponse = digestMapper.fromUuidResponseModel(payload as WebDigestResponseModelUuidImpl)
            }
            HttpClientResponse(
                successBody = digestResponse,
                headers = receivedDateTime,
                code = responseCode
            )
        } else {
            // The error body and code go to extractError, and its result fills status in place of
            // successBody.
            val responseStatus = responseConverter.extractError(response.errorBody(), responseCode)
            HttpClientResponse(
                status = responseStatus,
                headers = receivedDateTime,
                code = responseCode
            )
        }
    }
}
