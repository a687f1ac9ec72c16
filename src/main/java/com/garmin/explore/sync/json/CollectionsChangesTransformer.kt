/*
 * Applied to an RxJava Single with compose, it rewrites each Retrofit Response into one
 * HttpClientResponse of a WebDigestModel, and both branches carry the parseDate result and the
 * status code.
 */
package com.garmin.explore.sync.json

import com.garmin.explore.sync.WebDigestModel
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import app.sync.mapping.DigestMapper
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import retrofit2.Response

/**
 * Maps the server response for the collections changes request into an [HttpClientResponse]:
 * the digest body is converted on success, the error body is extracted otherwise.
 */
class CollectionsChangesTransformer(
    private val responseConverter: RetrofitResponseConverter,
    private val digestMapper: DigestMapper
) :
    SingleTransformer<Response<*>, HttpClientResponse<WebDigestModel>> {
    override fun apply(upstream: Single<Response<*>>): SingleSource<HttpClientResponse<WebDigestModel>> = upstream.map { response: Response<*> ->
        val receivedDateTime = responseConverter.parseDate(response.headers())
        val responseCode = response.code()
        // isSuccessful is Retrofit's 2xx check, so a 404 or 500 reaches the else branch.
        if (response.isSuccessful) {
            var digest: WebDigestModel? = null
            // A 204 or other success without a body leaves digest null but still builds a success
            // response, while a body of another type makes the cast throw and map delivers that as
            // an error on the Single.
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
    }
}
