/*
 * Applied to an RxJava Single with compose, it rewrites each Retrofit Response into one
 * HttpClientResponse of a WebDigestModel for contacts, and it sets the parseDate result and the
 * status code whatever the outcome.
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
 * Maps the server response for the contacts changes request into an [HttpClientResponse]:
 * the digest body is converted on success, the error body is extracted otherwise.
 */
class ContactsChangesTransformer(
    private val responseConverter: RetrofitResponseConverter,
    private val digestMapper: DigestMapper
) :
    SingleTransformer<Response<*>, HttpClientResponse<WebDigestModel>> {
    override fun apply(upstream: Single<Response<*>>): SingleSource<HttpClientResponse<WebDigestModel>> = upstream.map { response: Response<*> ->
        val receivedDateTime = responseConverter.parseDate(response.headers())
        val responseCode = response.code()
        // Retrofit treats only codes 200 to 299 as successful, so a 401 or 503 goes to the error
        // branch.
        if (response.isSuccessful) {
            var digest: WebDigestModel? = null
            // Without a body, as with a 204, digest stays null inside a success response, and a
            // body that is not a WebDigestModelUuidImpl throws from the cast, which map turns into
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
